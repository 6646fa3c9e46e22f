package com.fendavik.makeover.makeupselfie.camera.theme;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.FinderResult;

import java.util.List;

/**
 * Groups the category picker callbacks and the data loading callbacks. Nested interfaces are
 * implicitly public and static, so implementers refer to them as
 * ThemeMakeupCallbacks.PickerCallbacks or ThemeMakeupCallbacks.LoadCallbacks. Both finder methods
 * may return null when nothing matches, so callers must check the result before use.
 */
public interface ThemeMakeupCallbacks {
    /**
     * 选分类/非分类回调
     */
    interface PickerCallbacks {
        /**
         * 按分类 id 和 makeup_id 查找 makeup
         *
         * @param categories        分类列表
         * @param lastCategoryId    二级分类 id
         * @param lastMakeupId      makeup_id
         * @return                  查找结果, 可为空
         */
        @Nullable
        FinderResult findMakeup(List<ThemeMakeupCategory> categories, long lastCategoryId, String lastMakeupId);

        /**
         * 按 makeup_id 查找 makeup
         *
         * @param categories        分类列表
         * @param makeupId          选中的 makeup_id
         * @return                  查找结果, 可为空
         */
        @Nullable
        FinderResult findMakeupById(List<ThemeMakeupCategory> categories, String makeupId);

        /**
         * 回调选择的分类结果.
         *
         * @param concrete          选择的分类
         * @param categoryFilter    分类处理器
         */
        void onCategoryChosen(ThemeMakeupCategory concrete, ThemeMakeupDownloader.CategoryFilter categoryFilter);

        /**
         * 分类数据有变化
         */
        void onDataChanged();

        /**
         * 收藏/取消收藏后回调
         *
         * @param concrete  二级分类
         * @param isFavorite    是否收藏
         */
        void onFavoriteToggled(ThemeMakeupConcrete concrete, boolean isFavorite);

        /**
         * 是否已收藏二级分类
         */
        boolean hasFavorites();
    }

    /**
     * 请求数据回调
     */
    interface LoadCallbacks {
        /**
         * 开始请求数据
         */
        void onLoadStarted();

        /**
         * 数据加载完成
         *
         * @param categories 分类列表
         */
        void onCategoriesLoaded(List<ThemeMakeupCategory> categories);

        /**
         * 数据加载失败
         */
        void onLoadFailed();
    }

}
