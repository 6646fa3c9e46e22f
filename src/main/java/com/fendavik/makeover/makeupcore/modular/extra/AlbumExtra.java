/*
 * Album arguments passed between screens as a Parcelable: three plain values plus the nested
 * makeup and other-app extras. The nested extras are set to new instances on construction.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the album.
 */
public class AlbumExtra implements Parcelable {
    public int mFrom;
    public int mEntrance;
    public boolean mIsCameraFrontOpen;
    public BeautyMakeupExtra mBeautyMakeupExtra = new BeautyMakeupExtra();
    public FromOtherAppExtra mFromOtherAppExtra = new FromOtherAppExtra();

    public AlbumExtra() {
    }

    protected AlbumExtra(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Adding or moving a field
        // means changing both methods alike, or every later value is read from the wrong bytes.
        mFrom = in.readInt();
        mEntrance = in.readInt();
        // A boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        mIsCameraFrontOpen = in.readByte() != 0;
        mBeautyMakeupExtra = in.readParcelable(BeautyMakeupExtra.class.getClassLoader());
        mFromOtherAppExtra = in.readParcelable(FromOtherAppExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrom);
        dest.writeInt(mEntrance);
        dest.writeByte((byte) (mIsCameraFrontOpen ? 1 : 0));
        dest.writeParcelable(mBeautyMakeupExtra, flags);
        dest.writeParcelable(mFromOtherAppExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumExtra> CREATOR = new Creator<AlbumExtra>() {
        @Override
        public AlbumExtra createFromParcel(Parcel in) {
            return new AlbumExtra(in);
        }

        @Override
        public AlbumExtra[] newArray(int size) {
            return new AlbumExtra[size];
        }
    };
}
