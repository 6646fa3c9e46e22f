/*
 * Common base of the material center's tab pages. It drives the presenter and keeps the download
 * state of shown packages current. onViewCreated registers the event subscriber and starts a load.
 * A subclass builds its adapters through createAdapter, which stores each adapter and its item
 * list at the same index, so download events can find every shown copy of a package. Loads asked
 * for while one is running collapse into a single reload after it ends. The adapters and their
 * lists go away with the view; the presenter goes away with the fragment.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.material.download.CategoryDownloadUpdateEvent;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the material center's tab pages: loads the tab through
 * {@link MaterialCenterPresenter}, reloads after a data sync ({@link ToggleState}), keeps the
 * download state of the shown packages current, and hands package clicks and makeup choices to
 * {@link MaterialCenterActivity}.
 */
abstract class BaseTabFragment extends BaseFragment implements MaterialCenterContract.Callback {

    /**
     * Created in onCreate and released in onDestroy, so it outlives view recreation.
     */
    protected MaterialCenterPresenter presenter;
    private final List<MaterialCenterAdapter> adapters = new ArrayList<>();
    /** The item list of each adapter, at the same index. */
    private final List<List<ThemeMakeupCategory>> adapterItems = new ArrayList<>();
    /**
     * Set when a load is asked for during a running one; any number of such requests leads to one
     * reload.
     */
    private boolean reloadPending;
    private final EventSubscriber eventSubscriber = new EventSubscriber();
    /**
     * Stays true across view recreation, so subclasses can skip placeholders once real data has
     * come.
     */
    private boolean dataLoaded;

    /**
     * The tab this page shows.
     */
    protected abstract MaterialCenterTab getTab();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MaterialCenterPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscriber is registered before the load, so events during the load already reach
        // the adapters.
        EventBus.getDefault().register(eventSubscriber);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(eventSubscriber);
        // These adapters belong to the destroyed view. Clearing them stops events from refreshing
        // dead lists, and createAdapter fills them again for the next view.
        adapters.clear();
        adapterItems.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    protected boolean isOnlySupportReal() {
        MaterialCenterActivity activity = getCenterActivity();
        return activity != null && activity.isOnlySupportReal();
    }

    @Nullable
    protected MaterialCenterActivity getCenterActivity() {
        return getActivity() instanceof MaterialCenterActivity ? (MaterialCenterActivity) getActivity() : null;
    }

    protected void loadData() {
        if (presenter.isLoading()) {
            // The running load may have read the data before the change: load again after it.
            reloadPending = true;
            return;
        }
        presenter.loadTab(getTab(), isOnlySupportReal());
    }

    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public final void onDataLoaded(@NonNull MaterialCenterContract.MaterialCenterData materialCenterData) {
        // A result that arrives while no view exists is dropped without binding and without
        // marking data as loaded.
        if (getView() == null) {
            return;
        }
        dataLoaded = true;
        bindData(materialCenterData);
        // The reload runs after binding, so the newer data replaces what was just shown.
        if (reloadPending) {
            reloadPending = false;
            loadData();
        }
    }

    protected abstract void bindData(@NonNull MaterialCenterContract.MaterialCenterData data);

    /**
     * Puts new packages into an adapter's list and redraws it.
     */
    protected static void replaceItems(MaterialCenterAdapter adapter, List<ThemeMakeupCategory> target,
                                       @Nullable List<ThemeMakeupCategory> items) {
        // target is the list the adapter shows, so it is changed in place. A null items leaves it
        // empty.
        target.clear();
        if (items != null) {
            target.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates an adapter over items, wired to this page: a click on a package opens its detail,
     * the download button downloads it or applies it.
     */
    protected MaterialCenterAdapter createAdapter(final List<ThemeMakeupCategory> items) {
        final MaterialCenterAdapter adapter = new MaterialCenterAdapter(items, isOnlySupportReal());
        adapter.setListener(actionListener);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops positions out of range and clicks for which isFastClick(300) is true;
                // placeholder items are dropped just below.
                if (position < 0 || position >= items.size() || isFastClick(300)) {
                    return;
                }
                ThemeMakeupCategory category = items.get(position);
                if (MaterialRepository.getInstance().isPlaceholder(category)) {
                    return;
                }
                MaterialCenterActivity activity = getCenterActivity();
                if (activity != null) {
                    activity.openMaterialDetail(category, getTab().getId());
                }
            }
        });
        // Recorded so download events reach this adapter; the shared index pairs it with its item
        // list.
        adapters.add(adapter);
        adapterItems.add(items);
        return adapter;
    }

    private final MaterialCenterAdapter.ActionListener actionListener = new MaterialCenterAdapter.ActionListener() {
        @Override
        public void onConcreteSelected(ThemeMakeupConcrete concrete) {
            // The choice is reported before the makeup is applied, even when no center activity is
            // attached.
            MaterialCenterTracker.MaterialStatsReporter.report(concrete.getMakeupId());
            MaterialCenterActivity activity = getCenterActivity();
            if (activity != null) {
                activity.applyMakeupConcrete(concrete);
            }
        }

        @Override
        public void onVersionUnsupported() {
            if (getActivity() != null) {
                // Needs a live activity to show the update dialog; a detached page ignores the
                // event.
                AppModuleBridge.showUpdateDialog(getActivity(), getString(R.string.app_update_msg));
            }
        }

        @Override
        public void onCategoryDownloaded(ThemeMakeupCategory category) {
            // The outside download is tracked with this tab's id before the package is redrawn.
            MaterialCenterTracker.OutsideDownloadStats.track(getTab().getId(), category.getCategoryId());
            refreshCategory(category.getCategoryId(), category);
        }
    };

    /**
     * Redraws every shown package with the id. When the given category is another object than the
     * shown one, its download state is copied over first.
     */
    private void refreshCategory(long categoryId, @Nullable ThemeMakeupCategory source) {
        for (int i = 0; i < adapters.size(); i++) {
            MaterialCenterAdapter adapter = adapters.get(i);
            // Iterates a copy, so a refresh that changes the list doesn't break the loop.
            for (ThemeMakeupCategory shown : new ArrayList<>(adapterItems.get(i))) {
                if (MaterialRepository.getInstance().isPlaceholder(shown) || shown.getCategoryId() != categoryId) {
                    continue;
                }
                // The event may carry another instance of the same package, whose state is copied
                // in. When it is the shown object itself, a redraw is enough.
                if (source != null && source != shown) {
                    shown.setDownloadState(source.getDownloadState());
                    shown.setProgress(source.getProgress());
                    shown.setFinishAnimState(source.getFinishAnimState());
                }
                adapter.refreshCategory(shown);
            }
        }
    }

    /**
     * A makeup's download moved on: the progress of its package is the mean progress of the
     * package's makeups (finished ones count 100).
     */
    private void onConcreteProgress(ThemeMakeupConcrete concrete) {
        for (int i = 0; i < adapters.size(); i++) {
            MaterialCenterAdapter adapter = adapters.get(i);
            for (ThemeMakeupCategory shown : new ArrayList<>(adapterItems.get(i))) {
                // Only shown copies of the makeup's package that are still downloading get a new
                // mean.
                if (MaterialRepository.getInstance().isPlaceholder(shown)
                        || shown.getCategoryId() != concrete.getCategoryId()
                        || shown.getDownloadState() != DownloadState.DOWNLOADING) {
                    continue;
                }
                List<ThemeMakeupConcrete> concretes = shown.getConcreteList();
                if (ListUtils.isEmpty(concretes)) {
                    continue;
                }
                int total = 0;
                for (ThemeMakeupConcrete item : concretes) {
                    // Another object for the same makeup id takes over the event's state, so the
                    // mean below counts the new progress.
                    if (item != concrete && item.getMakeupId() != null
                            && item.getMakeupId().equals(concrete.getMakeupId())) {
                        item.setDownloadState(concrete.getDownloadState());
                        item.setDownloadProgress(concrete.getDownloadProgress());
                    }
                    total += DownloadStateHelper.getState(item) == DownloadState.FINISH
                            ? 100 : DownloadStateHelper.getProgress(item);
                }
                // Example: makeups at 100, 50 and 0 give 150 / 3 = 50. Integer division floors, so
                // 100, 100 and 50 give 83.
                shown.setProgress(total / concretes.size());
                adapter.refreshCategory(shown);
            }
        }
    }

    // Public, so EventBus may call its methods through reflection on any runtime.
    public class EventSubscriber {

        /**
         * ThreadMode.MAIN delivers on the main thread, so loads and adapter updates run where the
         * views live.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ToggleState event) {
            // The packages were synced or changed elsewhere: load them again.
            loadData();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryDownloadUpdateEvent event) {
            // Events without a package are ignored.
            ThemeMakeupCategory category = event.getCategory();
            if (category != null) {
                refreshCategory(category.getCategoryId(), category);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteHolder holder) {
            // Holders without a makeup are ignored.
            if (holder.getConcrete() != null) {
                onConcreteProgress(holder.getConcrete());
            }
        }
    }
}
