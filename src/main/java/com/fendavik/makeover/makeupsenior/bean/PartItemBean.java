/*
 * Plain state holder for one part in the panel, with no logic beyond its getters and setters. Both
 * selected ids start at -1L, alpha starts at -1 and autoScroll starts true. The two material lists
 * stay null until they are set.
 */
package com.fendavik.makeover.makeupsenior.bean;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;

import java.util.List;

/**
 * One part of the part makeup panel: its materials, the selected one, the related list (colours
 * of a shape) with its selection, and the strength of the selection.
 */
public class PartItemBean {
    private int partId;
    private List<ThemeMakeupMaterial> partItem;
    /**
     * Stays -1 until a selection is stored. It is compared against material ids, so it must use
     * the same id space as the entries of partItem.
     */
    private long partSelectItemId = -1L;
    private List<ThemeMakeupMaterial> relationItem;
    /**
     * Stays -1 until set. It pairs with relationItem the way partSelectItemId pairs with partItem.
     */
    private long partRelationSelectId = -1L;
    private boolean isMakeup;
    /**
     * Stays -1 until a strength is stored, so readers must handle a negative value.
     */
    private int alpha = -1;
    /**
     * Starts true, so a new bean asks for scrolling until it is turned off.
     */
    private boolean autoScroll = true;

    public int getPartId() {
        return partId;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public List<ThemeMakeupMaterial> getPartItem() {
        return partItem;
    }

    public void setPartItem(List<ThemeMakeupMaterial> partItem) {
        this.partItem = partItem;
    }

    public long getPartSelectItemId() {
        return partSelectItemId;
    }

    public void setPartSelectItemId(long partSelectItemId) {
        this.partSelectItemId = partSelectItemId;
    }

    public List<ThemeMakeupMaterial> getRelationItem() {
        return relationItem;
    }

    public void setRelationItem(List<ThemeMakeupMaterial> relationItem) {
        this.relationItem = relationItem;
    }

    public long getPartRelationSelectId() {
        return partRelationSelectId;
    }

    public void setPartRelationSelectId(long partRelationSelectId) {
        this.partRelationSelectId = partRelationSelectId;
    }

    public boolean getIsMakeup() {
        return isMakeup;
    }

    public void setIsMakeup(boolean isMakeup) {
        this.isMakeup = isMakeup;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }
}
