/*
 * Camera arguments carried between screens as a Parcelable: a few plain values and four nested
 * extras for theme makeup, beauty makeup, product try-on and calls from other apps. Each nested
 * extra is set to a new instance on construction.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the selfie camera.
 */
public class CameraExtra implements Parcelable {
    public int mWhat;
    public String mStatisticFrom;
    public String mTitle;
    public String mUrl;
    public int mSelectMaxPictureSize;
    public boolean mForbidCameraAnim;
    public ThemeMakeupExtra mThemeMakeupExtra = new ThemeMakeupExtra();
    public BeautyMakeupExtra mBeautyMakeupExtra = new BeautyMakeupExtra();
    public TryMakeupProductExtra mTryMakeupProductExtra = new TryMakeupProductExtra();
    public FromOtherAppExtra mFromOtherAppExtra = new FromOtherAppExtra();

    public CameraExtra() {
    }

    protected CameraExtra(Parcel in) {
        // Reads mirror writeToParcel field by field. Ints, strings, the boolean byte and the
        // nested objects must stay in the same order on both sides, or later fields decode from
        // the wrong place.
        mWhat = in.readInt();
        mStatisticFrom = in.readString();
        mTitle = in.readString();
        mUrl = in.readString();
        mSelectMaxPictureSize = in.readInt();
        mForbidCameraAnim = in.readByte() != 0;
        mThemeMakeupExtra = in.readParcelable(ThemeMakeupExtra.class.getClassLoader());
        // writeParcelable stores the object's class name, so a BeautyMakeupExtra comes back
        // through its own CREATOR, which first reads the common beauty fields.
        mBeautyMakeupExtra = in.readParcelable(BeautyMakeupExtra.class.getClassLoader());
        mTryMakeupProductExtra = in.readParcelable(TryMakeupProductExtra.class.getClassLoader());
        mFromOtherAppExtra = in.readParcelable(FromOtherAppExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWhat);
        dest.writeString(mStatisticFrom);
        dest.writeString(mTitle);
        dest.writeString(mUrl);
        dest.writeInt(mSelectMaxPictureSize);
        // The boolean is written as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (mForbidCameraAnim ? 1 : 0));
        dest.writeParcelable(mThemeMakeupExtra, flags);
        dest.writeParcelable(mBeautyMakeupExtra, flags);
        dest.writeParcelable(mTryMakeupProductExtra, flags);
        dest.writeParcelable(mFromOtherAppExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CameraExtra> CREATOR = new Creator<CameraExtra>() {
        @Override
        public CameraExtra createFromParcel(Parcel in) {
            return new CameraExtra(in);
        }

        @Override
        public CameraExtra[] newArray(int size) {
            return new CameraExtra[size];
        }
    };
}
