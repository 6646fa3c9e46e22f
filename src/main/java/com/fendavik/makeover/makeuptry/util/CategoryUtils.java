package com.fendavik.makeover.makeuptry.util;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;

/**
 * 此类确保所有地方对于唇彩商品的入口处理方式相同
 */

public class CategoryUtils {

    /**
     * 判断当前品类能否试妆
     * 唇彩部位品类不可试妆
     */
    public static boolean isSupportedCategory(String category) {
        // A null or empty category is never supported.
        if (TextUtils.isEmpty(category)) return false;

        int categoryId = ParseUtils.parseInt(category);

        // Every category except the mouth part counts as supported.
        return PartPosition.MOUTH.getValue() != categoryId;
    }

    /**
     * Whether the category is the eyebrow part, whose products come with shapes.
     */
    public static boolean isEyebrowCategory(String category) {
        if (TextUtils.isEmpty(category)) return false;
        return PartPosition.EYE_BROW.getValue() == ParseUtils.parseInt(category);
    }

    /**
     * Whether the category's products come with their own shapes. Lip products instead get the
     * two built-in shapes (thick and thin application).
     */
    public static boolean hasCustomShapes(String category) {
        if (TextUtils.isEmpty(category)) return false;
        return PartPosition.MOUTH.getValue() != ParseUtils.parseInt(category);
    }
}
