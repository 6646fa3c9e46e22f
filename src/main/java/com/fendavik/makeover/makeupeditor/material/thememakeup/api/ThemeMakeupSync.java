/*
 * Turns the category lists returned by the server into database entities and stores them. The two
 * sync methods each run under their own static lock and reuse any category or makeup already
 * stored under the same id or key. They set the AR flag on each category and its makeups, run
 * their delete queries, save the categories and then the makeups, and post an EventBus event.
 * saveCategories instead converts every bean afresh, picks names by the current language, marks
 * each category downloaded and saves without a lock. Insert orders come from incrementing the
 * current time in milliseconds, so list order is kept.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.EmptyHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩妆分类的同步方案
 * <p>
 * 把接口返回的分类和彩妆转换为数据库实体并保存。
 * 本地已存在的分类和彩妆用返回数据更新，否则新建并标记为需要更新。
 */
@SuppressWarnings("Duplicates")
public class ThemeMakeupSync {

    /**
     * 同步和读取分类列表时使用的锁
     */
    public static final Object plainLock = new Object();
    /**
     * 同步和读取另一组分类列表时使用的锁
     */
    public static final Object wrapperLock = new Object();

    /**
     * 同步彩妆分类列表：先删除旧数据，再保存转换后的分类和彩妆，最后发送刷新事件
     *
     * @param wrapperBean 接口返回的分类列表
     * @return 转换为数据库实体的分类列表
     */
    public static List<ThemeMakeupCategory> syncCategoryWrapper(ThemeMakeupCategoryWrapperBean wrapperBean) {
        // Held for the whole sync because getArConcreteList in ThemeMakeupCategoryManager takes
        // the same lock. It therefore never reads the flagged makeups between the deletes and the
        // saves below.
        synchronized (wrapperLock) {
            // The success flag is set on entry, before any conversion, so it is recorded even if a
            // later step throws.
            ThemeMakeupPrefs.setArCategorySuccess();
            List<ThemeMakeupCategory> convertedList = new ArrayList<>();
            // A null data list skips the loop but still runs both deletes, saves an empty list and
            // posts the event.
            List<ThemeMakeupCategoryBean> categoryBeanList = wrapperBean.getData();
            if (categoryBeanList != null) {
                int categoryBeanListSize = categoryBeanList.size();
                long current = System.currentTimeMillis();
                for (int i = 0; i < categoryBeanListSize; i++) {
                    ThemeMakeupCategoryBean categoryBean = categoryBeanList.get(i);
                    // The lookup runs before the deletes at the end, so a stored category is found
                    // and updated in place rather than rebuilt.
                    ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(categoryBean.getId());
                    if (category == null) {
                        category = categoryBean.convertToDBEntity();
                        category.setIsNew(true);
                        category.setIsUpdate(true);
                    } else {
                        categoryBean.updateDBEntity(category);
                    }
                    // This list's rows are the flagged ones that getArConcreteList reads and the
                    // deletes below replace.
                    category.setIsArCategory(true);
                    // Each category gets ++current, so orders rise strictly in list order: with
                    // current at 1000, three categories get 1001, 1002 and 1003.
                    category.setInsertOrder(++current);
                    convertedList.add(category);
                    // Must follow setIsArCategory, because saveConcretes copies that flag onto
                    // every makeup. It also attaches the concrete list that is saved after the
                    // deletes.
                    saveConcretes(category, categoryBean.getMakeups());
                }
            }
            // The deletes run only after every findById and findByKey above, so the loop sees rows
            // as they stood before this sync. They run before the saves, so these deletes cannot
            // affect the rows saved below.
            ThemeMakeupCategoryQuery.deleteSelected();
            ThemeMakeupConcreteQuery.deleteFlagged();
            /*
             保存更新列表：
             分类和彩妆都会自动匹配为新建或者覆盖
             */
            ThemeMakeupCategoryQuery.saveCategories(convertedList);
            // Each category's makeups come from the list saveConcretes attached, which leaves out
            // makeups outside the supported version range.
            for (ThemeMakeupCategory category : convertedList) {
                ThemeMakeupConcreteQuery.saveConcretes(category.getConcreteList());
            }
            // Posted only after all saves, so a subscriber that reloads on it reads the new rows.
            EventBus.getDefault().post(new EmptyHolder());
            return convertedList;
        }
    }

    /**
     * 直接转换并存储分类数据，分类和彩妆都标记为已下载
     *
     * @param categoryBeanList 彩妆分类列表
     * @return 转换为数据库实体的分类列表
     */
    public static List<ThemeMakeupCategory> saveCategories(List<ThemeMakeupCategoryBean> categoryBeanList) {
        // Unlike the sync methods, this takes no lock, looks nothing up and deletes nothing: every
        // bean becomes a new entity. A null list returns an empty list with no save and no event.
        List<ThemeMakeupCategory> convertedList = new ArrayList<>();
        if (null == categoryBeanList) {
            return convertedList;
        }
        int nearbySize = categoryBeanList.size();
        long current = System.currentTimeMillis();
        // timeOffset starts at current plus the count and drops by one per category. With current
        // 1000 and three beans, insert orders are 1001, 1002, 1003 and download times are 1002,
        // 1001, 1000.
        long timeOffset = current + nearbySize;
        // The language is read once; "zh" and "tw" pick those fields, and any other value falls
        // back to the English ones.
        String language = LanguageUtils.getLanguage();
        for (int i = 0; i < nearbySize; i++) {
            ThemeMakeupCategoryBean categoryBean = categoryBeanList.get(i);
            ThemeMakeupCategory insert = categoryBean.convertToDBEntity();
            insert.setInsertOrder(++current);
            String categoryName;
            String categoryDesc;
            if (language.equals("zh")) {
                categoryName = categoryBean.getName_zh();
                categoryDesc = categoryBean.getDesc_zh();
            } else if (language.equals("tw")) {
                categoryName = categoryBean.getName_tw();
                categoryDesc = categoryBean.getDesc_tw();
            } else {
                categoryName = categoryBean.getName_en();
                categoryDesc = categoryBean.getDesc_en();
            }
            insert.setIsUpdate(true);
            insert.setName(categoryName);
            insert.setDescription(categoryDesc);
            convertedList.add(insert);
            // convertConcretes saves the makeups itself, so they are stored before their
            // categories are saved below.
            convertConcretes(insert, categoryBean.getMakeups());
            // Set without checking any makeup's download state, unlike saveConcretes, which
            // derives the flag from its makeups.
            insert.setIsDownloaded(true);
            // 越靠前的分类下载时间越大
            insert.setDownloadTime(--timeOffset);
        }
        ThemeMakeupCategoryQuery.saveCategories(convertedList);
        // The second argument is fixed at false here, while syncWrapperWithFlag passes the stored
        // new-makeup flag.
        EventBus.getDefault().post(new ToggleState(true, false));
        return convertedList;
    }

    /**
     * 转换彩妆列表并关联到分类，同时判断分类是否已有下载完成的彩妆
     *
     * @param category 彩妆分类
     * @param makeups  彩妆列表
     */
    private static void saveConcretes(ThemeMakeupCategory category, List<ThemeMakeupCategoryBean.MakeupBean> makeups) {
        // Builds the category's makeup list for the sync methods without saving it; the caller
        // saves it after its deletes. makeups must not be null, since its size is read directly.
        List<ThemeMakeupConcrete> concretes = new ArrayList<>();
        // Insert orders restart from the current time on each call, so they order makeups within
        // one category.
        long currentTimeMillis = System.currentTimeMillis();
        boolean isDownloaded = false;
        for (int i = 0, size = makeups.size(); i < size; i++) {
            ThemeMakeupCategoryBean.MakeupBean makeupBean = makeups.get(i);
            // A makeup outside the supported version range gets no entity and no order, and it
            // does not count toward isDownloaded.
            if (!VersionUtils.isVersionSupported(makeupBean.getShow_maxversion(), makeupBean.getShow_minversion())) {
                continue;
            }
            ThemeMakeupConcrete savedConcrete = ThemeMakeupConcreteQuery.findByKey(makeupBean.getMaterial_id());
            ThemeMakeupConcrete saveConcrete;
            if (savedConcrete != null) {
                // The old version is read before updateDBEntity overwrites it. Only a strictly
                // higher value resets the state: stored 3 with returned 4 resets, while 4 with 4
                // keeps the download.
                int updateVersion = savedConcrete.getUpdateVersion();
                makeupBean.updateDBEntity(savedConcrete);
                if (updateVersion < savedConcrete.getUpdateVersion()) {
                    // 有新版本标记到初始化状态并标记非收藏
                    DownloadStateHelper.setState(savedConcrete, DownloadState.INIT);
                    savedConcrete.setIsFavorite(false);
                }
                saveConcrete = savedConcrete;
            } else {
                saveConcrete = makeupBean.convertToDBEntity();
                // A makeup seen for the first time marks its category as needing update, even when
                // the category itself was already stored.
                category.setIsUpdate(true);
            }
            saveConcrete.setInsertOrder(++currentTimeMillis);
            saveConcrete.setCategoryId(category.getCategoryId());
            // A makeup belongs to the list its category came from.
            saveConcrete.setIsFromArCategory(category.getIsArCategory());
            concretes.add(saveConcrete);
            // Once one kept makeup is FINISH, the flag stays true and later makeups are not
            // checked. A makeup just reset to INIT above does not count.
            if (!isDownloaded) {
                isDownloaded = DownloadStateHelper.getState(saveConcrete) == DownloadState.FINISH;
            }
        }
        category.setConcreteList(concretes);
        // If no makeup passes the version check, the list is empty and the category is marked not
        // downloaded.
        category.setIsDownloaded(isDownloaded);
    }

    /**
     * 同步彩妆分类列表，并根据接口返回的标记判断是否有新彩妆
     *
     * @param wrapperBean 接口返回的分类列表和标记
     * @return 转换为数据库实体的分类列表
     */
    public static List<ThemeMakeupCategory> syncWrapperWithFlag(ThemeMakeupCategoryWrapperBean wrapperBean) {
        // Mirrors syncCategoryWrapper under plainLock, which getCategories in
        // ThemeMakeupCategoryManager also holds, so a tab list is never built midway through this
        // sync. It clears the AR flag and uses the opposite pair of deletes.
        synchronized (plainLock) {
            ThemeMakeupPrefs.setCategorySuccess();
            List<ThemeMakeupCategory> convertedList = new ArrayList<>();
            List<ThemeMakeupCategoryBean> categoryBeanList = wrapperBean.getData();
            if (categoryBeanList != null) {
                int categoryBeanListSize = categoryBeanList.size();
                long current = System.currentTimeMillis();
                for (int i = 0; i < categoryBeanListSize; i++) {
                    ThemeMakeupCategoryBean categoryBean = categoryBeanList.get(i);
                    ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(categoryBean.getId());
                    if (category == null) {
                        category = categoryBean.convertToDBEntity();
                        category.setIsNew(true);
                        category.setIsUpdate(true);
                    } else {
                        categoryBean.updateDBEntity(category);
                    }
                    // A category this list shares with the AR one becomes a plain one again.
                    category.setIsArCategory(false);
                    category.setInsertOrder(++current);
                    convertedList.add(category);
                    saveConcretes(category, categoryBean.getMakeups());
                }
            }
            ThemeMakeupCategoryQuery.deleteUnselected();
            ThemeMakeupConcreteQuery.deleteUnflagged();
            /*
             保存更新列表：
             分类和彩妆都会自动匹配为新建或者覆盖
             */
            ThemeMakeupCategoryQuery.saveCategories(convertedList);
            for (ThemeMakeupCategory category : convertedList) {
                ThemeMakeupConcreteQuery.saveConcretes(category.getConcreteList());
            }
            // 标记与上次不同时表示有新彩妆
            String mixedFlag = wrapperBean.getFlag();
            // The flags are compared with equals, so any change, including a null flag from the
            // server, counts as new. The new flag is stored either way, so repeating the same flag
            // next time does not count as new.
            String format = ThemeMakeupPrefs.getCategoryApiUpdateFlag();
            boolean hasNew = !format.equals(mixedFlag);
            ThemeMakeupPrefs.setCategoryApiUpdateFlag(mixedFlag);
            // This method only ever raises hasNewThemeMakeup, so a later sync with an unchanged
            // flag keeps an earlier true.
            if (hasNew && !ThemeMakeupPrefs.hasNewThemeMakeup()) {
                ThemeMakeupPrefs.setHasNewThemeMakeup(true);
            }
            // The event carries the stored new-makeup flag, which can be true even when hasNew is
            // false.
            EventBus.getDefault().post(new ToggleState(true, ThemeMakeupPrefs.hasNewThemeMakeup()));
            return convertedList;
        }
    }

    /**
     * 转换彩妆列表后存储
     *
     * @param category 彩妆分类
     * @param makeups  彩妆列表
     */
    private static void convertConcretes(ThemeMakeupCategory category, List<ThemeMakeupCategoryBean.MakeupBean> makeups) {
        // Used only by saveCategories. Every makeup becomes a new entity with no version check or
        // lookup; the list is saved here and then attached to the category.
        List<ThemeMakeupConcrete> convertedList = new ArrayList<>();
        int size = makeups.size();
        long current = System.currentTimeMillis();
        for (int i = 0; i < size; i++) {
            ThemeMakeupCategoryBean.MakeupBean makeupBean = makeups.get(i);
            ThemeMakeupConcrete convert = makeupBean.convertToDBEntity();
            convert.setInsertOrder(++current);
            String concreteName;
            // The language is read again for each makeup, with the same rule as for categories:
            // zh, tw, otherwise English.
            String language = LanguageUtils.getLanguage();
            if (language.equals("zh")) {
                concreteName = makeupBean.getTitle_zh();
            } else if (language.equals("tw")) {
                concreteName = makeupBean.getTitle_tw();
            } else {
                concreteName = makeupBean.getTitle_en();
            }
            convert.setName(concreteName);
            convert.setCategoryId(category.getCategoryId());
            convertedList.add(convert);
            List<MakeupMaterialBean> materials = makeupBean.getMaterials();
            // The entity is already in the list, so materials parsed into it here are part of what
            // is saved below; a null materials list is skipped.
            if (materials != null) {
                MakeupConfigParser.parseMaterials(convert, materials);
            }
        }
        ThemeMakeupConcreteQuery.saveConcretes(convertedList);
        category.setConcreteList(convertedList);
    }
}
