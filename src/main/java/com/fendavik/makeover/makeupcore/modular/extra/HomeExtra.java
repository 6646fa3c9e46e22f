/*
 * Home screen arguments, a flag and a url string that may stay null, carried as a Parcelable.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the home screen.
 */
public class HomeExtra implements Parcelable {
    public boolean mOpenExtraDialog;
    public String mOuterPushOperateDialogUrl;

    public HomeExtra() {
    }

    protected HomeExtra(Parcel in) {
        // The flag byte comes before the string on both sides. A null string passes through
        // writeString and readString as null.
        mOpenExtraDialog = in.readByte() != 0;
        mOuterPushOperateDialogUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mOpenExtraDialog ? 1 : 0));
        dest.writeString(mOuterPushOperateDialogUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeExtra> CREATOR = new Creator<HomeExtra>() {
        @Override
        public HomeExtra createFromParcel(Parcel in) {
            return new HomeExtra(in);
        }

        @Override
        public HomeExtra[] newArray(int size) {
            return new HomeExtra[size];
        }
    };
}
