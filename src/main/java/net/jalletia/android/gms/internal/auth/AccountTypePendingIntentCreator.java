/*
 * Reads an AccountTypePendingIntent from a parcel by scanning tagged fields until the end offset
 * from the object header. Ids 1 and 2 give the version and account type, and id 3 is rebuilt
 * through PendingIntent.CREATOR. Other ids are skipped, and ensureAtEnd confirms the scan ended at
 * the end offset.
 */
package net.jalletia.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountTypePendingIntentCreator implements Parcelable.Creator {

    private static AccountTypePendingIntent createFromParcelInternal(Parcel parcel) {
        // Null until field 3 is read; if it is absent, the constructor receives null for its
        // checkNotNull call.
        PendingIntent pendingIntent = null;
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
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field order in the parcel does not matter; only the ids decide which variable is filled.
        return new AccountTypePendingIntent(version, accountType, pendingIntent);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createFromParcelInternal(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountTypePendingIntent[size];
    }
}
