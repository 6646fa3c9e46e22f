/*
 * Rebuilds AccountTypeBytes from a parcel by walking its tagged fields until the end offset taken
 * from the object header. Ids 1, 2 and 3 fill the version, account type and bytes, and any other
 * id is skipped, so a writer that adds fields does not break this reader. Fields may arrive in any
 * order, and one that never arrives keeps its initial null or zero.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountTypeBytesCreator implements Parcelable.Creator {

    private static AccountTypeBytes createFromParcelInternal(Parcel parcel) {
        byte[] bytes = null;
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
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountTypeBytes(version, accountType, bytes);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createFromParcelInternal(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountTypeBytes[size];
    }
}
