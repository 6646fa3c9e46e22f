/*
 * Loads the filter list off the main thread for a FilterListCallback view. loadFilters starts a
 * task on the shared executor. The background step prepares filter resources if they are not ready
 * and then fetches the filters. The view hears onListLoadStart before the work begins, then
 * onListLoadEnd, and then onFilterListLoaded with the result.
 */
package com.fendavik.makeover.makeupselfie.camera.filter;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.filter.FilterUtils;
import com.fendavik.makeover.makeupeditor.filter.support.FilterResourceResolver;

import java.util.List;

public class FilterLoader extends BasePresenter<FilterListContract.FilterListCallback> {

    public FilterLoader(FilterListContract.FilterListCallback baseView) {
        super(baseView);
    }

    public void loadFilters() {
        FilterLoadTask task = new FilterLoadTask(this);
        task.executeOnExecutor(ThreadUtils.getExecutor());
    }

    /**
     * The task is a static nested class and holds the presenter through ActivityAsyncTask, not
     * through an implicit outer reference.
     */
    private static class FilterLoadTask extends ActivityAsyncTask<Void, List<MakeupFilter>, FilterLoader> {

        FilterLoadTask(FilterLoader presenter) {
            super(presenter);
        }

        @Override
        protected List<MakeupFilter> doInBackground(Void... params) {
            // Resources are prepared only when they are reported as not ready, so later loads skip
            // this step.
            if (!FilterResourceResolver.isResourceReady()) {
                FilterResourceResolver.prepareResource();
            }

            return FilterUtils.getInstance().getFilters();
        }

        @Override
        protected void onPreExecute(FilterLoader loader) {
            super.onPreExecute(loader);
            FilterListContract.FilterListCallback listener = loader.getView();
            // If the view is already gone, the start callback is skipped.
            if (listener == null) {
                return;
            }
            listener.onListLoadStart();
        }

        @Override
        protected void onPostExecute(@NonNull FilterLoader loader, List<MakeupFilter> filters) {
            FilterListContract.FilterListCallback listener = loader.getView();
            // If the view is gone by the time the work finishes, both the end callback and the
            // list callback are skipped.
            if (listener == null) {
                return;
            }
            // End is reported before the list is delivered. In FilterFragment this means the
            // FilterView gets onLoadEnd before restoreSelection calls onFilterSelected.
            listener.onListLoadEnd();
            listener.onFilterListLoaded(filters);
        }
    }
}
