/*
 * Wraps one Credential as a safe-parcel object under field id 1, read back by
 * CredentialHolderCreator.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.auth.api.credentials.Credential;
import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class CredentialHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialHolder> CREATOR = new CredentialHolderCreator();
    private final Credential credential;

    public CredentialHolder(Credential credential) {
        // There is no null check here, unlike in the account type classes, so a null credential is
        // stored as given.
        this.credential = credential;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Parcel flags are passed through to the Credential's own writing.
        SafeParcelWriter.writeParcelable(parcel, 1, this.credential, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
