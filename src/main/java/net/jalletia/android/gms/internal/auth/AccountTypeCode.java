/*
 * Pairs an account type string with an integer code as a safe-parcel object, written under field
 * ids 1 to 3 and read back by AccountTypeCodeCreator.
 */
package net.jalletia.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.Preconditions;
import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AccountTypeCode extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountTypeCode> CREATOR = new AccountTypeCodeCreator();
    private final int version;
    private final String accountType;
    private final int code;

    AccountTypeCode(int version, String accountType, int code) {
        // Version is pinned to 1 regardless of the argument; accountType goes through
        // checkNotNull, while code takes any int, including 0.
        this.version = 1;
        this.accountType = (String) Preconditions.checkNotNull((Object) accountType);
        this.code = code;
    }

    public AccountTypeCode(String accountType, int code) {
        this(1, accountType, code);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeString(parcel, 2, this.accountType, false);
        // Field 3 holds the code, and the creator's case 3 must stay in step with it.
        SafeParcelWriter.writeInt(parcel, 3, this.code);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
