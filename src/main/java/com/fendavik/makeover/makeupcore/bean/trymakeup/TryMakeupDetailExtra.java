/*
 * Carries a product id, colour id, category id and two display flags through a Parcel, so the
 * whole set travels as one Intent extra.
 */
package com.fendavik.makeover.makeupcore.bean.trymakeup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Intent extra of the product detail page.
 */
public class TryMakeupDetailExtra implements Parcelable {
    public static final String TAG = TryMakeupDetailExtra.class.getSimpleName();

    public long productId;
    public long colorId;
    public String categoryId;
    public boolean hideButton;
    public boolean isToolMode;

    public TryMakeupDetailExtra() {
    }

    protected TryMakeupDetailExtra(Parcel in) {
        // Fields must be read in the exact order writeToParcel writes them: two longs, a string,
        // then two bytes.
        productId = in.readLong();
        colorId = in.readLong();
        categoryId = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        hideButton = in.readByte() != 0;
        isToolMode = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(productId);
        dest.writeLong(colorId);
        dest.writeString(categoryId);
        dest.writeByte((byte) (hideButton ? 1 : 0));
        dest.writeByte((byte) (isToolMode ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild the object on the receiving
     * side.
     */
    public static final Creator<TryMakeupDetailExtra> CREATOR = new Creator<TryMakeupDetailExtra>() {
        @Override
        public TryMakeupDetailExtra createFromParcel(Parcel in) {
            return new TryMakeupDetailExtra(in);
        }

        @Override
        public TryMakeupDetailExtra[] newArray(int size) {
            return new TryMakeupDetailExtra[size];
        }
    };
}
