/*
 * Parcelable answer to an account lookup, holding a status code as safe-parcel field 1 and an
 * optional accessor binder as field 2. The binder travels raw and is wrapped into an
 * IAccountAccessor only when getAccountAccessor is called. CREATOR reads fields until the end
 * given by the object header and skips any other ids.
 */
package net.jalletia.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Result of resolving an account: a status code (0 for success) and, on success, the binder of an
 * {@link IAccountAccessor} that hands out the account.
 */
public class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new Parcelable.Creator<ResolveAccountResponse>() {
        @Override
        public ResolveAccountResponse createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Absent fields keep these defaults: status 0 and no binder.
            int statusCode = 0;
            IBinder accountAccessor = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        statusCode = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        // A field 2 with an empty payload reads as a null binder.
                        accountAccessor = SafeParcelReader.readIBinder(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // The body must be consumed exactly to its end, or ParseException is thrown.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ResolveAccountResponse(statusCode, accountAccessor);
        }

        @Override
        public ResolveAccountResponse[] newArray(int size) {
            return new ResolveAccountResponse[size];
        }
    };

    private final int statusCode;
    /**
     * Kept as a raw IBinder, so writeToParcel can write it back unchanged.
     */
    private final IBinder accountAccessor;

    public ResolveAccountResponse(int statusCode, IBinder accountAccessor) {
        this.statusCode = statusCode;
        this.accountAccessor = accountAccessor;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public IAccountAccessor getAccountAccessor() {
        // The binder is wrapped on each call rather than once at construction.
        return IAccountAccessor.AccountAccessorStub.asInterface(accountAccessor);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Example body for a status and a binder: id 1, size 4, the status, then id 2, the size of
        // the binder entry, the binder.
        SafeParcelWriter.writeInt(parcel, 1, statusCode);
        // With writeNull false, a null accessor leaves field 2 out, and a reader keeps its null
        // default.
        SafeParcelWriter.writeIBinder(parcel, 2, accountAccessor, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
