/*
 * Wraps a single account type string as a safe-parcel object with a version field, written under
 * ids 1 and 2 and read back by AccountTypeHolderCreator.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.Preconditions;
import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountTypeHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountTypeHolder> CREATOR = new AccountTypeHolderCreator();
    private final int version;
    private final String accountType;

    AccountTypeHolder(int version, String accountType) {
        // Version is 1 whatever is passed in, so a value read from a parcel is dropped here.
        this.version = 1;
        this.accountType = (String) Preconditions.checkNotNull((Object) accountType);
    }

    public AccountTypeHolder(String accountType) {
        this(1, accountType);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // Field id 2 must match case 2 in AccountTypeHolderCreator.
        SafeParcelWriter.writeString(parcel, 2, this.accountType, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
