/*
 * Describes which theme makeup to open, or which part material to open when mUseForPart is set,
 * and carries it across a Parcel. writeToParcel and the Parcel constructor keep the same
 * seven-field order, starting with the mode flag. The three small methods at the end set and read
 * that flag.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Theme makeup to open: a category/makeup, or a part and material when used for a part.
 */
public class ThemeMakeupExtra implements Parcelable {
    /** true when the extra selects a part material instead of a theme makeup */
    public boolean mUseForPart;
    public long mCategoryId;
    public String mMakeupId;
    /**
     * Starts at -1 until a part position is chosen; the other ids start at 0.
     */
    public int mPartPosition = -1;
    public long mMaterialId;
    public int mFrom;
    public int mAttach;

    public ThemeMakeupExtra() {
    }

    protected ThemeMakeupExtra(Parcel in) {
        mUseForPart = in.readByte() != 0;
        mCategoryId = in.readLong();
        mMakeupId = in.readString();
        mPartPosition = in.readInt();
        mMaterialId = in.readLong();
        mFrom = in.readInt();
        mAttach = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mUseForPart ? 1 : 0));
        dest.writeLong(mCategoryId);
        dest.writeString(mMakeupId);
        dest.writeInt(mPartPosition);
        dest.writeLong(mMaterialId);
        dest.writeInt(mFrom);
        dest.writeInt(mAttach);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeMakeupExtra> CREATOR = new Creator<ThemeMakeupExtra>() {
        @Override
        public ThemeMakeupExtra createFromParcel(Parcel in) {
            return new ThemeMakeupExtra(in);
        }

        @Override
        public ThemeMakeupExtra[] newArray(int size) {
            return new ThemeMakeupExtra[size];
        }
    };

    /**
     * Only turns the part mode on; nothing here switches it back off except writing the field
     * directly.
     */
    public void setUseForPart() {
        mUseForPart = true;
    }

    public boolean useForPart() {
        return mUseForPart;
    }

    /**
     * Always the inverse of useForPart(), so exactly one of the two is true.
     */
    public boolean useForTheme() {
        return !mUseForPart;
    }
}
