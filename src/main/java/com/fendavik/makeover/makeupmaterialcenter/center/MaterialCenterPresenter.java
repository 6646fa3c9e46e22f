/*
 * Loads material center data for one tab off the main thread and returns it to the attached
 * callback. loadTab sets a loading flag and runs a LoadTabTask on ThreadUtils' executor. The flag
 * is cleared in onPostExecute, so calls made while a load runs are dropped, not queued. The task
 * asks MaterialRepository for three sections on the RECOMMEND tab or for one list on any other
 * tab, then delivers MaterialCenterData through onDataLoaded. createPlaceholders builds filler
 * categories that the adapter draws as blank cards.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialRepository;

import java.util.ArrayList;
import java.util.List;

public class MaterialCenterPresenter extends BasePresenter<MaterialCenterContract.Callback> {

    private boolean loading;

    public MaterialCenterPresenter(MaterialCenterContract.Callback callback) {
        super(callback);
    }

    /**
     * Calls getPlaceholderCategory once per slot. A count of 0 gives an empty list, and a negative
     * count makes the ArrayList constructor throw IllegalArgumentException.
     */
    public List<ThemeMakeupCategory> createPlaceholders(int count) {
        List<ThemeMakeupCategory> placeholderList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            placeholderList.add(MaterialRepository.getInstance().getPlaceholderCategory());
        }
        return placeholderList;
    }

    /**
     * isReset reaches the task as isRefresh and is passed on to every repository query.
     */
    public void loadTab(@NonNull MaterialCenterTab tab, boolean isReset) {
        if (loading) {
            return;
        }

        loading = true;
        new LoadTabTask(this, isReset)
                .executeOnExecutor(ThreadUtils.getExecutor(), tab);
    }

    boolean isLoading() {
        return loading;
    }

    private static class LoadTabTask extends ActivityAsyncTask<MaterialCenterTab, MaterialCenterContract.MaterialCenterData,
            MaterialCenterPresenter> {

        private boolean isRefresh;

        LoadTabTask(MaterialCenterPresenter base, boolean isRefresh) {
            super(base);
            this.isRefresh = isRefresh;
        }

        /**
         * Uses only the first tab. RECOMMEND fills recommend from the film id, plus the brand id
         * when isIncludeBrandTab() is true, and fills star and style, passing 6, 6 and 8 to
         * queryCategories. Every other tab fills items from getCategories.
         */
        protected MaterialCenterContract.MaterialCenterData load(MaterialCenterTab... materialCenterTabs) {
            MaterialCenterTab tab = materialCenterTabs[0];
            MaterialCenterContract.MaterialCenterData materialCenterData = new MaterialCenterContract
                    .MaterialCenterData();
            if (tab == MaterialCenterTab.RECOMMEND) {
                materialCenterData.setRecommend(MaterialRepository.getInstance()
                        .queryCategories(isRefresh, 6, MaterialCenterTab.isIncludeBrandTab()
                                ? new Object[]{MaterialCenterTab.BRAND.getId(), MaterialCenterTab.FILM.getId()}
                                : new Object[]{MaterialCenterTab.FILM.getId()}));
                materialCenterData.setStar(MaterialRepository.getInstance()
                        .queryCategories(isRefresh, 6, MaterialCenterTab.STAR.getId()));
                materialCenterData.setStyle(MaterialRepository.getInstance()
                        .queryCategories(isRefresh, 8, MaterialCenterTab.STYLE.getId()));
            } else {
                List<ThemeMakeupCategory> list = MaterialRepository.getInstance().getCategories(tab.getId(), isRefresh);
                materialCenterData.setItems(list);
            }
            return materialCenterData;
        }

        @Override
        protected void onPostExecute(@NonNull MaterialCenterPresenter presenter, MaterialCenterContract
                .MaterialCenterData materialCenterData) {
            // Cleared before the view check, so a detached view does not leave later loads
            // blocked.
            presenter.loading = false;
            MaterialCenterContract.Callback callback = presenter.getView();
            if (callback == null) {
                return;
            }
            callback.onDataLoaded(materialCenterData);
        }

        @Override
        protected MaterialCenterContract.MaterialCenterData doInBackground(MaterialCenterTab... materialCenterTabs) {
            // Runs load on the executor thread chosen in loadTab.
            return load(materialCenterTabs);
        }
    }
}
