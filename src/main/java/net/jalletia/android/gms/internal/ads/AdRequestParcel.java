/*
 * Carries one ad request across a binder in the safe-parcel layout. writeToParcel writes the
 * content url, the extras bundle and the test-device flag as fields 1, 2 and 3 inside an object
 * header. CREATOR reads the fields back by id, so both sides must keep the same id for each field,
 * while the order in which fields arrive does not matter.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One ad request as it goes to the ad manager.
 */
public final class AdRequestParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new Parcelable.Creator<AdRequestParcel>() {
        @Override
        public AdRequestParcel createFromParcel(Parcel parcel) {
            // end is where this object's data stops according to its header, and the loop reads
            // one field after another until it gets there.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String contentUrl = null;
            Bundle extras = null;
            // These defaults stand when a field is missing; a parcel holding only field 3 gives a
            // null contentUrl and null extras.
            boolean isTestDevice = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // Fields are matched by id and not by position. A field that appears twice keeps
                // its last value.
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        contentUrl = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        extras = SafeParcelReader.createBundle(parcel, header);
                        break;
                    case 3:
                        isTestDevice = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        // Ids other than 1 to 3 are skipped using their header, so extra fields
                        // from another writer do not stop the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // This checks that reading stopped exactly at end after the last field.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AdRequestParcel(contentUrl, extras, isTestDevice);
        }

        @Override
        public AdRequestParcel[] newArray(int size) {
            return new AdRequestParcel[size];
        }
    };

    /** Url of the content the ad is shown next to; may be null. */
    public final String contentUrl;
    /** Extra request parameters; may be null. */
    public final Bundle extras;
    /** Whether the request comes from a test device. */
    public final boolean isTestDevice;

    public AdRequestParcel(String contentUrl, Bundle extras, boolean isTestDevice) {
        this.contentUrl = contentUrl;
        this.extras = extras;
        this.isTestDevice = isTestDevice;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start is handed back to finishObjectHeader after the last field, so the two calls must
        // bracket every field write.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, contentUrl, false);
        SafeParcelWriter.writeBundle(parcel, 2, extras, false);
        SafeParcelWriter.writeBoolean(parcel, 3, isTestDevice);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
