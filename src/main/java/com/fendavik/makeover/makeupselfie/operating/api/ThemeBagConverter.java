/*
 * Turns a makeup bag from the server into stored theme-makeup rows. Under a shared lock it creates
 * or updates the category, merges each material into an existing or new concrete, saves both, and
 * returns the category's concrete list. During the merge, materials outside the supported version
 * range are dropped. A material republished with a higher update version has its download and
 * favorite state reset.
 */
package com.fendavik.makeover.makeupselfie.operating.api;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupCategoryBean;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupSync;

import java.util.ArrayList;
import java.util.List;

public class ThemeBagConverter {
    public static List<ThemeMakeupConcrete> convertBagToConcretes(ThemeMakeupCategoryBean bag) {
        // Holds ThemeMakeupSync.plainLock for the whole lookup, merge and save, so other code
        // locking the same object never sees a half-merged category.
        synchronized (ThemeMakeupSync.plainLock) {
            ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(bag.getId());

            if (category == null) { // 服务器新增 新增本地数据并标记为新分类
                category = bag.convertToDBEntity();
                category.setIsNew(true);
                category.setIsUpdate(true);
            } else { // 分类已经存在 更新分类数据
                bag.updateDBEntity(category);
            }

            // Must run before both saves, because it replaces the category's concrete list, which
            // updateConcretes then writes.
            mergeMakeups(category, bag.getMakeups()); // 合并新旧素材数据

            ThemeMakeupCategoryQuery.saveCategory(category); // 保存分类数据
            ThemeMakeupConcreteQuery.updateConcretes(category.getConcreteList()); // 保存所有素材数据

            return category.getConcreteList(true);
        }
    }

    private static void mergeMakeups(ThemeMakeupCategory category, List<ThemeMakeupCategoryBean.MakeupBean> makeups) {
        List<ThemeMakeupConcrete> concretes = new ArrayList<>();

        for (int i = 0; i < makeups.size(); i++) {
            ThemeMakeupCategoryBean.MakeupBean bean = makeups.get(i);

            if (!VersionUtils.isVersionSupported(bean.getShow_maxversion(), bean.getShow_minversion())) {
                continue;
            }

            ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey(bean.getMaterial_id());

            if (concrete != null) { // 新旧同时存在
                int preVersion = concrete.getUpdateVersion(); // 原有素材版本
                bean.updateDBEntity(concrete); // 更新数据
                // Example: a stored version of 3 and a bean version of 4 mean a republish, so the
                // old downloaded file no longer applies. Equal versions keep both the download and
                // favorite state.
                if (preVersion < concrete.getUpdateVersion()) { // 服务器重新发布
                    DownloadStateHelper.setState(concrete, DownloadState.INIT); // 下载状态重置
                    concrete.setIsFavorite(false); // 收藏状态重置
                }
            } else { // 服务器新增
                concrete = bean.convertToDBEntity();
                category.setIsUpdate(true); // 该bag更新
            }

            concrete.setCategoryId(category.getCategoryId());
            concretes.add(concrete);
        }

        // The list is rebuilt from this response only, so a material absent from the bag or
        // skipped by the version check is not in the category's list afterwards.
        category.setConcreteList(concretes);
    }
}
