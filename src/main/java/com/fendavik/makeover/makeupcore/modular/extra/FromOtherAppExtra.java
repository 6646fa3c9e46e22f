/*
 * Three boolean flags for screens opened from another app. They are parcelled on their own or
 * inside the album, beauty and camera extras that nest this type.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Set when another app opened this screen and may wait for a result.
 */
public class FromOtherAppExtra implements Parcelable {
    public boolean mFromOtherApp;
    public boolean mFromOtherAppNeedResult;
    public boolean mFromMeiOS;

    public FromOtherAppExtra() {
    }

    protected FromOtherAppExtra(Parcel in) {
        // Each flag is one byte, 1 for true and 0 for false, read in the order written. A new flag
        // must go in the same position in both methods.
        mFromOtherApp = in.readByte() != 0;
        mFromOtherAppNeedResult = in.readByte() != 0;
        mFromMeiOS = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mFromOtherApp ? 1 : 0));
        dest.writeByte((byte) (mFromOtherAppNeedResult ? 1 : 0));
        dest.writeByte((byte) (mFromMeiOS ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FromOtherAppExtra> CREATOR = new Creator<FromOtherAppExtra>() {
        @Override
        public FromOtherAppExtra createFromParcel(Parcel in) {
            return new FromOtherAppExtra(in);
        }

        @Override
        public FromOtherAppExtra[] newArray(int size) {
            return new FromOtherAppExtra[size];
        }
    };
}
