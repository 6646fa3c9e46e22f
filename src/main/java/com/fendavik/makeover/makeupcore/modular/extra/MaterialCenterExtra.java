/*
 * Material center arguments carried as a Parcelable: an int, a boolean and a nested
 * material-manage extra that is set to a new instance on construction.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments of the material center.
 */
public class MaterialCenterExtra implements Parcelable {
    public int mFrom;
    public boolean mOnlySupportReal;
    public MaterialManageExtra mMaterialManageExtra = new MaterialManageExtra();

    public MaterialCenterExtra() {
    }

    protected MaterialCenterExtra(Parcel in) {
        // The order is int, boolean byte, then nested extra, exactly as writeToParcel writes them.
        // Changing one side without the other shifts every later read.
        mFrom = in.readInt();
        mOnlySupportReal = in.readByte() != 0;
        // The MaterialManageExtra class loader lets the platform resolve the nested object's class
        // when it is unpacked.
        mMaterialManageExtra = in.readParcelable(MaterialManageExtra.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrom);
        dest.writeByte((byte) (mOnlySupportReal ? 1 : 0));
        dest.writeParcelable(mMaterialManageExtra, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialCenterExtra> CREATOR = new Creator<MaterialCenterExtra>() {
        @Override
        public MaterialCenterExtra createFromParcel(Parcel in) {
            return new MaterialCenterExtra(in);
        }

        @Override
        public MaterialCenterExtra[] newArray(int size) {
            return new MaterialCenterExtra[size];
        }
    };
}
