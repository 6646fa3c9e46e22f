/*
 * Carries an account type string plus a byte array across a Binder boundary as a safe-parcel
 * object, with AccountTypeBytesCreator rebuilding it on the receiving side. writeToParcel stores
 * the version, type and bytes under field ids 1, 2 and 3. The creator reads those same ids back,
 * so the two files must change together.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.Preconditions;
import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountTypeBytes extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountTypeBytes> CREATOR = new AccountTypeBytesCreator();
    private final int version;
    private final String accountType;
    private final byte[] data;

    AccountTypeBytes(int version, String accountType, byte[] data) {
        // The stored version is 1 whatever the first argument holds, so a parceled version number
        // is not kept.
        this.version = 1;
        this.accountType = (String) Preconditions.checkNotNull((Object) accountType);
        this.data = Preconditions.checkNotNull(data);
    }

    public AccountTypeBytes(String accountType, byte[] data) {
        this(1, accountType, data);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.accountType, false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.data, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
