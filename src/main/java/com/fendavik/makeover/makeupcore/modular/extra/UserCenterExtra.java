/*
 * Passes the user center's entry source, a title and a URL across a Parcel, written and read as
 * one int followed by two strings.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the user center.
 */
public class UserCenterExtra implements Parcelable {
    /**
     * Defaults to 0 when never set.
     */
    public int mFrom;
    public String mTitle;
    public String mUrl;

    public UserCenterExtra() {
    }

    /**
     * The order must stay int, title, url to match writeToParcel; swapping the two strings would
     * silently exchange their values.
     */
    protected UserCenterExtra(Parcel in) {
        mFrom = in.readInt();
        mTitle = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrom);
        dest.writeString(mTitle);
        dest.writeString(mUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserCenterExtra> CREATOR = new Creator<UserCenterExtra>() {
        @Override
        public UserCenterExtra createFromParcel(Parcel in) {
            return new UserCenterExtra(in);
        }

        @Override
        public UserCenterExtra[] newArray(int size) {
            return new UserCenterExtra[size];
        }
    };
}
