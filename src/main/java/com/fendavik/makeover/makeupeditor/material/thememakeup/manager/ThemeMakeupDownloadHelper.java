/*
 * Updates a makeup's stored category after the makeup finishes downloading, and saves edited
 * category lists, posting a ToggleState event when the tabs need a refresh. Both methods return
 * true exactly when they posted that event.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.manager;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 彩妆下载完成后更新所属分类的状态
 */
@SuppressWarnings("Duplicates")
public class ThemeMakeupDownloadHelper {

    public static boolean onConcreteDownloaded(ThemeMakeupConcrete concrete) {
        // If no stored category matches the makeup's category id, nothing changes and false is
        // returned.
        ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(concrete.getCategoryId());
        if (category != null) {
            if (category.getIsDownloaded()) {
                if (!concrete.getIsSupportReal()) {
                    return false;
                }
                // For a category already marked downloaded, the event is posted only when no other
                // makeup in it is FINISH. Other makeups are told apart by object identity, not by
                // key; a makeup whose getIsSupportReal is false returns false at once.
                List<ThemeMakeupConcrete> concreteList = category.getConcreteList(true);
                if (concreteList == null) {
                    return false;
                }
                boolean makeupDownloaded = false;
                for (ThemeMakeupConcrete otherConcrete : concreteList) {
                    if (otherConcrete != concrete
                            && DownloadStateHelper.getState(otherConcrete) == DownloadState.FINISH) {
                        makeupDownloaded = true;
                        break;
                    }
                }
                if (!makeupDownloaded) {
                    EventBus.getDefault().post(new ToggleState());
                    return true;
                }
            } else {
                // The first download stamps the current time. Only a non-recommended category is
                // also flagged for update and triggers the event.
                category.setIsDownloaded(true);
                category.setDownloadTime(System.currentTimeMillis());
                if (!category.getIsRecommend()) {
                    category.setIsUpdate(true);
                    ThemeMakeupCategoryQuery.updateCategory(category);
                    EventBus.getDefault().post(new ToggleState());
                    return true;
                } else {
                    // 推荐分类只保存，不发送刷新事件
                    ThemeMakeupCategoryQuery.updateCategory(category);
                }
            }
        }
        return false;
    }

    /**
     * 存储分类列表并发送刷新事件
     */
    public static boolean saveCategoryList(List<ThemeMakeupCategory> list) {
        // A null or empty list returns false without touching the database.
        if (list == null || list.isEmpty()) {
            return false;
        }
        ThemeMakeupCategoryQuery.updateCategories(list);
        // 列表关联分类被更新
        EventBus.getDefault().post(new ToggleState());
        return true;
    }
}
