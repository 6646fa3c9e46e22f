/*
 * Carries the material manager's options, including a list of per-face makeup entries, across a
 * Parcel. The outer class writes two ints and two flag bytes, then the list through
 * writeTypedList. Each FaceMakeup entry writes its own int, string and flag byte and is read back
 * through its CREATOR. Both read paths must mirror their write paths field for field.
 */
package com.fendavik.makeover.makeupcore.modular.extra;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Arguments of the material manager.
 */
public class MaterialManageExtra implements Parcelable {
    public int mFrom;
    public int mAttach;
    public boolean mFromThemeMakeup;
    public boolean mOnlySupportReal;
    /**
     * May stay null; the Parcel round trip keeps null as null rather than turning it into an empty
     * list.
     */
    public List<FaceMakeup> mFaceMakeupList;

    public MaterialManageExtra() {
    }

    protected MaterialManageExtra(Parcel in) {
        mFrom = in.readInt();
        mAttach = in.readInt();
        mFromThemeMakeup = in.readByte() != 0;
        mOnlySupportReal = in.readByte() != 0;
        // Must use FaceMakeup.CREATOR because writeTypedList stores the entries without their
        // class names.
        mFaceMakeupList = in.createTypedArrayList(FaceMakeup.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFrom);
        dest.writeInt(mAttach);
        dest.writeByte((byte) (mFromThemeMakeup ? 1 : 0));
        dest.writeByte((byte) (mOnlySupportReal ? 1 : 0));
        dest.writeTypedList(mFaceMakeupList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaterialManageExtra> CREATOR = new Creator<MaterialManageExtra>() {
        @Override
        public MaterialManageExtra createFromParcel(Parcel in) {
            return new MaterialManageExtra(in);
        }

        @Override
        public MaterialManageExtra[] newArray(int size) {
            return new MaterialManageExtra[size];
        }
    };

    /**
     * Makeup applied to one face of the picture.
     */
    public static class FaceMakeup implements Parcelable {
        public int mFace;
        public String mMakeupId;
        public boolean mDelete;

        public FaceMakeup() {
        }

        /**
         * Reads in the same field order as writeToParcel below: int, string, flag byte.
         */
        protected FaceMakeup(Parcel in) {
            mFace = in.readInt();
            // readString gives back null when the id was written as null.
            mMakeupId = in.readString();
            mDelete = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mFace);
            dest.writeString(mMakeupId);
            dest.writeByte((byte) (mDelete ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FaceMakeup> CREATOR = new Creator<FaceMakeup>() {
            @Override
            public FaceMakeup createFromParcel(Parcel in) {
                return new FaceMakeup(in);
            }

            @Override
            public FaceMakeup[] newArray(int size) {
                return new FaceMakeup[size];
            }
        };
    }
}
