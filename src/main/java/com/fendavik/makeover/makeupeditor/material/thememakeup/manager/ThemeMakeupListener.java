/*
 * Callbacks a makeup list screen receives for loading, category and makeup changes, refresh,
 * downloads, errors and picks from the recent tab.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.manager;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

/**
 * 美妆列表的回调接口
 */

public interface ThemeMakeupListener {

    void onLoadStart();

    void onCategoryChanged(@NonNull ThemeMakeupCategory category);

    void onConcreteChanged(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete);

    void onConcreteUpdated(ThemeMakeupConcrete concrete);

    void onRefresh();

    void onDownloadStart();

    void onDownloadFinish();

    void onError();

    /**
     * Receives the category as zero, the picked recent makeup and its position; both objects are
     * annotated non-null.
     */
    void onRecentSelected(@NonNull ThemeMakeupCategory zero, @NonNull RecentMakeupConcrete concrete, int position);
}
