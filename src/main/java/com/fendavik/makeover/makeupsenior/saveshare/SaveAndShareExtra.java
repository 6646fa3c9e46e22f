/*
 * Parcelable launch options for the save-and-share screen: guide ids and URLs, the makeup id, an
 * entrance code and whether to save the image. writeToParcel and the Parcel constructor must keep
 * the same field order, or every later value reads shifted.
 */
package com.fendavik.makeover.makeupsenior.saveshare;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveAndShareExtra implements Parcelable {

    public String guideId;
    public String guideUrl;
    public String guideImageUrl;
    public String makeupId;

    public int mEntrance;
    public boolean saveImage;

    public SaveAndShareExtra() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with mEntrance before makeupId;
     * the boolean travels as one byte, nonzero meaning true.
     */
    protected SaveAndShareExtra(Parcel in) {
        guideId = in.readString();
        guideUrl = in.readString();
        guideImageUrl = in.readString();
        mEntrance = in.readInt();
        makeupId = in.readString();
        saveImage = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(guideId);
        parcel.writeString(guideUrl);
        parcel.writeString(guideImageUrl);
        parcel.writeInt(mEntrance);
        parcel.writeString(makeupId);
        parcel.writeByte((byte) (saveImage ? 1 : 0));
    }


    public static final Creator<SaveAndShareExtra> CREATOR = new Creator<SaveAndShareExtra>() {
        @Override
        public SaveAndShareExtra createFromParcel(Parcel in) {
            return new SaveAndShareExtra(in);
        }

        @Override
        public SaveAndShareExtra[] newArray(int size) {
            return new SaveAndShareExtra[size];
        }
    };
}
