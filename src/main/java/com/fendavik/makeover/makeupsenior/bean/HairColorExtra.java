/*
 * Carries the hair colour screen's input inside an Intent as a Parcelable. The Parcel constructor
 * and writeToParcel must use the same order (string, int, float array), because values are read
 * back by position. Change both together.
 */
package com.fendavik.makeover.makeupsenior.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the hair colour screen needs: the hair effect plist, its strength and the hair mask values.
 */
public class HairColorExtra implements Parcelable {
    public String mEffectPlist;
    public int mAlpha;
    public float[] mPointMask;

    public HairColorExtra() {
    }

    protected HairColorExtra(Parcel in) {
        mEffectPlist = in.readString();
        mAlpha = in.readInt();
        // Gives null when a null array was written, so readers must allow mPointMask to be null.
        mPointMask = in.createFloatArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEffectPlist);
        dest.writeInt(mAlpha);
        dest.writeFloatArray(mPointMask);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HairColorExtra> CREATOR = new Creator<HairColorExtra>() {
        @Override
        public HairColorExtra createFromParcel(Parcel in) {
            return new HairColorExtra(in);
        }

        @Override
        public HairColorExtra[] newArray(int size) {
            return new HairColorExtra[size];
        }
    };
}
