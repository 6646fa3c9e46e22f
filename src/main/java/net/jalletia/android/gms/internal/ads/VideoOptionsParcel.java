/*
 * Carries the single startMuted flag across a parcel as safe-parcel field 1, written inside an
 * object header by writeToParcel and read back by CREATOR until that header's end.
 */
package net.jalletia.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import net.jalletia.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelReader;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * How the videos of an ad play.
 */
public final class VideoOptionsParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<VideoOptionsParcel> CREATOR = new Parcelable.Creator<VideoOptionsParcel>() {
        @Override
        public VideoOptionsParcel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Without field 1 in the parcel the flag stays false, since only case 1 changes this
            // default.
            boolean startMuted = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        startMuted = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        // Unknown field ids are skipped, so fields this reader does not know leave
                        // the read intact.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new VideoOptionsParcel(startMuted);
        }

        @Override
        public VideoOptionsParcel[] newArray(int size) {
            return new VideoOptionsParcel[size];
        }
    };

    /** Whether videos start without sound. */
    public final boolean startMuted;

    public VideoOptionsParcel(boolean startMuted) {
        this.startMuted = startMuted;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // start marks where the header was written; finishObjectHeader uses it to record the
        // object's length, which bounds the reader's loop, so the field write must come between
        // the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, startMuted);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
