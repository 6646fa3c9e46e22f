/*
 * Parcelable pair of an account name and a calling package, written as safe-parcel string fields 1
 * and 2 inside one object header. CREATOR reads fields until the end given by the header, and
 * writeToParcel leaves out a null string, so nulls survive a round trip as nulls.
 */
package net.jalletia.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Asks a service broker to check an account for the calling package.
 */
public class ValidateAccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ValidateAccountRequest> CREATOR = new Parcelable.Creator<ValidateAccountRequest>() {
        @Override
        public ValidateAccountRequest createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Both start null and stay null if their field is absent or has an empty payload.
            String accountName = null;
            String callingPackage = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        // createString reads the string and then moves to the field's recorded
                        // end, so the next header is found by size alone.
                        accountName = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        callingPackage = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        // Unknown ids are skipped by their recorded size, so extra fields do not
                        // break parsing.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Stopping anywhere but the body's end throws ParseException.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ValidateAccountRequest(accountName, callingPackage);
        }

        @Override
        public ValidateAccountRequest[] newArray(int size) {
            return new ValidateAccountRequest[size];
        }
    };

    private final String accountName;
    private final String callingPackage;

    public ValidateAccountRequest(String accountName, String callingPackage) {
        this.accountName = accountName;
        this.callingPackage = callingPackage;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null account name omits field 1; a reader then sees only field 2
        // and returns a null name.
        SafeParcelWriter.writeString(parcel, 1, accountName, false);
        SafeParcelWriter.writeString(parcel, 2, callingPackage, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
