/*
 * Carries an ad slot's format name, width and height across a binder as safe-parcel fields 1, 2
 * and 3. writeToParcel writes them between an object header and its finish call. CREATOR walks the
 * fields up to the header's end, and any field that is missing keeps its default of null, 0 or 0.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Size of an ad slot in dp, with the name of its format.
 */
public final class AdSizeParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AdSizeParcel> CREATOR = new Parcelable.Creator<AdSizeParcel>() {
        @Override
        public AdSizeParcel createFromParcel(Parcel parcel) {
            // end comes from the object header and bounds the field loop below.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String formatString = null;
            int width = 0;
            int height = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // For example, a size written as ("banner", 320, 50) holds fields 1, 2 and 3 and
                // reads back as the same three values. A parcel holding only field 2 with 320
                // reads back as (null, 320, 0).
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        formatString = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        width = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        height = SafeParcelReader.readInt(parcel, header);
                        break;
                    default:
                        // Unknown ids are skipped by their header instead of failing the read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // This confirms that the reader ended exactly at end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AdSizeParcel(formatString, width, height);
        }

        @Override
        public AdSizeParcel[] newArray(int size) {
            // Parcel uses this when it builds arrays of this type.
            return new AdSizeParcel[size];
        }
    };

    /** Format name, such as a banner size name. */
    public final String formatString;
    /** Width in dp. */
    public final int width;
    /** Height in dp. */
    public final int height;

    public AdSizeParcel(String formatString, int width, int height) {
        this.formatString = formatString;
        this.width = width;
        this.height = height;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The ids 1, 2 and 3 written here must match the cases in CREATOR, or a value would be
        // read into the wrong field or dropped.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, formatString, false);
        SafeParcelWriter.writeInt(parcel, 2, width);
        SafeParcelWriter.writeInt(parcel, 3, height);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
