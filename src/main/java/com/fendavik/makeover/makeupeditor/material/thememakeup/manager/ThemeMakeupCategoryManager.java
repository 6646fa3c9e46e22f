/*
 * Builds the category tabs for the makeup screen. The singleton caches pseudo categories for
 * collect, recent, hot, AR and manage and refills their makeups from the database on each request.
 * Stored categories are filtered by their makeups. getCategories holds the same lock as
 * syncWrapperWithFlag, and getArConcreteList the same lock as syncCategoryWrapper, so neither
 * reads halfway through a sync. noARTab decides whether the AR tab is added, whether the recent
 * tab may appear and how strictly stored categories are filtered.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.manager;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.query.RecentMakeupQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupSync;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPreloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 彩妆选项生成工具，用于给 Activity 展示端查询彩妆数据
 */

public class ThemeMakeupCategoryManager {

    /**
     * Each pseudo category is created on first use with its own negative id (-1001 collect, -1002
     * hot, -1003 manage, -1004 recent, -1005 AR) and then reused, so later calls only refresh its
     * makeups.
     */
    private ThemeMakeupCategory collectCategory;
    private ThemeMakeupCategory recentCategory;
    private ThemeMakeupCategory hotCategory;
    private ThemeMakeupCategory arCategory;
    private ThemeMakeupCategory manageCategory;

    /**
     * Built once by getNoneConcrete and recognized by isNoneConcrete through its makeupId "-1".
     */
    private ThemeMakeupConcrete noneConcrete;
    private List<String> hiddenNames = new ArrayList<>();

    public static boolean isNoneConcrete(ThemeMakeupConcrete concrete) {
        // Null returns false. Only makeupId is compared, so any makeup whose id is "-1" counts.
        return concrete != null && "-1".equals(concrete.getMakeupId());
    }

    public void clearHiddenNames() {
        hiddenNames.clear();
    }

    private ThemeMakeupCategoryManager() {

    }

    public static ThemeMakeupCategoryManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final ThemeMakeupCategoryManager INSTANCE = new ThemeMakeupCategoryManager();
    }

    /**
     * 过滤掉没有彩妆的分类；noARTab 为 true 时，非推荐分类还需要有已下载完成的彩妆才保留
     */
    @NonNull
    private List<ThemeMakeupCategory> filterCategories(boolean noARTab) {
        // Featured categories come first, then the rest. The list is appended to and then pruned
        // in place through its iterator.
        List<ThemeMakeupCategory> categoryList = ThemeMakeupCategoryQuery.listFeatured();
        categoryList.addAll(ThemeMakeupCategoryQuery.listActiveDesc());
        for (ListIterator<ThemeMakeupCategory> iterator = categoryList.listIterator(); iterator.hasNext(); ) {
            ThemeMakeupCategory category = iterator.next();
            // Each category's makeups are reloaded from the database on every call, replacing any
            // list already attached.
            category.setConcreteList(ThemeMakeupConcreteQuery.listByParent(category.getCategoryId()));
            // A category with an empty getConcreteList(noARTab) is always removed. Otherwise it is
            // kept when it is recommended or noARTab is false. With noARTab true, a
            // non-recommended category needs one FINISH makeup, so one with two INIT makeups is
            // removed.
            boolean filtered = ListUtils.isEmpty(category.getConcreteList(noARTab));
            if (!filtered) {
                if (category.getIsRecommend() || !noARTab) {
                    continue;
                }
                boolean hasDownloaded = false;
                for (ThemeMakeupConcrete concrete : category.getConcreteList(true)) {
                    if (DownloadStateHelper.getState(concrete) == DownloadState.FINISH) {
                        hasDownloaded = true;
                        break;
                    }
                }
                if (hasDownloaded) {
                    continue;
                }
            }
            iterator.remove();
        }
        return categoryList;
    }

    /**
     * 检查数据库中是否存在该彩妆
     */
    public static boolean isDownloaded(@NonNull ThemeMakeupConcrete concrete) {
        // Checks only that a row with this makeupId exists, not its download state.
        return ThemeMakeupConcreteQuery.findByKey(concrete.getMakeupId()) != null;
    }

    private ThemeMakeupCategory getCollectCategory(boolean noARTab) {
        if (collectCategory == null) {
            collectCategory = new ThemeMakeupCategory();
            collectCategory.setCategoryId(-1001);
            collectCategory.setIconViewType(false);
            collectCategory.setName(com.renvozo.library.util.a.ResourceHelper.getString(R.string.selfie_theme_collect_makeup));
        }
        // The argument is what getCategories passes, which is the inverse of its own noARTab.
        List<ThemeMakeupConcrete> concreteList = ThemeMakeupConcreteQuery.listEnabled(noARTab);
        collectCategory.setConcreteList(concreteList);
        return collectCategory;
    }

    private ThemeMakeupCategory getHotCategory() {
        if (hotCategory == null) {
            hotCategory = new ThemeMakeupCategory();
            hotCategory.setIconViewType(false);
            hotCategory.setCategoryId(-1002);
            hotCategory.setName("HOT");
        }
        // Every call also runs ThemeMakeupPreloader.downloadMissingConcretes, so each tab build
        // triggers it.
        List<ThemeMakeupConcrete> hotList = ThemeMakeupConcreteQuery.listVisibleOrdered();
        hotCategory.setConcreteList(hotList);
        ThemeMakeupPreloader.downloadMissingConcretes();
        return hotCategory;
    }

    private ThemeMakeupCategory getManageCategory() {
        if (manageCategory == null) {
            manageCategory = new ThemeMakeupCategory();
            manageCategory.setCategoryId(-1003);
            manageCategory.setIconViewType(true);
            manageCategory.setIconRes(R.drawable.theme_makeup_category_manager_sel);
            manageCategory.setTransparentIconRes(R.drawable.theme_makeup_transparent_category_manager_sel);
        }
        // Unlike the other pseudo categories, this one gets icons but no name and no makeups.
        return manageCategory;
    }

    private ThemeMakeupCategory getArCategory() {
        if (arCategory == null) {
            arCategory = new ThemeMakeupCategory();
            arCategory.setCategoryId(-1005);
            arCategory.setIconViewType(false);
            arCategory.setIsArCategory(true);
        }
        // Goes through getArConcreteList, so this takes wrapperLock while getCategories already
        // holds plainLock.
        List<ThemeMakeupConcrete> concreteList = getArConcreteList();
        arCategory.setConcreteList(concreteList);
        // The name is read from resources on every call, while the other pseudo categories set
        // theirs only on creation.
        arCategory.setName(com.renvozo.library.util.a.ResourceHelper.getString(R.string.theme_makeup_category_name_ar));
        return arCategory;
    }

    /**
     * 最近使用分类，列表为空时从数据库加载并加入最近使用队列
     */
    private ThemeMakeupCategory getRecentCategory() {
        if (recentCategory == null) {
            recentCategory = new ThemeMakeupCategory();
            recentCategory.setIconViewType(false);
            recentCategory.setCategoryId(-1004);
            recentCategory.setName(com.renvozo.library.util.a.ResourceHelper.getString(R.string.theme_recent_makeup));
        }
        // Null means not loaded yet; clearRecentConcretes sets it back to null to force a reload.
        // A non-null empty result stays cached until cleared.
        if (recentCategory.getRecentConcreteList() == null) {
            List<RecentMakeupConcrete> concreteList = RecentMakeupQuery.listRecent();
            if (!ListUtils.isEmpty(concreteList)) {
                // Walks the list from the end, so the last row is offered to the queue first.
                // Offers beyond its ten places return false and are ignored, but the full list is
                // still cached.
                for (int i = concreteList.size() - 1; i >= 0; i--) {
                    RecentMakeupConcrete makeupConcrete = concreteList.get(i);
                    makeupConcrete.setShowName(makeupConcrete.getName());
                    RecentMakeupQueue.getInstance().offerConcrete(makeupConcrete);
                    List<ThemeMakeupConcreteConfig> configEntityList = makeupConcrete.getConfigList();
                    if (!ListUtils.isEmpty(configEntityList)) {
                        for (ThemeMakeupConcreteConfig configEntity : configEntityList) {
                            // The returned material is not kept; the call is made on each config
                            // before the list is cached.
                            configEntity.getThemeMakeupMaterial();
                        }
                    }
                }
            }
            recentCategory.setRecentConcreteList(concreteList);
        }
        return recentCategory;
    }

    /**
     * 根据是否带 AR 分类，组合出要展示的分类列表
     */
    public List<ThemeMakeupCategory> getCategories(boolean noARTab) {
        // Tab order is collect, then recent, then hot, then the filtered stored categories, then
        // AR, then manage. Recent appears only when noARTab is false and hasRecentMakeup is true,
        // and AR only when noARTab is true.
        synchronized (ThemeMakeupSync.plainLock) {
            List<ThemeMakeupCategory> categoryList = new ArrayList<>();
            categoryList.add(getCollectCategory(!noARTab));
            if (!noARTab && ThemeMakeupPrefs.hasRecentMakeup()) {
                categoryList.add(getRecentCategory());
            }
            categoryList.add(getHotCategory());
            categoryList.addAll(filterCategories(noARTab));
            if (noARTab) {
                categoryList.add(getArCategory());
            }
            categoryList.add(getManageCategory());
            return categoryList;
        }
    }

    public List<ThemeMakeupConcrete> getArConcreteList() {
        synchronized (ThemeMakeupSync.wrapperLock) {
            // Waits for any running syncCategoryWrapper to finish, then reads the flagged makeups.
            return ThemeMakeupConcreteQuery.listFlagged();
        }
    }

    /**
     * 清空最近使用列表，下次获取时重新加载
     */
    public void clearRecentConcretes() {
        if (recentCategory != null) {
            // Only the cached list is dropped; the next getRecentCategory reloads it and offers
            // its rows to RecentMakeupQueue again.
            recentCategory.setRecentConcreteList(null);
        }
    }

    /**
     * 返回一个虚拟的「无」彩妆
     */
    public ThemeMakeupConcrete getNoneConcrete() {
        if (noneConcrete == null) {
            // The name is read from resources only when first built. The state is set to FINISH,
            // so download-state checks see it as finished.
            noneConcrete = new ThemeMakeupConcrete();
            noneConcrete.setMakeupId("-1");
            String makeupNone = BaseApplication.getBaseApplication().getResources().getString(R.string.makeup_none);
            noneConcrete.setName(makeupNone);
            DownloadStateHelper.setState(noneConcrete, DownloadState.FINISH);
            noneConcrete.setIsSupportReal(true);
        }
        return noneConcrete;
    }
}
