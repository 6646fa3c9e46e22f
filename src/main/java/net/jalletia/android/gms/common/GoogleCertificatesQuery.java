/*
 * Carries a calling package name and a flag that also accepts test keys across a Parcel, in the
 * safe-parcel layout. writeToParcel puts them as field 1 and field 2 inside an object header.
 * CREATOR reads fields by number up to the object's end and then builds the query through the
 * constructor.
 */
package net.jalletia.android.gms.common;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A certificate check for one calling package; allowTestKeys also accepts debug certificates.
 */
public class GoogleCertificatesQuery extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleCertificatesQuery> CREATOR = new Parcelable.Creator<GoogleCertificatesQuery>() {
        @Override
        public GoogleCertificatesQuery createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String callingPackage = null;
            // Stays false when the parcel has no field 2.
            boolean allowTestKeys = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        // Stays null when the parcel has no field 1. The constructor accepts null.
                        callingPackage = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        allowTestKeys = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        // Unknown field numbers are skipped, so extra fields from a writer do not
                        // break the read.
                        break;
                }
            }
            // Checks that reading ended exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new GoogleCertificatesQuery(callingPackage, allowTestKeys);
        }

        @Override
        public GoogleCertificatesQuery[] newArray(int size) {
            return new GoogleCertificatesQuery[size];
        }
    };

    private final String callingPackage;
    private final boolean allowTestKeys;

    /**
     * Neither value is checked, so callingPackage may be null.
     */
    public GoogleCertificatesQuery(String callingPackage, boolean allowTestKeys) {
        this.callingPackage = callingPackage;
        this.allowTestKeys = allowTestKeys;
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    public boolean getAllowTestKeys() {
        return allowTestKeys;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, callingPackage, false);
        // Field numbers here must match the cases read in CREATOR.
        SafeParcelWriter.writeBoolean(parcel, 2, allowTestKeys);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
