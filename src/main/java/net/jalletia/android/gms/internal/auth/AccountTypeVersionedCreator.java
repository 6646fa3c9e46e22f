/*
 * Rebuilds an AccountTypeVersioned from a parcel. It takes the end offset from
 * validateObjectHeader and reads header-tagged fields until that offset, keeping ids 1 and 2 as
 * the version and account type. It skips any other id and checks with ensureAtEnd that it finished
 * at the end.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountTypeVersionedCreator implements Parcelable.Creator {

    private static AccountTypeVersioned createFromParcelInternal(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accountType = null;
        // Starts at 0 and is overwritten if field 1 is present, but the constructor stores 1
        // regardless.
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
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountTypeVersioned(version, accountType);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createFromParcelInternal(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountTypeVersioned[size];
    }
}
