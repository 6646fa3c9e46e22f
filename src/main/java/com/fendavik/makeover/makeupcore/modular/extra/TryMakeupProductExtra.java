/*
 * Carries the category, brand, product and colour of a try-on product across a Parcel, writing and
 * reading them in that same order.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Try-on product to preselect in the camera.
 */
public class TryMakeupProductExtra implements Parcelable {
    /**
     * The two string ids may be null; writeString and readString keep null as null.
     */
    public String categoryId;
    public String brandId;
    /**
     * Product and colour ids default to -1, which is what arrives when a caller sets neither.
     */
    public long productId = -1;
    public long colorId = -1;

    public TryMakeupProductExtra() {
    }

    /**
     * Reads the two strings first and then the two longs, matching writeToParcel.
     */
    protected TryMakeupProductExtra(Parcel in) {
        categoryId = in.readString();
        brandId = in.readString();
        productId = in.readLong();
        colorId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(brandId);
        dest.writeLong(productId);
        dest.writeLong(colorId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TryMakeupProductExtra> CREATOR = new Creator<TryMakeupProductExtra>() {
        @Override
        public TryMakeupProductExtra createFromParcel(Parcel in) {
            return new TryMakeupProductExtra(in);
        }

        @Override
        public TryMakeupProductExtra[] newArray(int size) {
            return new TryMakeupProductExtra[size];
        }
    };
}
