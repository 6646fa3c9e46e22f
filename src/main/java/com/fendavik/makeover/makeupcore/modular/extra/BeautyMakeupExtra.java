/*
 * Makeup editor arguments that extend the common beauty extra with a save path, an entrance value
 * and a nested part-makeup extra. All of these travel after the parent's fields in the same
 * parcel.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;

/**
 * Arguments of the beauty makeup editor (besides the common ones).
 */
public class BeautyMakeupExtra extends BeautyCommonExtra {
    public String mPicSavePath;
    public int mEntrance;
    public PartMakeupExtra mPartMakeupExtra = new PartMakeupExtra();

    public BeautyMakeupExtra() {
    }

    protected BeautyMakeupExtra(Parcel in) {
        // The parent's fields are read first because super.writeToParcel writes them first, and
        // both sides must keep that order.
        super(in);
        mPicSavePath = in.readString();
        mEntrance = in.readInt();
        mPartMakeupExtra = in.readParcelable(PartMakeupExtra.class.getClassLoader());
        // A null part-makeup extra read from the parcel becomes a new default instance, the same
        // handling the parent gives its nested extra.
        if (mPartMakeupExtra == null) {
            mPartMakeupExtra = new PartMakeupExtra();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPicSavePath);
        dest.writeInt(mEntrance);
        dest.writeParcelable(mPartMakeupExtra, flags);
    }

    public static final Creator<BeautyMakeupExtra> CREATOR = new Creator<BeautyMakeupExtra>() {
        @Override
        public BeautyMakeupExtra createFromParcel(Parcel in) {
            return new BeautyMakeupExtra(in);
        }

        @Override
        public BeautyMakeupExtra[] newArray(int size) {
            return new BeautyMakeupExtra[size];
        }
    };
}
