/*
 * Shows one makeup category in the material center: its logo, name, description, a paged and
 * scaled carousel of the category's looks, and a combined download/apply button. Arguments arrive
 * as a MaterialDetailExtra read in onCreate. onViewCreated then builds the views, loads the
 * category from MaterialRepository and fills them, and updateExtra repeats the load when the
 * package id changes. The category object and concreteList are shared by the pager adapter, the
 * page transformer and the button logic. EventBus events received while the view exists re-run
 * refreshDownloadState, which uses the category's finish-animation state together with hasAnimated
 * to decide whether to play the completion animation.
 */
package com.fendavik.makeover.makeupmaterialcenter.center.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.indicator.CircleNavigator;
import com.fendavik.makeover.makeupeditor.material.download.CategoryDownloadUpdateEvent;
import com.fendavik.makeover.makeupeditor.material.download.ThemeMakeupDownloader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterTracker;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialRepository;
import com.fendavik.makeover.makeupmaterialcenter.widget.DownLoadCombineLayout;
import com.lancewu.graceviewpager.GraceViewPager;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialDetailFragment extends BaseFragment {

    private final static String TAG = "Debug_" + MaterialDetailFragment.class.getSimpleName();
    /**
     * Never null once readArguments has run in onCreate, because a default instance is
     * substituted; startMakeup, loadCategory4 and updateExtra dereference it without checks.
     */
    @Nullable
    private MaterialDetailExtra extra;
    /**
     * Filtered list of looks shown by the pager; loadCategory4 clears and refills it in place, and
     * its indices are the pager positions used by the transformer, refreshTitle and the apply
     * path.
     */
    private List<ThemeMakeupConcrete> concreteList = new ArrayList<>(); // 形象数据源
    private ThemeMakeupCategory category; // 当前分类

    /**
     * Read once in readArguments; updateExtra does not refresh it, so a later extra keeps the
     * original filter.
     */
    private boolean onlySupportReal; // 是否仅支持真人

    private ImageView logoView; // logo view
    private TextView categoryNameView; // 分类素材名称
    private TextView descriptionView; // 分类素材描述
    private GraceViewPager viewPager;
    private ConcretePagerAdapter adapter;
    private CircleNavigator circleIndicator;
    private TextView concreteNameView; // 形象name

    // 素材下载合成布局
    private DownLoadCombineLayout downloadLayout;

    /**
     * Holds the EventBus subscriber methods; it is registered in onCreateView and unregistered in
     * onDestroyView, so events are only handled while the view exists.
     */
    private EventReceiver eventReceiver = new EventReceiver();

    // 动画处理，防止长时间未退出会重复播放`动画`
    private boolean hasAnimated = false;

    /**
     * 类说明 底部下载按钮单击事件响应监听器
     */
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks rejected by the inherited isFastClick(300) check are dropped before any
            // download or navigation starts.
            if (isFastClick(300)) {
                return;
            }
            // The listener is only set on the download layout, so this id check passes for its
            // clicks.
            if (v.getId() == R.id.material_download_inside_dlcl) {
                onDownloadClicked();
            }
        }
    };

    /**
     * Stores the extra under the class simple name; readArguments reads the same key, so both must
     * change together.
     */
    public static MaterialDetailFragment newInstance(MaterialDetailExtra extra) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MaterialDetailExtra.class.getSimpleName(), extra);
        MaterialDetailFragment fragment = new MaterialDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 类说明 自定义PagerAdapter
     */
    private class ConcretePagerAdapter extends com.lancewu.graceviewpager.GracePagerAdapter<ThemeMakeupConcrete> {

        ConcretePagerAdapter(@NonNull List<ThemeMakeupConcrete> list) {
            super(list);
        }

        @NonNull
        @Override
        protected View instantiateItemView(@NonNull ViewGroup parent, ThemeMakeupConcrete data, int position) {
            // Inflated with attachToRoot false, so the parent's layout params are used but the
            // view is not added to the parent here.
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.material_detail_page_item, parent, false);
        }

        @Override
        protected void bindItemView(@NonNull View hostView, ThemeMakeupConcrete data, int position, boolean isForSelectedView) {
            View view = hostView;
            ImageView image = (ImageView) view.findViewById(R.id.iv_material_download_inside_display);
            RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.pb_item_material_download_inside_image);
            ThemeMakeupImageLoader.loadConcreteCover(data, image, progressBar);
        }
    }

    private void initViews(View parent) {
        View root = parent;
        // 分类logo
        logoView = (ImageView) root.findViewById(R.id.material_detail_logo_iv);
        // 分类名称
        categoryNameView = (TextView) root.findViewById(R.id.material_detail_category_name_tv);
        // 分类描述
        descriptionView = (TextView) root.findViewById(R.id.material_detail_description_tv);
        // 形象名称
        concreteNameView = (TextView) root.findViewById(R.id.material_detail_concrete_name_tv);

        // 双层进度条下载按钮
        downloadLayout = (DownLoadCombineLayout) root.findViewById(R.id.material_download_inside_dlcl);
        downloadLayout.setOnClickListener(downloadClickListener);

        // ViewPager
        viewPager = (com.lancewu.graceviewpager.GraceViewPager) root.findViewById(R.id.material_detail_vp);
        // The adapter is built on concreteList while it is still empty; loadCategory4 fills the
        // same list object, and refreshViews then calls notifyDataSetChanged.
        adapter = new ConcretePagerAdapter(concreteList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // The transformer scales pages and also drives the look-name title, so it reads
        // concreteList and concreteNameView from the fragment.
        PageTransformer transformer = new PageTransformer(adapter);
        viewPager.setGracePageTransformer(false, transformer);

        // indicator content
        MagicIndicator indicator = (MagicIndicator) root.findViewById(R.id.material_detail_circle_indicator);
        circleIndicator = new CircleNavigator(getContext());
        circleIndicator.setFollowTouch(false);
        // Circles are drawn with a 3dp radius and 13dp spacing, and the selected one is opaque
        // black.
        int radius = com.renvozo.library.util.c.DeviceHelper.dpToPx(3f);
        circleIndicator.setRadius(radius);
        circleIndicator.setStrokeWidth(0);
        circleIndicator.setCircleSpacing(com.renvozo.library.util.c.DeviceHelper.dpToPx(13f));
        circleIndicator.setSelectedCircleColor(0xff000000);
        circleIndicator.setNormalCircleColor(getResources().getColor(R.color.color_8b8b8b_30));
        indicator.setNavigator(circleIndicator); // indicator bind
        // Binding lets the indicator follow the pager's page changes; the circle count itself is
        // set later in refreshViews.
        ViewPagerHelper.bind(indicator, viewPager); // bind
    }

    private class PageTransformer extends com.lancewu.graceviewpager.GracePageTransformer {

        private final float minScale = 0.66F; // 最小缩放比
        private final float pivotRatio = 0.5F; // 最小缩放时的pivot位置
        private final float offsetStep; // 最小缩放时的向下偏移

        PageTransformer(@NonNull com.lancewu.graceviewpager.GracePagerAdapter adapter) {
            super(adapter);
            offsetStep = com.renvozo.library.util.c.DeviceHelper.dpToPx(20F);
        }

        @Override
        public void transformPageAt(@NonNull View page, float position) {
            // Measured size minus padding, so pivots are computed against the pager's content area
            // rather than its full bounds.
            int potentialViewHeight = viewPager.getMeasuredHeight() -
                    viewPager.getPaddingTop() - viewPager.getPaddingBottom(); // 可用控件的高度
            int potentialViewWidth = viewPager.getMeasuredWidth() -
                    viewPager.getPaddingLeft() - viewPager.getPaddingRight(); // 可用控件的宽度

            // Integer division: an odd height such as 301 gives a pivot of 150.
            page.setPivotY(potentialViewHeight / 2);

            // Worked example at position 0.5: offset 0.5, scale 0.66 + 0.5 × 0.34 = 0.83, pivotX =
            // width × 0.5 × 0.5 = a quarter of the width, and a downward shift of half of
            // offsetStep (20dp). At position 0 the page is full size, pivoted at its middle, with
            // no shift.
            if (position >= -1 && position <= 1) {
                //离当前项越远的page缩得越小
                float offset = 1.0f - Math.abs(position);
                float scaleBoard = minScale + offset * (1f - minScale);
                page.setScaleX(scaleBoard);
                page.setScaleY(scaleBoard);
                //根据偏移调整向左和向右缩小时的位置
                page.setPivotX(potentialViewWidth * ((1 - position) * pivotRatio));
                // 最小缩放时向下偏移
                page.setTranslationY(offsetStep * Math.abs(position));
                // Only a page within half a page of the center updates the title, so the title
                // follows whichever page is nearest.
                if (Math.abs(position) <= 0.5f) {
                    int currentPosition = adapter.getPagePosition(page);
                    // The adapter position is range-checked before indexing concreteList, so pages
                    // the list no longer covers are skipped.
                    if (currentPosition >= 0 && currentPosition < concreteList.size()) {
                        applyTitleTransform(concreteList.get(currentPosition).getName(), position);
                    }
                }
            } else {
                //相对于当前项距离正负1之外时，保持固定的大小
                page.setScaleX(minScale);
                // Beyond one page away the values equal the ends of the range above: at position 1
                // the formula also gives scale 0.66, pivot 0 and the full offset, and at -1 the
                // pivot is the full width.
                page.setScaleY(minScale);
                //根据偏移向左和向右缩小时的位置
                page.setPivotX(position >= 0 ? 0 : potentialViewWidth);
                page.setTranslationY(offsetStep);
            }
        }

        private void applyTitleTransform(String name, float position) {
            // Doubling the position means that at 0.25 the title moves 6dp (12dp × 0.5) with alpha
            // 0.5, and at ±0.5 it is shifted 12dp and fully transparent.
            float titleOffset = 2f * position;
            concreteNameView.setTranslationX(com.renvozo.library.util.c.DeviceHelper.dpToPx(12f) * (titleOffset));
            concreteNameView.setAlpha(1f - Math.abs(titleOffset));
            concreteNameView.setText(name);
        }
    }

    /**
     * Reports the material to stats, then either hands the category and makeup id back to
     * MaterialCenterActivity as a result, or, when no result is expected, opens the selfie camera
     * preset with them.
     */
    private void startMakeup(@NonNull ThemeMakeupConcrete concrete) {
        long categoryId = concrete.getCategoryId();
        String materialId = concrete.getMakeupId();
        MaterialCenterTracker.MaterialStatsReporter.report(materialId);

        if (extra.mStartWithFutureResult) {
            MaterialCenterActivity.setThemeMakeupResult(getActivity(), categoryId, materialId);
        } else {
            CameraExtra cameraExtra = new CameraExtra();
            cameraExtra.mWhat = 7;
            cameraExtra.mThemeMakeupExtra.mCategoryId = categoryId;
            cameraExtra.mThemeMakeupExtra.mMakeupId = materialId;
            SelfieModule.startSelfieCamera(getActivity(), cameraExtra);
            MaterialCenterTracker.MakeupEntryStats.logEnterCamera();
        }
    }

    /**
     * 类说明 EventBus 通知响应
     */
    public class EventReceiver {

        /**
         * 响应分类素材下载进度等状态相关事件
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(CategoryDownloadUpdateEvent event) {
            // 校验
            if (event == null) {
                return;
            }
            ThemeMakeupCategory category2 = event.getCategory();
            // Compared by reference, so only an event carrying the same category instance this
            // fragment loaded is handled; an equal but distinct object is ignored.
            if (category2 != category) {
                return; // not same category;
            }

            // 如果已经播放过动画，则忽略后续完成事件
            if (category2.getFinishAnimState() == 3 && hasAnimated) {
                Debug.e(TAG, "CategoryDownloadUpdateEvent...mHasAnimated=true");
                return;
            }

            // 刷新下载状态
            refreshDownloadState();
        }

        /**
         * 响应切换会话的状态更新
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ToggleState event) {
            // Every ToggleState event re-applies the current download state, with no category
            // comparison.
            refreshDownloadState();
        }
    }

    /**
     * Runs from onCreate before any view exists; a missing bundle or a missing entry yields a
     * default MaterialDetailExtra rather than null.
     */
    private void readArguments() {
        if (getArguments() != null) {
            extra = getArguments().getParcelable(MaterialDetailExtra.class.getSimpleName());
        }
        if (extra == null) {
            extra = new MaterialDetailExtra();
        }
        onlySupportReal = extra.mOnlySupportReal;
    }

    /**
     * 根据传入的分类id去构造模型数据
     */
    private void loadCategory4() {
        // Looked up by the extra's package id. If the repository returns null, the hosting
        // activity is finished and category stays null, which makes refreshViews return early.
        long categoryId = extra.mPackageId;
        category = MaterialRepository.getInstance().getValidCategory2(categoryId);
        if (category == null) {
            Debug.c(TAG, "loadCategory()...mThemeMakeupCategory = null");
            getActivity().finish();
            return;
        }
        // hasAnimated starts true when the stored state is already 3, so refreshDownloadState will
        // not replay the finish animation for it.
        hasAnimated = category.getFinishAnimState() == 3;
        concreteList.clear();
        // Uses the onlySupportReal filter; onDownloadClicked fetches the list with the same
        // filter, so pager indices point at the same looks.
        concreteList.addAll(category.getConcreteList(onlySupportReal));
    }

    private void refreshViews() {
        // Must run after initViews and loadCategory4, since it writes to the views and reads
        // category; with no category it leaves everything unchanged.
        if (category == null) {
            return;
        }
        // logo view
        ThemeMakeupImageLoader.loadCategoryLogo(category, logoView);
        // 分类name
        categoryNameView.setText(category.getName());
        // 分类description
        descriptionView.setText(category.getDescription());
        // ViewPager
        adapter.notifyDataSetChanged();
        // Resets to the first look whenever data is reloaded, for example after updateExtra
        // switches category.
        viewPager.setCurrentItem(0);
        // indicator
        int concreteCount = concreteList.size();
        // Zero or one look hides the indicator; two or more show that many circles.
        if (concreteCount <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
            circleIndicator.setCircleCount(concreteCount);
            circleIndicator.notifyDataSetChanged();
        }
        // concrete name
        refreshTitle();
        // 刷新下载状态
        refreshDownloadState();
    }

    private void refreshTitle() {
        int currentItem = viewPager.getCurrentItem();
        // An empty list or an index past its end clears the title instead of throwing.
        if (currentItem < 0 || currentItem >= concreteList.size()) {
            concreteNameView.setText(null);
            return;
        }
        ThemeMakeupConcrete concrete = concreteList.get(currentItem);
        concreteNameView.setText(concrete.getName());
    }

    /**
     * 刷新下载状态相关
     */
    private void refreshDownloadState() {
        // Maps the category's state onto the button layout; a state not matched by these cases
        // leaves the layout as it is.
        DownloadState packageState = category.getDownloadState();
        switch (packageState) {
            case INIT:
                downloadLayout.setDownloadState(DownloadState.INIT);
                break;
            case DOWNLOADING:
                downloadLayout.setStateLoading(category.getProgress());
                break;
            case FINISH:
                // 下载完成后的动画状态
                int animState = category.getFinishAnimState();
                // State 1 always plays setStateFinished and moves the state to 2. State 2 plays
                // only if this view has not animated yet, and otherwise returns before FINISH is
                // applied. State 3 plays only when hasAnimated is false. Any other value, such as
                // the 0 set when a download starts, just applies FINISH.
                if (animState == 1) {
                    hasAnimated = true;
                    category.setFinishAnimState(2);
                    downloadLayout.setStateFinished(category);
                } else if (animState == 2) {
                    if (hasAnimated) {
                        return;
                    }
                    hasAnimated = true;
                    category.setFinishAnimState(2);
                    downloadLayout.setStateFinished(category);
                } else if (animState == 3) {
                    if (!hasAnimated) {
                        hasAnimated = true;
                        category.setFinishAnimState(2);
                        downloadLayout.setStateFinished(category);
                    }
                }
                // Reached by every finished case except the early return for state 2.
                downloadLayout.setDownloadState(DownloadState.FINISH);
                break;
        }
    }

    /**
     * 对当前分类进行下载
     */
    private void onDownloadClicked() {
        // INIT starts a download after network and version checks, FINISH applies the current
        // look, and any other state, such as DOWNLOADING, makes the click do nothing.
        final ThemeMakeupCategory category2 = category;
        // 1. 网络状态判断
        DownloadState packageState = category2.getDownloadState();
        if (packageState == DownloadState.INIT) {
            if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
                ToastUtils.show(R.string.material_download_disconnect);
                return;
            }
            // 2. 当前版本是否满足素材的版本要求
            boolean isVersionSatisfied = true;
            // Uses the no-argument getConcreteList(), not the onlySupportReal-filtered list, and
            // stops at the first look whose version range the app doesn't satisfy; one such look
            // shows the update dialog and starts nothing.
            for (ThemeMakeupConcrete concrete : category2.getConcreteList()) {
                if (!VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
                    isVersionSatisfied = false;
                    break;
                }
            }
            // 版本较低
            if (!isVersionSatisfied) {
                AppModuleBridge.showUpdateDialog(getActivity(), getString(R.string.app_update_msg));
                return;
            }
            // 3. 设置状态
            downloadLayout.setDownloadState(DownloadState.DOWNLOADING); // ux state

            // The layout is switched to DOWNLOADING before the downloader is created and started,
            // so the button changes before any progress event arrives.
            ThemeMakeupDownloader downloader = new ThemeMakeupDownloader(category2); // 构造下载调度器

            downloader.setCategoryFilter(new ThemeMakeupDownloader.CategoryFilter() {
                @Override
                public void onConcreteDownloaded(ThemeMakeupConcrete concrete) {
                    MaterialCenterTracker.DownloadStats.logStartDownload("");
                }
            });
            downloader.start();

            downloader.setCategoryFilter(null);
            // With the state reset to 0, refreshDownloadState takes the plain FINISH path at
            // completion unless the state is changed elsewhere before then.
            category2.setFinishAnimState(0); // 初始化动画状态
            // statistic it
            MaterialCenterTracker.TabStats.ClickStats.report(extra.mFromTabId, category2.getCategoryId());
        } else if (category2.getDownloadState() == DownloadState.FINISH) {
            // Fetched again with the same onlySupportReal filter as concreteList, so the pager's
            // current item indexes the look on screen; an empty list does nothing.
            List<ThemeMakeupConcrete> concreteList = category2.getConcreteList(onlySupportReal);
            if (!ListUtils.isEmpty(concreteList)) { // check it
                startMakeup(concreteList.get(viewPager.getCurrentItem()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede onViewCreated, which relies on extra being set.
        readArguments(); // 读取传参
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so each recreated view registers exactly
        // once.
        EventBus.getDefault().register(eventReceiver);
        return inflater.inflate(R.layout.material_detail_page_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(eventReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        initViews(root);
        // Order matters: views must exist and category must be loaded before refreshViews reads
        // them.
        loadCategory4();
        // 刷新显示
        refreshViews();
    }

    public void updateExtra(@NonNull MaterialDetailExtra extra) {
        // Reloads only when the package id differs; an extra with the same id is not stored at
        // all, and onlySupportReal keeps its old value either way.
        if (extra.mPackageId != this.extra.mPackageId) {
            this.extra = extra;
            loadCategory4();
            refreshViews();
        }
    }
}
