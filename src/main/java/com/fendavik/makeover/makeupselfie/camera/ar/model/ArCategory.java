/*
 * Enumerates the AR makeup categories. Each one holds a numeric type, a display-name string
 * resource, a single-type flag and a statistics name. The three-argument constructor defaults the
 * single-type flag to true, so CONCRETE is the only category with it false. get maps a type number
 * back to its category.
 */
package com.fendavik.makeover.makeupselfie.camera.ar.model;

import android.support.annotation.StringRes;

import com.fendavik.makeover.makeupselfie.R;

/**
 * AR美妆分类
 */

public enum ArCategory {
    CONCRETE(-1, R.string.ar_category_name_hot, false, "造型"),
    GLASSES(1, R.string.ar_category_name_glasses, "眼镜"),
    HAT(2, R.string.ar_category_name_hat, "帽子"),
    EARRING(3, R.string.ar_category_name_earring, "耳饰"),
    HEADWEAR(4, R.string.ar_category_name_headwear, "头饰");

    private int mType;
    @StringRes
    private int mNameStringRes;
    private boolean mSingleType;
    private String mStaticsName;

    ArCategory(int type, @StringRes int nameStringRes, String staticsName) {
        this(type, nameStringRes, true, staticsName);
    }

    ArCategory(int type, @StringRes int nameStringRes, boolean singleType, String staticsName) {
        mType = type;
        mNameStringRes = nameStringRes;
        mSingleType = singleType;
        mStaticsName = staticsName;
    }

    /**
     * Scans values() in order and returns the first category whose type matches. get(3) returns
     * EARRING, while an unknown type such as 0 returns CONCRETE, the same as -1.
     */
    public static ArCategory get(int type) {
        for (ArCategory item : ArCategory.values()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return ArCategory.CONCRETE;
    }

    @StringRes
    public int getNameStringRes() {
        return mNameStringRes;
    }

    public String getStaticsName() {
        return mStaticsName;
    }

    public int getType() {
        return mType;
    }

    public boolean isSingleType() {
        return mSingleType;
    }

}
