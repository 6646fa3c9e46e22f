/*
 * Carries the options for opening the material detail page across a Parcel, so they can travel in
 * an Intent or Bundle. writeToParcel and the Parcel constructor move the same six fields in the
 * same order, and the last one is a nested MaterialManageExtra written as its own Parcelable.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the material detail page.
 */
public class MaterialDetailExtra implements Parcelable {
    /**
     * Starts at -1 until a caller sets an id.
     */
    public long mPackageId = -1;
    public int mFromTabId;
    public boolean mGridStyle;
    public boolean mOnlySupportReal;
    public boolean mStartWithFutureResult;
    public MaterialManageExtra mMaterialManageExtra = new MaterialManageExtra();

    public MaterialDetailExtra() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on only one side shifts every later read.
     */
    protected MaterialDetailExtra(Parcel in) {
        mPackageId = in.readLong();
        mFromTabId = in.readInt();
        mGridStyle = in.readByte() != 0;
        mOnlySupportReal = in.readByte() != 0;
        mStartWithFutureResult = in.readByte() != 0;
        // If null was written, this reads back null and replaces the default instance set on the
        // field.
        mMaterialManageExtra = in.readParcelable(MaterialManageExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPackageId);
        dest.writeInt(mFromTabId);
        dest.writeByte((byte) (mGridStyle ? 1 : 0));
        dest.writeByte((byte) (mOnlySupportReal ? 1 : 0));
        dest.writeByte((byte) (mStartWithFutureResult ? 1 : 0));
        dest.writeParcelable(mMaterialManageExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialDetailExtra> CREATOR = new Creator<MaterialDetailExtra>() {
        @Override
        public MaterialDetailExtra createFromParcel(Parcel in) {
            return new MaterialDetailExtra(in);
        }

        @Override
        public MaterialDetailExtra[] newArray(int size) {
            return new MaterialDetailExtra[size];
        }
    };
}
