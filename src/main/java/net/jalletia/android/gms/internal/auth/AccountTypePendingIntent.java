/*
 * Bundles an account type with a PendingIntent as a safe-parcel object so both can cross a Binder
 * call together. AccountTypePendingIntentCreator reverses writeToParcel using the same field ids
 * 1, 2 and 3.
 */
package net.jalletia.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.Preconditions;
import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountTypePendingIntent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountTypePendingIntent> CREATOR = new AccountTypePendingIntentCreator();
    private final int version;
    private final String accountType;
    private final PendingIntent pendingIntent;

    AccountTypePendingIntent(int version, String accountType, PendingIntent pendingIntent) {
        // Version is fixed at 1, and both accountType and pendingIntent go through checkNotNull.
        this.version = 1;
        this.accountType = (String) Preconditions.checkNotNull((Object) accountType);
        this.pendingIntent = Preconditions.checkNotNull(pendingIntent);
    }

    public AccountTypePendingIntent(String accountType, PendingIntent pendingIntent) {
        this(1, accountType, pendingIntent);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.accountType, false);
        // The caller's parcel flags are forwarded, so the PendingIntent is written under the same
        // flags as its enclosing object.
        SafeParcelWriter.writeParcelable(parcel, 3, this.pendingIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
