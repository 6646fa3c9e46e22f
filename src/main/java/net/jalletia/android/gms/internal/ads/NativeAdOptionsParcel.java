/*
 * Carries the native-ad options of an ad loader across a binder as safe-parcel fields.
 * writeToParcel writes the image-url flag, the image orientation and the multiple-images flag as
 * fields 1, 2 and 3 inside an object header. CREATOR reads fields by id up to the header's end and
 * builds the options from what it found. A field that is absent keeps its default of false, 0 or
 * false, so a reader never fails just because a writer left a field out.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Options of the native ads an ad loader builds.
 */
public final class NativeAdOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NativeAdOptionsParcel> CREATOR = new Parcelable.Creator<NativeAdOptionsParcel>() {
        @Override
        public NativeAdOptionsParcel createFromParcel(Parcel parcel) {
            // end is the position where this object's fields stop, as read from its header.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // These defaults apply when a field is missing; a parcel holding only field 2 gives
            // false for both flags.
            boolean returnUrlsForImageAssets = false;
            int imageOrientation = 0;
            boolean requestMultipleImages = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // For example, options written as (true, 2, false) come back as fields 1 = true, 2
                // = 2 and 3 = false. Because matching is by id, the order of the fields in the
                // parcel does not change that result.
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        returnUrlsForImageAssets = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    case 2:
                        imageOrientation = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 3:
                        requestMultipleImages = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        // Ids other than 1 to 3 are skipped, so a writer that adds more fields can
                        // still be read here.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // This checks that the position stopped exactly at end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new NativeAdOptionsParcel(returnUrlsForImageAssets, imageOrientation, requestMultipleImages);
        }

        @Override
        public NativeAdOptionsParcel[] newArray(int size) {
            // Parcel uses this when it creates arrays of this type.
            return new NativeAdOptionsParcel[size];
        }
    };

    /** Whether image assets come as urls instead of loaded images. */
    public final boolean returnUrlsForImageAssets;
    /** Preferred orientation of image assets. */
    public final int imageOrientation;
    /** Whether more than one image per asset is wanted. */
    public final boolean requestMultipleImages;

    public NativeAdOptionsParcel(boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages) {
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.imageOrientation = imageOrientation;
        this.requestMultipleImages = requestMultipleImages;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start is passed back to finishObjectHeader after the last field is written, so the two
        // calls must enclose all three writes, and the ids written must match the cases in
        // CREATOR.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, returnUrlsForImageAssets);
        SafeParcelWriter.writeInt(parcel, 2, imageOrientation);
        SafeParcelWriter.writeBoolean(parcel, 3, requestMultipleImages);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
