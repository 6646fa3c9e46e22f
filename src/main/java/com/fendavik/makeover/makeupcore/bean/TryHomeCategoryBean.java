package com.fendavik.makeover.makeupcore.bean;

/**
 * A product category tab of the try-makeup home page.
 */
public class TryHomeCategoryBean {
    private String categoryId;
    /** 1 when the category has more pages. */
    private int next;
    private int sort;

    public TryHomeCategoryBean() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
