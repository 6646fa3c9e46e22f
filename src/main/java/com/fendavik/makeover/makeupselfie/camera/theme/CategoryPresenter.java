/*
 * Loads theme makeup categories for the camera picker and finds a makeup inside categories already
 * loaded. onDataChanged cancels any running LoadCategoryTask and starts a new one on the shared
 * executor. The task calls onLoadStarted, fetches the categories from ThemeMakeupCategoryManager
 * in the background, then passes the list to the view, or reports onLoadFailed if it was
 * cancelled. Both find methods accept only concretes whose download is FINISH. Download actions
 * check the network first.
 */
package com.fendavik.makeover.makeupselfie.camera.theme;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.FinderResult;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.e.NetworkHelper;

import java.util.List;

public class CategoryPresenter extends BasePresenter<ThemeMakeupCallbacks.LoadCallbacks> implements ThemeMakeupCallbacks.PickerCallbacks {

    private static final String TAG = "Debug_" + CategoryPresenter.class.getSimpleName();
    /**
     * Controls whether hidden concretes are included, both in the find scans and in the category
     * load.
     */
    private boolean includeHidden;
    private LoadCategoryTask loadTask;

    CategoryPresenter(ThemeMakeupCallbacks.LoadCallbacks view, boolean includeHidden) {
        super(view);
        this.includeHidden = includeHidden;
    }

    /**
     * Shows the network error toast as a side effect when offline, so callers simply return on
     * false.
     */
    private boolean isNetworkAvailable() {
        boolean networkAvailable = NetworkHelper.isConnected(BaseApplication.getApplication());
        if (!networkAvailable) {
            ToastUtils.show(R.string.net_error_content);
        }
        return networkAvailable;
    }

    /**
     * 只找一个结论，要么找到某类下的某妆容，要么找不到。
     */
    @Override
    public FinderResult findMakeup(List<ThemeMakeupCategory> categories, long categoryId, String makeupId) {
        // A zero category id or an empty makeup id returns null without scanning.
        if (categoryId == 0 || TextUtils.isEmpty(makeupId))
            return null;
        FinderResult result = null;
        for (int i = 0; i < categories.size(); i++) {
            ThemeMakeupCategory category = categories.get(i);
            if (categoryId != category.getCategoryId())
                continue;

            // Once the category id matches, a result is returned even if no concrete matches, with
            // only the category and its index set. For example, with categories [A(id 5), B(id
            // 7)], categoryId 7 and an unknown makeupId give categoryIndex 1 and no concrete.
            result = new FinderResult();
            result.setCategoryIndex(i);
            result.setCategory(category);

            // "-1" selects the shared none concrete with index -1 and skips the concrete scan.
            if (makeupId.equals("-1")) {
                result.setConcreteIndex(-1);
                result.setConcrete(ThemeMakeupCategoryManager.getInstance().getNoneConcrete());
                break;
            }

            List<ThemeMakeupConcrete> concreteList = category.getConcreteList(includeHidden);
            for (int j = 0; j < concreteList.size(); j++) {
                ThemeMakeupConcrete concrete = concreteList.get(j);
                // A matching id that is not fully downloaded is skipped, so the scan continues and
                // may end with no concrete.
                if (makeupId.equals(concrete.getMakeupId()) && DownloadStateHelper.getState(concrete) == DownloadState.FINISH) {
                    result.setConcreteIndex(j);
                    result.setConcrete(concrete);
                    break;
                }
            }
            // Only the first category with a matching id is examined.
            break;
        }
        return result;
    }

    /**
     * Searches every category by makeup id alone. The first downloaded match wins, ordered by
     * category and then by concrete, and null is returned when nothing matches.
     */
    @Override
    public FinderResult findMakeupById(List<ThemeMakeupCategory> categories, String makeupId) {
        if (TextUtils.isEmpty(makeupId))
            return null;
        FinderResult result = null;
        for (int i = 0; i < categories.size(); i++) {//遍历每一分类
            ThemeMakeupCategory category = categories.get(i);
            List<ThemeMakeupConcrete> concreteList = category.getConcreteList(includeHidden);
            if (ListUtils.isEmpty(concreteList))
                continue;

            for (int j = 0;j < concreteList.size(); j++) {//遍历该分类的每一个妆容
                ThemeMakeupConcrete concrete = concreteList.get(j);
                if (makeupId.equals(concrete.getMakeupId()) && DownloadStateHelper.getState(concrete) == DownloadState.FINISH) {
                    result = new FinderResult();
                    result.setCategoryIndex(i);
                    result.setCategory(category);
                    // Reached only when a listed concrete itself has id "-1" and is downloaded.
                    // The result then points at the shared none concrete with index -1 rather than
                    // at the listed one.
                    if (makeupId.equals("-1")) {
                        result.setConcreteIndex(-1);
                        result.setConcrete(ThemeMakeupCategoryManager.getInstance().getNoneConcrete());
                    } else {
                        result.setConcreteIndex(j);
                        result.setConcrete(concrete);
                    }
                    break;
                }
            }
            if (result != null)
                break;
        }
        return result;
    }

    @Override
    public void onDataChanged() {
        // cancel(false) does not interrupt a background fetch that is already running. It marks
        // the older task as cancelled before the new task starts.
        if (hasFavorites()) {
            Debug.c(TAG, "loadCategoryList()...isLoadCategoryTaskRunning,cancel task");
            loadTask.cancel(false);
        }
        loadTask = new LoadCategoryTask(this);
        // includeHidden is passed as the single Boolean parameter that fetchCategories reads as
        // params[0].
        loadTask.executeOnExecutor(ThreadUtils.getExecutor(), new Boolean[]{includeHidden});
    }

    @Override
    public void onCategoryChosen(ThemeMakeupCategory category, ThemeMakeupDownloader.CategoryFilter filter) {
        if (!isNetworkAvailable())
            return;
        // The filter is set just before start and reset to null right after, so the downloader
        // holds no filter once start returns.
        ThemeMakeupDownloader downloader = new ThemeMakeupDownloader(category);
        downloader.setCategoryFilter(filter);
        downloader.start();
        downloader.setCategoryFilter(null);
    }

    @Override
    public void onFavoriteToggled(ThemeMakeupConcrete result, boolean loginOrRegister) {
        if (!isNetworkAvailable())
            return;

        // Runs only when online, and starts a MakeupDownloadTask for the concrete with its flag
        // set to true.
        new MakeupDownloadTask(result, true).start();
    }

    @Override
    public boolean hasFavorites() {
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    /**
     * Declared static so it holds no implicit reference to the presenter. The presenter is passed
     * to the ActivityAsyncTask base and comes back as the Object argument of each callback.
     */
    private static class LoadCategoryTask extends ActivityAsyncTask {

        LoadCategoryTask(CategoryPresenter presenter) {
            super(presenter);
        }

        protected List<ThemeMakeupCategory> fetchCategories(Boolean... params) {
            boolean includeHidden = params[0];
            ThemeMakeupCategoryManager manager = ThemeMakeupCategoryManager.getInstance();
            return manager.getCategories(includeHidden);
        }

        protected void showLoading(CategoryPresenter presenter) {
            ThemeMakeupCallbacks.LoadCallbacks view = presenter.getView();
            // The view may be gone by the time a callback runs, so each callback returns quietly
            // when getView is null.
            if (view == null)
                return;
            view.onLoadStarted();
        }

        protected void showCategories(@NonNull CategoryPresenter presenter, List<ThemeMakeupCategory> categories) {
            ThemeMakeupCallbacks.LoadCallbacks view = presenter.getView();
            if (view == null)
                return;
            view.onLoadFailed();
            view.onCategoriesLoaded(categories);
        }

        @Override
        protected void onPreExecute(Object presenter) {
            showLoading((CategoryPresenter) presenter);
        }

        @Override
        protected void onPostExecute(@NonNull Object presenter, Object makeupCategories) {
            showCategories((CategoryPresenter) presenter, (List<ThemeMakeupCategory>) makeupCategories);
        }

        @Override
        protected void onTaskCancelled(@NonNull Object presenter) {
            // Runs the base handling first, then reports the cancellation to the view as a failed
            // load.
            super.onTaskCancelled(presenter);
            Debug.c(TAG, "LoadCategoryTask onCancelled()...");
            CategoryPresenter categoryPresenter = (CategoryPresenter) presenter;
            ThemeMakeupCallbacks.LoadCallbacks view = categoryPresenter.getView();
            if (view == null)
                return;
            view.onLoadFailed();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchCategories((Boolean[]) params);
        }
    }

}
