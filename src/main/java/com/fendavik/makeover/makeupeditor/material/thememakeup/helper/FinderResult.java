/*
 * Holds the outcome of a lookup: a makeup category and a concrete item, each with its position
 * index. Both indexes start at -1 and both objects at null, so a caller can tell that a field was
 * never filled. Each setter writes one field only, and nothing links an index to the object stored
 * beside it.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.helper;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

public class FinderResult {
    /**
     * Stays -1 until setCategoryIndex is called. The same holds for mConcreteIndex and
     * setConcreteIndex.
     */
    private int             mCategoryIndex = -1;
    private int             mConcreteIndex = -1;
    private ThemeMakeupCategory mCategory;
    private ThemeMakeupConcrete mConcrete;

    public int getCategoryIndex() {
        return mCategoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.mCategoryIndex = categoryIndex;
    }

    public void setCategory(ThemeMakeupCategory category) {
        this.mCategory = category;
    }

    public void setConcrete(ThemeMakeupConcrete concrete) {
        this.mConcrete = concrete;
    }

    public int getConcreteIndex() {
        return mConcreteIndex;
    }

    public void setConcreteIndex(int concreteIndex) {
        this.mConcreteIndex = concreteIndex;
    }

    public ThemeMakeupCategory getCategory() {
        return mCategory;
    }

    public ThemeMakeupConcrete getConcrete() {
        return mConcrete;
    }

    @Override
    public String toString() {
        // Reads getName() on each object that has been set; an unset one prints as null.
        return "FinderResult{" +
                "mCategoryIndex=" + mCategoryIndex +
                ", mConcreteIndex=" + mConcreteIndex +
                ", mCategory=" + (mCategory == null ? null : mCategory.getName()) +
                ", mConcrete=" + (mConcrete == null ? null : mConcrete.getName()) +
                '}';
    }
}
