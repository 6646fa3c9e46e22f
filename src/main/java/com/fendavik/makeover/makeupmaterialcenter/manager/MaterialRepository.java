/*
 * Builds the category and group data behind the material screens from the local makeup queries.
 * The category loaders run under ThemeMakeupSync.plainLock. They attach each category's concretes,
 * drop categories that have none, and recompute download state unless a download is running.
 * buildGroups turns downloaded categories into MaterialGroups of finished concretes. It reuses
 * cached group and item objects keyed by category and concrete, so selections survive reloads
 * unless reset is requested.
 */
package com.fendavik.makeover.makeupmaterialcenter.manager;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupSync;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class MaterialRepository {

    private static final String TAG = "Debug_" + MaterialRepository.class.getSimpleName();

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily without explicit locking.
     */
    private static final class InstanceHolder {
        private static final MaterialRepository INSTANCE = new MaterialRepository();
    }

    private ThemeMakeupCategory placeholderCategory;
    /**
     * Keyed by the category and concrete objects themselves, so reuse across loads depends on
     * their equals and hashCode; both maps are emptied when buildGroups runs with reset.
     */
    private HashMap<ThemeMakeupCategory, MaterialGroup> groupCache = new HashMap<>(8);
    private HashMap<ThemeMakeupConcrete, MaterialItem> itemCache = new HashMap<>(8);

    private MaterialRepository() {
    }

    public static MaterialRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void applyDownloadStates(List<ThemeMakeupCategory> categories, boolean onlySupportReal) {
        // A ListIterator allows categories to be removed during iteration without a
        // ConcurrentModificationException.
        ListIterator<ThemeMakeupCategory> listIterator = categories.listIterator();
        while (listIterator.hasNext()) {
            ThemeMakeupCategory category = listIterator.next();
            // Concretes are always reloaded from the query, replacing any list the category
            // already held.
            category.setConcreteList(ThemeMakeupConcreteQuery.listByParent(category.getCategoryId()));

            // A category whose list, under the onlySupportReal filter, is empty is removed from
            // the caller's list.
            if (ListUtils.isEmpty(category.getConcreteList(onlySupportReal))) {
                listIterator.remove();
                continue;
            }

            // Categories mid-download keep their state; others become FINISH when every concrete
            // has finished and INIT otherwise.
            if (category.getDownloadState() == DownloadState.DOWNLOADING) {
                continue;
            }

            boolean allDownloaded = isAllDownloaded(category);
            category.setDownloadState(allDownloaded ? DownloadState.FINISH : DownloadState.INIT);
        }
    }

    /**
     * Loads one category by id and fills in its concretes, reusing a list already attached and
     * querying only when there is none. It returns null for an unknown id, and returns the
     * category with its state untouched when it has no concretes.
     */
    public ThemeMakeupCategory getValidCategory2(long categoryId) {
        ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(categoryId);
        if (category == null) {
            Debug.c(TAG, "getValidCategory()...category = null");
            return null;
        }

        List<ThemeMakeupConcrete> concreteList = category.getConcreteList();
        if (concreteList == null) {
            concreteList = ThemeMakeupConcreteQuery.listByParent(categoryId);
        }
        // Set even when empty, so callers get an empty list rather than null.
        category.setConcreteList(concreteList);
        if (ListUtils.isEmpty(concreteList)) {
            Debug.c(TAG, "getValidCategory()...makeupConcreteList is empty");
            return category;
        }

        if (category.getDownloadState() == DownloadState.DOWNLOADING) {
            // 下载中的话，不做任何处理
        } else {
            // Unlike applyDownloadStates, the not-downloaded branch also resets the finish
            // animation state to 0.
            if (isAllDownloaded(category)) {
                category.setDownloadState(DownloadState.FINISH);
            } else {
                category.setDownloadState(DownloadState.INIT);
                category.setFinishAnimState(0);
            }
        }

        return category;
    }

    public List<ThemeMakeupCategory> getCategories(int group, boolean onlySupportReal) {
        // Lock shared with ThemeMakeupSync, so the query and state updates do not interleave with
        // other code holding the same lock.
        synchronized (ThemeMakeupSync.plainLock) {
            List<ThemeMakeupCategory> categories = ThemeMakeupCategoryQuery.listByGroup(group);
            applyDownloadStates(categories, onlySupportReal);
            return categories;
        }
    }

    public List<ThemeMakeupCategory> getCategories(boolean onlySupportReal) {
        synchronized (ThemeMakeupSync.plainLock) {
            List<ThemeMakeupCategory> categories = ThemeMakeupCategoryQuery.listOrdered();
            applyDownloadStates(categories, onlySupportReal);
            return categories;
        }
    }

    public List<ThemeMakeupCategory> queryCategories(boolean onlySupportReal, int group, Object... args) {
        synchronized (ThemeMakeupSync.plainLock) {
            List<ThemeMakeupCategory> categories = ThemeMakeupCategoryQuery.listTopByGroups(group, args);
            applyDownloadStates(categories, onlySupportReal);
            return categories;
        }
    }

    /**
     * reset true clears both caches, so every group and item is new and unselected. false reuses
     * cached objects and recomputes each group's checked flag and count from its items' selection.
     */
    public List<MaterialGroup> buildGroups(boolean reset, boolean onlySupportReal) {
        if (reset) {
            groupCache.clear();
            itemCache.clear();
        }
        List<MaterialGroup> groups = new ArrayList<>();
        // Returns categories already filtered and state-updated; the concretes are queried again
        // per category below.
        List<ThemeMakeupCategory> categories = getCategories(onlySupportReal);
        for (ThemeMakeupCategory category : categories) {
            // Only categories flagged as downloaded become groups.
            if (!category.getIsDownloaded()) {
                continue;
            }
            List<ThemeMakeupConcrete> concreteList =
                    ThemeMakeupConcreteQuery.listByParent(category.getCategoryId());
            MaterialGroup materialGroup = groupCache.get(category);
            if (materialGroup == null) {
                materialGroup = new MaterialGroup();
                groupCache.put(category, materialGroup);
            }
            List<MaterialItem> materialItemList = new ArrayList<>();
            boolean uncheckedItem = false;
            int selectedCount = 0;
            for (ThemeMakeupConcrete concrete : concreteList) {
                // Items come only from finished concretes, and in real-only mode only from those
                // that support real.
                if (onlySupportReal && !concrete.getIsSupportReal()) {
                    continue;
                }
                if (DownloadStateHelper.getState(concrete) != DownloadState.FINISH) {
                    continue;
                }
                MaterialItem materialItem = itemCache.get(concrete);
                if (materialItem == null) {
                    materialItem = new MaterialItem();
                    itemCache.put(concrete, materialItem);
                }
                // Cached items are rebound to the current concrete and group on every load.
                materialItem.setConcrete(concrete);
                materialItem.setGroup(materialGroup);
                if (reset) {
                    materialItem.setSelected(false);
                }
                if (!materialItem.isSelected()) {
                    uncheckedItem = true;
                } else {
                    selectedCount++;
                }
                materialItemList.add(materialItem);
            }
            // Example without reset: items selected, selected and unselected give a count of 2 and
            // an unchecked group, while all selected gives a checked group. With reset the group
            // is freshly created, so its count stays 0.
            if (reset) {
                materialGroup.setChecked(false);
            } else {
                if (uncheckedItem) {
                    materialGroup.setChecked(false);
                } else {
                    materialGroup.setChecked(true);
                }
                materialGroup.setSelectedCount(selectedCount);
            }

            // A category with no qualifying items is skipped, though its group remains in the
            // cache.
            if (materialItemList.isEmpty()) {
                continue;
            }
            materialGroup.setItems(materialItemList);
            materialGroup.setCategory(category);
            groups.add(materialGroup);
        }
        return groups;
    }

    public boolean isAllDownloaded(ThemeMakeupCategory category) {
        // Returns true for an empty concrete list.
        for (ThemeMakeupConcrete concrete : category.getConcreteList()) {
            if (DownloadStateHelper.getState(concrete) != DownloadState.FINISH) {
                return false;
            }
        }
        return true;
    }

    /**
     * Created on the first request and reused afterwards, so isPlaceholder compares by identity;
     * before that first call it returns false for any non-null category.
     */
    public ThemeMakeupCategory getPlaceholderCategory() {
        if (placeholderCategory == null) {
            placeholderCategory = new ThemeMakeupCategory();
        }
        return placeholderCategory;
    }

    public boolean isPlaceholder(ThemeMakeupCategory category) {
        return placeholderCategory == category;
    }

}
