/*
 * Shows one theme makeup package as a three-column grid under its name and description, with a
 * download-all button that turns into a progress ring while the package downloads. The package is
 * looked up in MaterialRepository by the extra's package id. Its items are copied into
 * concreteList, which was handed to the adapter, and bindCategory then notifies the adapter.
 * EventBus events, received between onCreateView and onDestroyView, drive updates: category
 * progress redraws the button, a ToggleState reloads everything, and a ConcreteHolder redraws one
 * cell. Item taps return through adapterListener and either hand a result back to
 * MaterialCenterActivity or open the selfie camera.
 */
package com.fendavik.makeover.makeupmaterialcenter.center.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.GridSpacingItemDecoration;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.download.CategoryDownloadUpdateEvent;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterTracker;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialRepository;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialGridFragment extends BaseFragment {

    private static final String TAG = "Debug_" + MaterialGridFragment.class.getSimpleName();
    private MaterialDetailExtra extra;

    private Button downloadAllBtn;
    private RoundProgressBar downloadProgressBar;
    private ThemeMakeupCategory category;
    private TextView groupNameTv;
    private TextView descriptionTv;
    private RecyclerView recyclerView;
    /**
     * Sum of every vertical scroll delta since the last bindCategory. The description fade is
     * computed from it.
     */
    private int scrollY = 0;
    private MaterialGridAdapter adapter;

    private View insideGridView;

    /**
     * Cached wrap-content widths of the button in its INIT and FINISH looks, where 0 means not yet
     * measured. btnDiameter is the round width the button shrinks to when a download starts and
     * grows from when it finishes.
     */
    private int initBtnWidth = 0;
    private int finishBtnWidth = 0;
    private int btnDiameter;

    public static MaterialGridFragment newInstance(MaterialDetailExtra extra) {
        Bundle args = new Bundle();
        // Stored under the same key the activity uses, and read back in loadArguments.
        args.putParcelable(MaterialDetailExtra.class.getSimpleName(), extra);
        MaterialGridFragment fragment = new MaterialGridFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        if (getArguments() != null) {
            extra = getArguments()
                .getParcelable(MaterialDetailExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new MaterialDetailExtra();
        }
        // Decides which items getConcreteList returns when loadCategory fills the grid.
        onlySupportReal = extra.mOnlySupportReal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events only reach this fragment while
        // its view exists.
        EventBus.getDefault().register(eventSubscriber);
        return inflater.inflate(R.layout.material_detail_grid_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before bindCategory, because the button animations started from
        // updateDownloadButton use it.
        btnDiameter = getResources()
            .getDimensionPixelSize(R.dimen.material_download_type_download_btn_diameter);
        bindViews(view);
        loadCategory();
        bindCategory();
    }

    private void bindViews(View view) {
        groupNameTv = (TextView) view.findViewById(R.id.group_name);
        descriptionTv = (TextView) view.findViewById(R.id.material_detail_description_tv);
        insideGridView = view.findViewById(R.id.material_download_inside_grid_v);
        downloadAllBtn = (Button) view.findViewById(R.id.material_detail_download_all_btn);
        downloadAllBtn.setOnClickListener(downloadAllListener);
        downloadProgressBar = (RoundProgressBar) view.findViewById(R.id.round_progress_bar);

        recyclerView = (RecyclerView) view.findViewById(R.id.material_detail_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        // Turning off change animations stops frequent progress notifications from cross-fading
        // the cells.
        animator.setSupportsChangeAnimations(false);

        adapter = new MaterialGridAdapter(concreteList);
        adapter.setListener(adapterListener);
        recyclerView.setAdapter(adapter);

        int hSpacing = com.renvozo.library.util.c.DeviceHelper.dpToPx(25.0F);
        int vSpacing = com.renvozo.library.util.c.DeviceHelper.dpToPx(20.0F);
        // Horizontal spacing of 25 dp and vertical spacing of 20 dp, converted to pixels, across 3
        // columns.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 3, hSpacing, vSpacing));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {
                    return;
                }
                // Example: if the description is 200 px tall and scrollY reaches 50, fraction is
                // 0.25, so the description's alpha is 0.75 and insideGridView's is 0.25. A height
                // of 0 forces fraction 1, which hides the description and shows the inside view.
                scrollY += dy;
                float fraction;
                int height = descriptionTv.getHeight();
                fraction = height == 0 ? 1 : (scrollY * 1f / height);

                descriptionTv.setAlpha(Math.min(1, 1 - Math.abs(fraction)));
                insideGridView.setAlpha(Math.min(1, Math.abs(fraction)));
            }
        });

        // The original padding is captured once, so each layout pass adds the description height
        // to the original top padding instead of stacking onto the previous result.
        final int pl = recyclerView.getPaddingLeft();
        final int pt = recyclerView.getPaddingTop();
        final int pr = recyclerView.getPaddingLeft();
        final int pb = recyclerView.getPaddingLeft();
        descriptionTv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Example: an original top padding of 16 px plus a description of 120 px gives 136
                // px. This keeps the first grid row below the description whenever the
                // description's height changes.
                recyclerView.setPadding(pl, pt + descriptionTv.getHeight(), pr, pb);
            }
        });
    }

    private List<ThemeMakeupConcrete> concreteList = new ArrayList<>();
    private boolean onlySupportReal;

    private void loadCategory() {
        long pid = extra.mPackageId;
        // Looks the package up by the extra's package id. A null result means no package can be
        // shown.
        category = MaterialRepository.getInstance().getValidCategory2(pid);


        if (category == null) {
            Debug.c(TAG, "loadCategory()...mThemeMakeupCategory = null");
            // Without a package there is nothing to show, so the host activity closes.
            // bindCategory then returns early on the null category.
            getActivity().finish();
            return;
        }
        // The list is cleared and refilled in place, and bindCategory's notifyDataSetChanged then
        // lets the adapter see the new items.
        concreteList.clear();
        concreteList.addAll(category.getConcreteList(onlySupportReal));
    }

    /**
     * 绑定数据
     */
    private void bindCategory() {
        if (category == null) {
            return;
        }
        groupNameTv.setText(category.getName());
        descriptionTv.setText(category.getDescription());
        adapter.notifyDataSetChanged();
        // scrollY is built by adding up deltas, so it must be reset to 0 together with the jump to
        // the top. Otherwise the fade would start from a stale offset.
        recyclerView.scrollToPosition(0);
        descriptionTv.setAlpha(1);
        insideGridView.setAlpha(0);
        scrollY = 0;
        updateDownloadButton();
    }

    private void updateDownloadButton() {
        DownloadState state = category.getDownloadState();
        ViewGroup.LayoutParams layoutParams;
        switch (state) {
            case INIT:
                downloadAllBtn.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.GONE);
                downloadAllBtn.setTextColor(0xFFFFFFFF);
                downloadAllBtn.setText(R.string.material_center_inside_download_all);
                // The background level is 0 for INIT, 2 for FINISH and 3 while the start animation
                // runs.
                downloadAllBtn.getBackground().setLevel(0);
                Drawable drawable = getResources()
                    .getDrawable(R.drawable.material_download_inside_start);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                downloadAllBtn.setCompoundDrawables(drawable, null, null, null);
                downloadAllBtn.setCompoundDrawablePadding(0);
                // The first INIT pass measures and caches the wrap width. Later passes restore
                // that cached width, because animateDownloadStart shrinks the button to
                // btnDiameter.
                if (initBtnWidth == 0) {
                    initBtnWidth = measureWidth(downloadAllBtn);
                } else {
                    layoutParams = downloadAllBtn.getLayoutParams();
                    layoutParams.width = initBtnWidth;
                    downloadAllBtn.setLayoutParams(layoutParams);
                }
                break;

            case DOWNLOADING:
                downloadAllBtn.setVisibility(View.GONE);
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(category.getProgress());
                break;
            case FINISH:
                downloadAllBtn.setVisibility(View.VISIBLE);
                downloadProgressBar.setVisibility(View.GONE);
                downloadAllBtn.setTextColor(0xFF000000);
                downloadAllBtn.setText(getResources().getString(R.string.downloaded));
                downloadAllBtn.getBackground().setLevel(2);
                Drawable drawable2 = getResources()
                    .getDrawable(R.drawable.material_download_detail_finished_black);
                drawable2
                    .setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                downloadAllBtn.setCompoundDrawablesWithIntrinsicBounds(drawable2, null, null, null);
                downloadAllBtn.setCompoundDrawablePadding(com.renvozo.library.util.c.DeviceHelper.dpToPx(5.0F));

                // Finish animation state: 1 plays the grow animation and marks 2, so that repeated
                // events do not restart it. 2 leaves the width to the running animator. Any other
                // value sets the finished width directly. The animation's end sets 3.
                if (category.getFinishAnimState() == 1) {
                    category.setFinishAnimState(2);
                    animateDownloadedState(downloadAllBtn, category);
                } else if (category.getFinishAnimState() == 2) {
                    //do nothing
                } else {
                    if (finishBtnWidth == 0) {
                        finishBtnWidth = measureWidth(downloadAllBtn);
                    }
                    layoutParams = downloadAllBtn.getLayoutParams();
                    layoutParams.width = finishBtnWidth;
                    downloadAllBtn.setLayoutParams(layoutParams);
                }

                break;
        }
    }

    /**
     * 下载完成动画效果.
     */
    private void animateDownloadedState(final Button button, final ThemeMakeupCategory category) {
        if (finishBtnWidth == 0) {
            finishBtnWidth = measureWidth(button);
        }
        // Grows the button's width from btnDiameter to the measured finished width, writing each
        // animated value into the layout params.
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(btnDiameter, finishBtnWidth);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the fragment was detached before the animation ended, getContext is null. The
                // label and state 3 are then not set.
                if (getContext() == null) {
                    return;
                }
                button.setText(getContext().getString(R.string.downloaded));
                category.setFinishAnimState(3);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The button stays without text while it grows, and gets the downloaded label at
                // the end.
                button.setText("");
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = ((Integer) animation.getAnimatedValue());
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                layoutParams.width = v;
                button.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.start();
    }

    private View.OnClickListener downloadAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BaseFragment.isFastClick(300)) {
                return;
            }
            final ThemeMakeupCategory category = MaterialGridFragment.this.category;
            DownloadState state = category.getDownloadState();
            // Only INIT reacts. Taps during or after a download do nothing.
            switch (state) {
                case INIT:
                    if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
                        String disconnect = v.getResources()
                            .getString(R.string.material_download_disconnect);
                        ToastUtils.show(disconnect);
                        return;
                    }
                    boolean updateRequired = false;
                    // Uses the no-argument list, not the onlySupportReal-filtered one shown in the
                    // grid. A single item with an unsupported version range blocks the whole
                    // download and shows the update dialog.
                    List<ThemeMakeupConcrete> concreteList = category.getConcreteList();
                    for (ThemeMakeupConcrete concrete : concreteList) {
                        if (!VersionUtils.isVersionSupported(
                            concrete.getMaxVersion(), concrete.getMinVersion())) {
                            updateRequired = true;
                            break;
                        }
                    }
                    if (updateRequired) {
                        String message = getString(R.string.app_update_msg);
                        AppModuleBridge.showUpdateDialog(getActivity(), message);
                    } else {
                        Button button = (Button) v;
                        animateDownloadStart(category, button);
                    }
                    break;
            }
        }
    };

    private void animateDownloadStart(final ThemeMakeupCategory category, final Button button) {
        // With a single value, ObjectAnimator takes the current width from the wrapper as the
        // start. It then shrinks the button to btnDiameter over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(new AnimatorViewWrapper(button), "width",
            btnDiameter)
            .setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                button.getBackground().setLevel(3);
                button.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The package download starts only after the button has collapsed. From then on,
                // the button follows CategoryDownloadUpdateEvent.
                ThemeMakeupDownloader downloader = new ThemeMakeupDownloader(category);
                downloader.setCategoryFilter(new ThemeMakeupDownloader.CategoryFilter() {
                    @Override
                    public void onConcreteDownloaded(ThemeMakeupConcrete concrete) {
                        MaterialCenterTracker.DownloadStats.logStartDownload("");
                    }
                });
                downloader.start();
                downloader.setCategoryFilter(null);
                // Resetting to 0 stops DownloadEventSubscriber's state-3 early return from
                // blocking progress updates for this package.
                category.setFinishAnimState(0);
                MaterialCenterTracker.TabStats.ClickStats
                    .report(extra.mFromTabId, category.getCategoryId());
            }
        });
        animator.start();
    }

    private int measureWidth(View button) {
        // Switches to wrap-content, measures with no size limit, then writes the measured width
        // back into the layout params. Example: a label needing 240 px yields and stores 240.
        button.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        button.measure(measureSpec, measureSpec);
        final int width = button.getMeasuredWidth();
        button.getLayoutParams().width = width;
        return width;
    }

    public void updateExtra(@NonNull MaterialDetailExtra extra) {
        // Reloads only when the package id changes. With the same id, the old extra is kept,
        // including any other fields the new one carries.
        if (extra.mPackageId != this.extra.mPackageId) {
            this.extra = extra;
            loadCategory();
            bindCategory();
        }
    }

    private MaterialGridAdapter.GridItemListener adapterListener =
        new MaterialGridAdapter.GridItemListener() {
        @Override
        public void onUpdateRequired() {
            String message = getString(R.string.app_update_msg);
            AppModuleBridge.showUpdateDialog(getActivity(), message);
        }

        @Override
        public void onItemUse(ThemeMakeupConcrete concrete) {
            openMakeup(concrete);
        }

        @Override
        public void onDownloadFinished(ThemeMakeupConcrete concrete) {
            MaterialCenterTracker.TabStats.ClickStats
                .report(concrete.getMakeupId());
            MaterialCenterTracker.DownloadStats.logStartDownload("");
        }
    };

    private void openMakeup(ThemeMakeupConcrete concrete) {
        // concreteId holds the item's category id, which is passed on together with the makeup id.
        long concreteId = concrete.getCategoryId();
        String makeId = concrete.getMakeupId();
        MaterialCenterTracker.MaterialStatsReporter.report(makeId);
        // When the caller asked for a result, the choice goes back through MaterialCenterActivity.
        // Otherwise the selfie camera opens with this item preselected.
        if (extra.mStartWithFutureResult) {
            MaterialCenterActivity.setThemeMakeupResult(getActivity(), concreteId, makeId);
        } else {
            CameraExtra cameraExtra = new CameraExtra();
            cameraExtra.mWhat = 7;
            cameraExtra.mThemeMakeupExtra.mCategoryId = concreteId;
            cameraExtra.mThemeMakeupExtra.mMakeupId = makeId;
            SelfieModule.startSelfieCamera(getActivity(), cameraExtra);
            MaterialCenterTracker.MakeupEntryStats.logEnterCamera();
        }

    }

    public class DownloadEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryDownloadUpdateEvent event) {
            // Ignores events for any other category object, and ignores this package once its
            // finish animation has completed (state 3).
            if (event == null) {
                return;
            }
            ThemeMakeupCategory category = event.getCategory();
            // The comparison is by reference, so only the exact instance this fragment loaded
            // counts.
            if (category != MaterialGridFragment.this.category) {
                return;
            }
            if (category.getFinishAnimState() == 3) {
                return;
            }
            updateDownloadButton();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ToggleState event) {
            // A full reload, which also scrolls back to the top and resets the fade and the
            // button.
            loadCategory();
            bindCategory();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteHolder concreteHolder) {
            if (adapter == null || concreteHolder == null) {
                return;
            }
            // Redraws only that item's cell. An item not in the adapter is skipped by refreshItem.
            adapter.refreshItem(concreteHolder.getConcrete());
        }
    }

    private DownloadEventSubscriber eventSubscriber = new DownloadEventSubscriber();
}
