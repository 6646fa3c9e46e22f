/*
 * Declares two callback contracts for theme makeup. One reports the start, result, key or failure
 * of loading the category list. The other receives category, favorite, recent-item, concrete and
 * refresh events, and answers two queries.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.FinderResult;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupListener;

import java.util.List;

public interface ThemeMakeupListeners {
    interface ThemeLoadCallback {
        void onLoadStart();

        void onLoaded(List<ThemeMakeupCategory> categories);

        void onLoadKey(long key, String localFolder);

        void onLoadFailed();
    }

    /**
     * isBusy and queryConcrete return values the caller acts on; the other methods only notify.
     */
    interface ThemeMakeupCallback {
        void onCategoryChanged(ThemeMakeupCategory category, ThemeMakeupDownloader.CategoryFilter filter);

        void onFavoriteChanged(ThemeMakeupConcrete concrete, boolean isFavorite);

        void onRecentClick(ThemeMakeupCategory category, RecentMakeupConcrete recent, ThemeMakeupListener panel, int position);

        void onConcreteClick(ThemeMakeupCategory category, ThemeMakeupConcrete concrete, ThemeMakeupListener panel);

        void onRecentSelected(RecentMakeupConcrete recentMakeupConcrete);

        void onConcreteUpdated(boolean updated, ThemeMakeupConcrete concrete, List<ThemeMakeupCategory> categories);

        boolean isBusy();

        void reset();

        /**
         * May return null, so every caller has to check the result before using it.
         */
        @Nullable
        FinderResult queryConcrete(List<ThemeMakeupCategory> categories, long key, String path);

        void onRefresh();
    }
}
