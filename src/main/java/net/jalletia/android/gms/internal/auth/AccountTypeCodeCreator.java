/*
 * Reads an AccountTypeCode back from a parcel. It loops over field headers up to the end offset
 * from validateObjectHeader and fills the version, account type and code from ids 1, 2 and 3. It
 * skips other ids, then confirms it stopped at the end before building the object.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountTypeCodeCreator implements Parcelable.Creator {

    private static AccountTypeCode createFromParcelInternal(Parcel parcel) {
        // Defaults stand when a field is absent: a missing code yields 0, and a missing account
        // type yields null, which the constructor hands to checkNotNull.
        int code = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accountType = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    accountType = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountTypeCode(version, accountType, code);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createFromParcelInternal(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountTypeCode[size];
    }
}
