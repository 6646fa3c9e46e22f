package com.fendavik.makeover.makeupeditor.material.download;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;

/**
 * Posted when every makeup of a category has finished downloading, and by ThemeMakeupDownloader
 * whenever the category's download progress changes.
 */
public class CategoryDownloadUpdateEvent {

    private final ThemeMakeupCategory category;

    public CategoryDownloadUpdateEvent(ThemeMakeupCategory category) {
        this.category = category;
    }

    public ThemeMakeupCategory getCategory() {
        return category;
    }
}
