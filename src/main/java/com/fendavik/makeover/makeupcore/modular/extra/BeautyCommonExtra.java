/*
 * Parcelable base for the beauty editing arguments. Subclasses read and write their own fields
 * after these, through the protected constructor and writeToParcel.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments shared by the beauty editing screens.
 */
public class BeautyCommonExtra implements Parcelable {
    public boolean mIsModel;
    public boolean mFromAlbum;
    public FromOtherAppExtra mFromOtherAppExtra = new FromOtherAppExtra();

    public BeautyCommonExtra() {
    }

    protected BeautyCommonExtra(Parcel in) {
        mIsModel = in.readByte() != 0;
        mFromAlbum = in.readByte() != 0;
        // The FromOtherAppExtra class loader lets the platform resolve the nested object's class
        // and its CREATOR when it is unpacked.
        mFromOtherAppExtra = in.readParcelable(FromOtherAppExtra.class.getClassLoader());
        // A null nested extra read from the parcel is replaced by a new default instance, so after
        // unparcelling this field is always an object.
        if (mFromOtherAppExtra == null) {
            mFromOtherAppExtra = new FromOtherAppExtra();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mIsModel ? 1 : 0));
        dest.writeByte((byte) (mFromAlbum ? 1 : 0));
        dest.writeParcelable(mFromOtherAppExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeautyCommonExtra> CREATOR = new Creator<BeautyCommonExtra>() {
        @Override
        public BeautyCommonExtra createFromParcel(Parcel in) {
            return new BeautyCommonExtra(in);
        }

        @Override
        public BeautyCommonExtra[] newArray(int size) {
            return new BeautyCommonExtra[size];
        }
    };
}
