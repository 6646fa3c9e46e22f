/*
 * Rebuilds a CredentialHolder from a parcel by scanning header-tagged fields up to the end offset
 * from validateObjectHeader. Id 1 is decoded through Credential.CREATOR, other ids are skipped,
 * and ensureAtEnd checks the final position before the holder is built.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.auth.api.credentials.Credential;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialHolderCreator implements Parcelable.Creator {

    private static CredentialHolder createFromParcelInternal(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null if field 1 is absent, and CredentialHolder accepts that null without a check.
        Credential credential = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    credential = SafeParcelReader.createParcelable(parcel, header, Credential.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CredentialHolder(credential);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return createFromParcelInternal(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CredentialHolder[size];
    }
}
