/*
 * Drives the theme makeup picker: it loads category lists and selection weights on background
 * tasks, forwards item clicks to a listener, and starts downloads only while the network is up.
 * onRefresh replaces any running category load and reports start, result or failure through the
 * view callback. onConcreteUpdated picks a makeup to select, first by weights, then at random,
 * then the "-1" none entry, and hands that category id and makeup id to the view's onLoadKey. The
 * weight list is built once and cached in the presenter until reset clears it, so later selections
 * skip the background load.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupWeight;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.material.download.CustomConcreteDownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.FinderResult;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPicker;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupListener;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;

public class ThemeMakeupPresenter extends BasePresenter<ThemeMakeupListeners.ThemeLoadCallback> implements ThemeMakeupListeners.ThemeMakeupCallback {
  private static final String tag = "Debug_" + ThemeMakeupPresenter.class.getSimpleName();

  /**
   * Fixed at construction; it chooses which concrete list queryConcrete searches and which
   * categories onRefresh loads.
   */
  private boolean selfie;
  /**
   * Most recent category load. isBusy reads its status, and onRefresh cancels it before replacing
   * it.
   */
  private LoadCategoryTask loadTask;
  /**
   * Cached selection weights. Null means not loaded yet or cleared by reset, and then the next
   * onConcreteUpdated loads them again in the background.
   */
  private List<ThemeMakeupWeight> weights;

  ThemeMakeupPresenter(ThemeMakeupListeners.ThemeLoadCallback callback, boolean selfie) {
    super(callback);
    this.selfie = selfie;
  }

  /**
   * Finds the first category whose id equals categoryId and, only inside it, a downloaded concrete
   * with concreteId. Returns null when categoryId is 0, concreteId is empty or no category
   * matches. A match whose concrete is absent or not downloaded still returns a result with only
   * the category filled. Example: categories with ids [5, 7], categoryId 7 and id "-1" give
   * category index 1, concrete index -1 and the shared none concrete.
   */
  @Override
  public FinderResult queryConcrete(List<ThemeMakeupCategory> categories, long categoryId, String concreteId) {
    if (categoryId == 0 || TextUtils.isEmpty(concreteId)) {
      return null;
    }

    FinderResult result = null;
    for (int i = 0; i < categories.size(); i++) {
      ThemeMakeupCategory category = categories.get(i);
      if (categoryId != category.getCategoryId()) {
        continue;
      }
      result = new FinderResult();
      result.setCategoryIndex(i);
      result.setCategory(category);
      if (concreteId.equals("-1")) {
        result.setConcreteIndex(-1);
        result.setConcrete(ThemeMakeupCategoryManager.getInstance().getNoneConcrete());
        break;
      }
      List<ThemeMakeupConcrete> concreteList = category.getConcreteList(selfie);
      for (int j = 0; j < concreteList.size(); j++) {
        ThemeMakeupConcrete concrete = concreteList.get(j);
        // A concrete with the right id whose download state is not FINISH is skipped, and the
        // search goes on through the rest of the list.
        if (!concreteId.equals(concrete.getMakeupId()) || DownloadStateHelper.getState(concrete) != DownloadState.FINISH) {
          continue;
        }
        result.setConcreteIndex(j);
        result.setConcrete(concrete);
        break;
      }
      break;
    }
    return result;
  }

  /**
   * cancel(false) asks the running load to stop without interrupting its thread. The field is then
   * overwritten, so isBusy tracks only the new task, which always runs with the current selfie
   * flag.
   */
  @Override
  public void onRefresh() {
    if (isBusy()) {
      Debug.c(tag, "loadCategoryList()...isLoadCategoryTaskRunning,cancel task");
      loadTask.cancel(false);
    }
    loadTask = new LoadCategoryTask(this);
    loadTask.executeOnExecutor(ThreadUtils.getExecutor(), new Boolean[]{selfie});
  }

  /**
   * Starts a download for the recent entry. When offline it returns after the toast shown by
   * checkNetwork.
   */
  @Override
  public void onRecentSelected(RecentMakeupConcrete concrete) {
    if (!checkNetwork()) {
      return;
    }
    CustomConcreteDownloadTask downloadTask = new CustomConcreteDownloadTask(concrete);
    downloadTask.start();
  }

  /**
   * A null listener drops the click silently; otherwise the category, concrete and position go
   * straight to it.
   */
  @Override
  public void onRecentClick(ThemeMakeupCategory category, RecentMakeupConcrete concrete, ThemeMakeupListener listener, int pos) {
    if (listener == null) {
      return;
    }
    listener.onRecentSelected(category, concrete, pos);
  }

  /**
   * Uses the same null rule as onRecentClick.
   */
  @Override
  public void onConcreteClick(ThemeMakeupCategory category, ThemeMakeupConcrete concrete, ThemeMakeupListener listener) {
    if (listener == null) {
      return;
    }
    listener.onConcreteChanged(category, concrete);
  }

  /**
   * The filter is set only around the start() call and cleared right after, so the downloader
   * object holds no filter once start returns.
   */
  @Override
  public void onCategoryChanged(ThemeMakeupCategory category, ThemeMakeupDownloader.CategoryFilter filter) {
    if (!checkNetwork()) {
      return;
    }
    ThemeMakeupDownloader downloader = new ThemeMakeupDownloader(category);
    downloader.setCategoryFilter(filter);
    downloader.start();
    downloader.setCategoryFilter(null);
  }

  /**
   * Needs a connection. It starts a MakeupDownloadTask for the concrete with true as its second
   * argument.
   */
  @Override
  public void onFavoriteChanged(ThemeMakeupConcrete concrete, boolean favorite) {
    if (!checkNetwork()) {
      return;
    }
    new MakeupDownloadTask(concrete, true).start();
  }

  /**
   * The first call after construction or reset loads weights in the background and selects once
   * they arrive. Later calls select at once from the cached list.
   */
  @Override
  public void onConcreteUpdated(boolean isRecent, ThemeMakeupConcrete selected, List<ThemeMakeupCategory> categories) {
    if (weights == null) {
      new LoadWeightsTask(this, isRecent, selected, categories).executeOnExecutor(ThreadUtils.getExecutor(), new Void[0]);
    } else {
      ThemeMakeupListeners.ThemeLoadCallback callback = getView();
      applySelection(callback, weights, isRecent, selected, categories);
    }
  }

  /**
   * Shows the network-error toast when offline. Callers return early on false, so no download
   * starts.
   */
  private boolean checkNetwork() {
    boolean accessible = com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication());
    if (!accessible) {
      ToastUtils.show(R.string.net_error_content);
    }
    return accessible;
  }

  private void applySelection(ThemeMakeupListeners.ThemeLoadCallback callback, List<ThemeMakeupWeight> weights, boolean isRecent, ThemeMakeupConcrete selected, List<ThemeMakeupCategory> categories) {
    // 先按权重选妆容，选不到时随机选取，都没有时用 -1（原图）
    long categoryId = 0;
    String concreteId = null;
    // The current selection's id, or null when nothing is selected, goes to randomWeight along
    // with the cached weights.
    ThemeMakeupPicker.WeightResult weightResult = ThemeMakeupPicker.randomWeight(weights, selected == null ? null : selected.getMakeupId());
    // A non-null weight result wins even if its makeupId is null. In that case randomConcrete is
    // not tried and the fallback below applies.
    if (weightResult != null) {
      concreteId = weightResult.makeupId;
      categoryId = weightResult.categoryId;
    } else {
      ThemeMakeupConcrete finalRandom = ThemeMakeupPicker.randomConcrete(isRecent, categories);
      if (finalRandom != null) {
        concreteId = finalRandom.getMakeupId();
        categoryId = finalRandom.getCategoryId();
      }
    }
    if (concreteId == null) {
      categoryId = -1002L;
      concreteId = "-1";
    }
    // Example: with no weighted pick and no random concrete this calls onLoadKey(-1002, "-1").
    // queryConcrete maps that key to the none concrete only if a category with id -1002 exists.
    callback.onLoadKey(categoryId, concreteId);
  }

  /**
   * True while the last category load is PENDING or RUNNING; false before the first refresh.
   */
  @Override
  public boolean isBusy() {
    return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
  }

  /**
   * Empties the cached list in place before dropping it, so any other holder of the same list also
   * sees it empty. The next onConcreteUpdated then rebuilds the weights.
   */
  @Override
  public void reset() {
    if (weights != null) {
      weights.clear();
      weights = null;
    }
  }

  /**
   * Loads categories off the main thread for the selfie flag passed as its single parameter, then
   * hands them to the view.
   */
  private static class LoadCategoryTask extends ActivityAsyncTask {

    LoadCategoryTask(ThemeMakeupPresenter presenter) {
      super(presenter);
    }

    protected List<ThemeMakeupCategory> loadCategories(Boolean... params) {
      // Expects exactly one non-null Boolean, as onRefresh passes. An empty array or a null
      // element would throw here.
      boolean selfie = params[0];
      return ThemeMakeupCategoryManager.getInstance().getCategories(selfie);
    }

    protected void onPreExecute(ThemeMakeupPresenter presenter) {
      ThemeMakeupListeners.ThemeLoadCallback callback = presenter.getView();
      if (callback == null) {
        return;
      }
      callback.onLoadStart();
    }

    /**
     * Returns without notifying when the view is null. Otherwise the view gets onLoadFailed and
     * then onLoaded with the loaded list, in that order.
     */
    protected void onPostExecute(@NonNull ThemeMakeupPresenter callbackRunner, List<ThemeMakeupCategory> categories) {
      ThemeMakeupListeners.ThemeLoadCallback callback = callbackRunner.getView();
      if (callback == null) {
        return;
      }
      callback.onLoadFailed();
      callback.onLoaded(categories);
    }

    /**
     * The raw Object overrides from ActivityAsyncTask cast to the typed overloads. The casts rely
     * on doInBackground returning a category list.
     */
    @Override
    protected void onPreExecute(Object presenter) {
      onPreExecute((ThemeMakeupPresenter) presenter);
    }

    @Override
    protected void onPostExecute(@NonNull Object callbackRunner, Object categories) {
      onPostExecute((ThemeMakeupPresenter) callbackRunner, (List) categories);
    }

    /**
     * Runs the base cancel handling first, then reports onLoadFailed, but only to a view that is
     * still present.
     */
    protected void onTaskCancelled(@NonNull ThemeMakeupPresenter callbackRunner) {
      super.onTaskCancelled(callbackRunner);
      Debug.c(tag, "LoadCategoryTask onCancelled()...");
      ThemeMakeupListeners.ThemeLoadCallback callback = callbackRunner.getView();
      if (callback == null) {
        return;
      }
      callback.onLoadFailed();
    }

    @Override
    protected void onTaskCancelled(@NonNull Object callbackRunner) {
      onTaskCancelled((ThemeMakeupPresenter) callbackRunner);
    }

    /**
     * The cast holds because onRefresh executes the task with a Boolean[].
     */
    @Override
    protected Object doInBackground(Object[] params) {
      return loadCategories((Boolean[]) params);
    }
  }

  /**
   * Builds the weight list in the background. If the view is still present, it caches the list in
   * the presenter and applies a selection with the arguments captured at construction.
   */
  private static class LoadWeightsTask extends ActivityAsyncTask {

    /**
     * Captured when the task is created. categories is the caller's list reference, so changes
     * made to it before the task finishes are seen by applySelection.
     */
    boolean selfieMode;
    ThemeMakeupConcrete selected;
    List<ThemeMakeupCategory> categories;

    LoadWeightsTask(ThemeMakeupPresenter presenter, boolean selfieMode, ThemeMakeupConcrete selected, List<ThemeMakeupCategory> categories) {
      super(presenter);
      this.selfieMode = selfieMode;
      this.selected = selected;
      this.categories = categories;
    }

    protected List<ThemeMakeupWeight> loadWeights(Void... params) {
      return ThemeMakeupPicker.buildThemeMakeupWeights(selfieMode);
    }

    protected void onPreExecute(ThemeMakeupPresenter presenter) {
      super.onPreExecute(presenter);
      ThemeMakeupListeners.ThemeLoadCallback callback = presenter.getView();
      if (callback == null) {
        return;
      }
      callback.onLoadStart();
    }

    /**
     * The cache is written only when the view is present. If the view is gone, weights stay null
     * and the next onConcreteUpdated loads them again.
     */
    protected void onPostExecute(@NonNull ThemeMakeupPresenter callbackRunner, List<ThemeMakeupWeight> result) {
      ThemeMakeupListeners.ThemeLoadCallback callback = callbackRunner.getView();
      if (callback == null) {
        return;
      }
      callbackRunner.weights = result;
      callback.onLoadFailed();
      callbackRunner.applySelection(callback, callbackRunner.weights, selfieMode, selected, categories);
    }

    @Override
    protected void onPreExecute(Object presenter) {
      onPreExecute((ThemeMakeupPresenter) presenter);
    }

    @Override
    protected void onPostExecute(@NonNull Object callbackRunner, Object result) {
      // The cast relies on loadWeights returning a weight list.
      onPostExecute((ThemeMakeupPresenter) callbackRunner, (List) result);
    }

    /**
     * The cast holds because onConcreteUpdated executes the task with new Void[0]; loadWeights
     * ignores the params.
     */
    @Override
    protected Object doInBackground(Object[] params) {
      return loadWeights((Void[]) params);
    }
  }
}
