package com.fendavik.makeover.makeuptry.bean;

/**
 * Lists of products kept in the product cache; the value is the type id stored in the product
 * type mix table.
 */
public enum ProductTypeConstant {
    TRY_MAKEUP_HOME_HOT(1),
    TRY_MAKEUP_HOME_CATEGORY_PRODUCT(2),
    TRY_MAKEUP_LIST_HOT(3);

    private final long value;

    ProductTypeConstant(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
