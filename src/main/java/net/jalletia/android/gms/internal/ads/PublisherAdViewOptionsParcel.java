/*
 * Carries one flag, manualImpressionsEnabled, across a parcel in the safe-parcel layout:
 * writeToParcel puts it as field 1 inside an object header, and CREATOR reads fields back by id
 * until that header's end, so both sides must keep the same id for it.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Options of a publisher ad view as they go to the ad loader builder and the ad manager.
 */
public class PublisherAdViewOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PublisherAdViewOptionsParcel> CREATOR = new Parcelable.Creator<PublisherAdViewOptionsParcel>() {
        @Override
        public PublisherAdViewOptionsParcel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Stays false when the parcel holds no field 1, because only case 1 changes it, so an
            // empty object decodes as false.
            boolean manualImpressionsEnabled = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                // Fields are matched by their id, not by their position; any id other than 1 is
                // skipped, so extra fields from the writer do not break the read.
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        manualImpressionsEnabled = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new PublisherAdViewOptionsParcel(manualImpressionsEnabled);
        }

        @Override
        public PublisherAdViewOptionsParcel[] newArray(int size) {
            return new PublisherAdViewOptionsParcel[size];
        }
    };

    /** Whether impressions are recorded by the app rather than automatically. */
    public final boolean manualImpressionsEnabled;

    public PublisherAdViewOptionsParcel(boolean manualImpressionsEnabled) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start marks where the header went; finishObjectHeader uses it to record the object's
        // length, which is the end the reader's loop runs to, so each field write must sit between
        // the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, manualImpressionsEnabled);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
