/*
 * Holds the part, native part, makeup and affiliated ids to preselect, and moves them across a
 * Parcel in a fixed order.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part (and makeup) to select when a makeup editor opens; -1 means none.
 */
public class PartMakeupExtra implements Parcelable {
    /**
     * Every id starts at -1, so any field a caller leaves unset still reads back as -1 on the
     * other side.
     */
    public int mPartId = -1;
    public int mNativePartId = -1;
    public long mMakeupId = -1;
    public int mAffiliatedId = -1;

    public PartMakeupExtra() {
    }

    protected PartMakeupExtra(Parcel in) {
        mPartId = in.readInt();
        mNativePartId = in.readInt();
        // The makeup id is a long while the others are ints; reading it with readInt would
        // misalign the field after it.
        mMakeupId = in.readLong();
        mAffiliatedId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPartId);
        dest.writeInt(mNativePartId);
        dest.writeLong(mMakeupId);
        dest.writeInt(mAffiliatedId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartMakeupExtra> CREATOR = new Creator<PartMakeupExtra>() {
        @Override
        public PartMakeupExtra createFromParcel(Parcel in) {
            return new PartMakeupExtra(in);
        }

        @Override
        public PartMakeupExtra[] newArray(int size) {
            return new PartMakeupExtra[size];
        }
    };
}
