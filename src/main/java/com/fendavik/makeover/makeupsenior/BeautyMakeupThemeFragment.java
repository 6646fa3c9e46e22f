/*
 * Hosts the theme makeup panel of the beauty makeup screen. It embeds a ThemeMakeupFragment as a
 * child, receives that child's selection events through themeMakeupListener, and turns a chosen
 * theme or recent look into makeup processors for BeautyMakeupActivity, which it reaches through
 * BeautyFunctionListener. Selection state lives in the MakeupDataManager singleton, and every
 * handler reads and writes it: current and last concrete, recent look, category, per-theme alpha
 * and per-position material ids. Each selection handler first resets with resetPartProcessors,
 * then queues a HalfFaceMakeup and any per-part resolvers from applyConfigs. The alpha SeekBar
 * shows the stored theme alpha, and on release it sends rescaled per-part alphas back to the
 * activity.
 */
package com.fendavik.makeover.makeupsenior;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.bridge.MaterialCenterModule;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.LayoutHelper;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.thememakeup.ThemeMakeupAnalytics;
import com.fendavik.makeover.makeupeditor.material.thememakeup.ThemeMakeupFragment;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupListener;
import com.fendavik.makeover.makeupeditor.material.ValueScaler;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupsenior.makeup.ClearMakeupProcessor;
import com.fendavik.makeover.makeupsenior.makeup.HalfFaceMakeup;
import com.fendavik.makeover.makeupsenior.makeup.PartMakeupProcessor;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener for the face and adjust buttons and OnSeekBarChangeListener for the
 * alpha bar; onViewCreated registers this fragment as the listener on all three views.
 */
public class BeautyMakeupThemeFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Passed to showTitle when an alpha drag ends, together with two false flags, to clear the
     * temporary alpha title.
     */
    public static final String EMPTY_STRING = "";

    /**
     * 主题美妆fragment
     */
    private ThemeMakeupFragment themeMakeupFragment;

    /**
     * Container handed to the child ThemeMakeupFragment in initThemeMakeupFragment. It must be set
     * through setFragmentContainer before the view is created, otherwise null is passed on.
     */
    private ViewGroup fragmentContainer;

    /**
     * 用于操作整个美妆页面的接口
     */
    private BeautyFunctionListener activityCallback;

    /**
     * 美妆透明度调节条
     */
    private SeekBar alphaBar;

    /**
     * 美妆透明度提示语格式
     */
    private String alphaFormat;


    /**
     * These flags let showFaceButton and setAdjustButtonVisible be called before onViewCreated;
     * onViewCreated applies them once the buttons exist.
     */
    private boolean faceButtonVisible;
    private Button faceButton;
    private boolean adjustButtonVisible;
    private Button adjustButton;

    /**
     * Read only by applyConfigs when choosing between loadHairMask and applyMakeup for a hair
     * config; changed through setWifiOnly.
     */
    private boolean wifiOnly = false;

    /**
     * 获取相关过滤效果
     */
    private int getConfigFilter(ThemeMakeupConcreteConfig config) {
        // A missing config yields filter 0, which callers then pass to ValueScaler.scale as the
        // second argument.
        if (config == null) {
            return 0;
        }
        return config.getFilter();
    }

    public static BeautyMakeupThemeFragment newInstance() {
        return new BeautyMakeupThemeFragment();
    }

    /**
     * 加载和跳转广告图
     */
    private void showAdPic(@Nullable ThemeMakeupConcrete concrete) {
        // Dereferences activityCallback without a check, so it may only be reached once the
        // fragment is attached to BeautyMakeupActivity.
        if (concrete != null && !TextUtils.isEmpty(concrete.getAdPic())) {
            activityCallback.showThemeAd(concrete);
        } else {
            activityCallback.hideThemeAd();
        }
    }

    /**
     * 将当前主题中的配置转换为透明度映射关系
     *
     * @param alpha 当前主题透明度进度
     */
    private HashMap<PartPosition, Integer> buildPartAlphaMap(int alpha) {
        // Stays empty when there is no current concrete or it has no configs, so the activity then
        // receives an empty map and no alpha is saved.
        HashMap<PartPosition, Integer> result = new HashMap<>(8);
        ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().
                getCurrentConcrete();

        if (concrete != null) {

            // Saving here is what makes the released slider position persist per makeup id;
            // onCategoryChanged, onConcreteChanged and refreshState read it back through
            // getThemeAlpha.
            MakeupDataManager.getInstance().setThemeAlpha(concrete.getMakeupId(), alpha);
            List<ThemeMakeupConcreteConfig> configList = null;

            // Any exception while reading the list is printed and the list stays null, which the
            // empty check below turns into an empty result.
            try {
                configList = concrete.getThemeMakeupConcreteConfigList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ListUtils.isEmpty(configList)) {
                return result;
            }

            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();

                if (material == null) {
                    continue;
                }

                int nativePosition = material.getNativePosition();
                PartPosition partPosition = PartPosition.getByNativeValue(nativePosition);

                // Configs whose native position maps to no known PartPosition are skipped, as are
                // those with no material.
                if (partPosition == PartPosition.UNKNOWN) {
                    continue;
                }

                // Brow, liner and lash colour positions are skipped, as is blusher just below, so
                // moving the slider leaves those parts out of the map.
                if (partPosition == PartPosition.EYE_BROW_COLOR
                        || partPosition == PartPosition.EYE_LINER_COLOR
                        || partPosition == PartPosition.EYE_LASH_COLOR) {
                    continue;
                }

                if (partPosition == PartPosition.BLUSHER) {
                    continue;
                }

                // Each remaining part gets ValueScaler.scale(progress, filter). When two configs
                // share a PartPosition, the later one overwrites the earlier in the HashMap.
                int scaledAlpha = getConfigFilter(config);
                result.put(partPosition,
                        ValueScaler.scale(alpha, scaledAlpha));
            }
        }
        return result;
    }

    private void initThemeMakeupFragment() {
        // Looks up an existing child first, so a fragment restored by the child FragmentManager is
        // reused instead of a second one being added to the same container.
        themeMakeupFragment = (ThemeMakeupFragment) getChildFragmentManager().findFragmentById(
                R.id.beauty_makeup_theme_makeup_frag_fl);
        if (themeMakeupFragment == null) {
            ThemeMakeupExtra extra = new ThemeMakeupExtra();
            extra.mFrom = 1;
            extra.mAttach = 1;
            themeMakeupFragment = ThemeMakeupFragment.newInstance(extra);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.beauty_makeup_theme_makeup_frag_fl, themeMakeupFragment);
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the transaction not being part of that saved state.
            transaction.commitAllowingStateLoss();
        }
        // Callback and container are set on whichever instance was found or created, so a reused
        // child still reports to this listener; loadCategory2 is called only after both are set.
        themeMakeupFragment.setCallback(themeMakeupListener);
        themeMakeupFragment.setContainer(fragmentContainer);
        themeMakeupFragment.loadCategory2();
    }

    /**
     * Receives the child's selection, download and refresh events; most handlers check
     * activityCallback before touching the activity.
     */
    private ThemeMakeupListener themeMakeupListener = new ThemeMakeupListener() {

        /**
         * 按部位保存主题配置的素材和透明度，并添加对应的处理器
         *
         * @param configList 主题配置
         * @param alpha      主题透明度
         */
        private void applyConfigs(@NonNull List<ThemeMakeupConcreteConfig> configList, int alpha) {
            // Set when any config has native position 12, whose value goes to setHairIntensity
            // instead of setAlpha; it decides the final step after the loop.
            boolean refreshPreview = false;

            for (ThemeMakeupConcreteConfig config : configList) {
                ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
                if (material == null) {
                    continue;
                }
                int nativePosition = material.getNativePosition();
                // Positions 401, 1001 and 1101 only record their material id. They get no alpha,
                // and no resolver is added for them.
                if (nativePosition == 401 || nativePosition == 1001 || nativePosition == 1101) {
                    MakeupDataManager.getInstance().setMaterialId(nativePosition,
                            material.getMaterialId());
                    continue;
                }
                // Position 601 records both id and scaled alpha, but like the positions above it
                // adds no resolver.
                if (nativePosition == 601) {
                    MakeupDataManager.getInstance().setMaterialId(nativePosition,
                            material.getMaterialId());
                    MakeupDataManager.getInstance().setAlpha(
                            material.getMaterialId(), ValueScaler.scale(alpha, getConfigFilter(config)));
                    continue;
                }
                // Position 2 also stores the config's mouth type under key 201, and position 4
                // stores a 1 or 0 remove-eyebrow flag under key 402; both then continue down the
                // normal path below.
                if (nativePosition == 2) {
                    MakeupDataManager.getInstance().setMaterialId(201, (long) config.getMouthType());
                }
                if (nativePosition == 4) {
                    MakeupDataManager.getInstance().setMaterialId(402,
                            config.getRemoveEyebrow() ? 1L : 0L);
                }
                // Alpha and hair intensity are keyed by material id, not by position. With alpha
                // 70 and filter f, the stored value is ValueScaler.scale(70, f).
                if (nativePosition == 12) {
                    refreshPreview = true;
                    MakeupDataManager.getInstance().setHairIntensity(
                            material.getMaterialId(), ValueScaler.scale(alpha, getConfigFilter(config)));
                } else {
                    // save alpha
                    MakeupDataManager.getInstance().setAlpha(
                            material.getMaterialId(), ValueScaler.scale(alpha, getConfigFilter(config)));
                }
                // save
                MakeupDataManager.getInstance().setMaterialId(nativePosition,
                        material.getMaterialId());

                // A position without a PartMakeupProcessor, or whose processor has no resolver,
                // keeps its stored id and alpha but adds nothing to the activity.
                PartMakeupProcessor partMakeup = PartMakeupProcessor.getPartMakeup(nativePosition);
                if (partMakeup == null) {
                    continue;
                }
                MakeupResolver schemeProcessor = partMakeup.getSchemeProcessor();
                if (schemeProcessor == null) {
                    continue;
                }
                // The resolver is queued hidden, takes its auto-clear setting from the material's
                // need-show flag, and carries the material it will apply.
                schemeProcessor.setAutoClear(material.getNeedShow());
                schemeProcessor.setVisible(false);
                schemeProcessor.setMaterial(material);
                activityCallback.addMakeup(schemeProcessor);
            }

            // Example: a hair config with wifiOnly false takes the loadHairMask branch. With
            // wifiOnly true it does so only when the save directory is missing; otherwise
            // applyMakeup(0L) runs, as it does when no hair config is present.
            if (refreshPreview && (!wifiOnly
                    || !com.renvozo.library.util.d.FileHelper.exists(StoragePaths.getSaveDir()))) {
                activityCallback.loadHairMask();
            } else {
                activityCallback.applyMakeup(0L);
            }
        }

        // Builds the manage extra used both by the material manager and inside the center extra,
        // carrying the face makeups currently held by MakeupDataManager.
        private MaterialManageExtra createManageExtra() {
            MaterialManageExtra extra = new MaterialManageExtra();
            extra.mFromThemeMakeup = true;
            extra.mFaceMakeupList = MakeupDataManager.getInstance().getFaceMakeups();
            extra.mOnlySupportReal = false;
            return extra;
        }

        @Override
        public void onLoadStart() {
            if (activityCallback != null) {
                activityCallback.onEffectStart();
            }
        }

        @Override
        public void onCategoryChanged(@NonNull ThemeMakeupCategory category) {
            ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().
                    getCurrentConcrete();

            // The category becomes current only if the current concrete is the none concrete,
            // belongs to this category, or the category id is -1004L. Browsing any other category
            // keeps the category that holds the selection.
            if (ThemeMakeupCategoryManager.isNoneConcrete(concrete)
                    || category.getConcreteList().contains(concrete) || category.getCategoryId() == -1004L) {
                // save current category
                MakeupDataManager.getInstance().setCurrentCategory(category);
            }

            // For a real concrete the bar shows its stored alpha; for the none concrete or no
            // selection the bar is hidden.
            if (!ThemeMakeupCategoryManager.isNoneConcrete(concrete) && concrete != null) {
                int alpha = MakeupDataManager.getInstance().getThemeAlpha(concrete.getMakeupId());
                setAlphaProgress(alpha);
            } else {
                setAlphaProgress(-1);
            }
        }

        @Override
        public void onRecentSelected(@NonNull ThemeMakeupCategory category, @NonNull RecentMakeupConcrete recentMakeupConcrete, int position) {
            // Category source is set to -8 even when the config list turns out empty and nothing
            // else happens.
            MakeupDataManager.getInstance().setCategoryFrom(-8);

            List<ThemeMakeupConcreteConfig> configList = recentMakeupConcrete.getConfigList();

            // Nothing else runs when the recent look has no configs or the fragment is not
            // attached.
            if (!ListUtils.isEmpty(configList) && activityCallback != null) {

                // report log
                MakeupAnalytics.reportCollectPlace(position + 1);
                MakeupAnalytics.reportRecentMakeupClick(recentMakeupConcrete);

                // need clear current concrete selection
                ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().
                        getCurrentConcrete();
                // Clears the highlighted concrete in the list only when one is current, since the
                // recent look replaces it.
                if (themeMakeupFragment != null && concrete != null) {
                    themeMakeupFragment.updateConcreteSelection(null);
                }

                // don't show adjust progress
                setAlphaProgress(-1);

                MakeupDataManager.getInstance().setCurrentRecent(recentMakeupConcrete);

                // save last recent
                MakeupDataManager.getInstance().setLastRecent(recentMakeupConcrete);

                // save category
                MakeupDataManager.getInstance().setCurrentCategory(category);

                // clear concrete selection
                MakeupDataManager.getInstance().setCurrentConcrete(null);

                //clear concrete last selection
                MakeupDataManager.getInstance().setLastConcrete(null);

                activityCallback.showTitle(true, recentMakeupConcrete.getName(), true);

                // The reset runs before the half-face and config processors are added, so the
                // clear processors are queued ahead of them.
                resetPartProcessors();

                // add half-face makeup
                HalfFaceMakeup halfFaceProcessor = new HalfFaceMakeup();
                // Key -5 holds the half-face flag as 1 or 0 and is stored before the
                // HalfFaceMakeup is queued.
                MakeupDataManager.getInstance().setMaterialId(-5,
                        recentMakeupConcrete.getIsHalfFace() ? 1L : 0L);
                activityCallback.addMakeup(halfFaceProcessor);

                // A recent look has no stored theme alpha, so a fixed 70 is scaled by each
                // config's filter.
                applyConfigs(configList, 70);

                activityCallback.hideThemeAd();
            }
        }

        @Override
        public void onConcreteChanged(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete) {

            // clean up current recent
            RecentMakeupConcrete recentMakeupConcrete = MakeupDataManager.
                    getInstance().getCurrentRecent();
            // The recent look is removed from the list view only when one is current; both current
            // and last recent are then cleared in MakeupDataManager below.
            if (themeMakeupFragment != null && recentMakeupConcrete != null) {
                themeMakeupFragment.addRecentConcrete(null);
            }
            // apply category
            MakeupDataManager.getInstance().setCurrentCategory(category);
            // apply concrete
            MakeupDataManager.getInstance().setCurrentConcrete(concrete);
            //apply concrete last
            MakeupDataManager.getInstance().setLastConcrete(concrete);
            //concrete click log
            ThemeMakeupAnalytics.logImpress(concrete);

            //clear recent
            MakeupDataManager.getInstance().setCurrentRecent(null);
            MakeupDataManager.getInstance().setLastRecent(null);

            // none concrete
            if (ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
                // For the none concrete, state is reset and only a half-face processor with flag 0
                // is queued before applyMakeup(0L), so no theme parts are added.
                if (activityCallback == null) {
                    return;
                }
                setAlphaProgress(-1);
                resetPartProcessors();

                HalfFaceMakeup halfFaceProcessor = new HalfFaceMakeup();
                MakeupDataManager.getInstance().setMaterialId(-5, 0L);
                activityCallback.addMakeup(halfFaceProcessor);
                activityCallback.applyMakeup(0L);
            } else {
                // Category source is 0 here and -8 in onRecentSelected.
                MakeupDataManager.getInstance().setCategoryFrom(0);
                // not none concrete
                List<ThemeMakeupConcreteConfig> configList = concrete.getThemeMakeupConcreteConfigList();

                // A concrete without configs has already been stored as current, but here the bar
                // is hidden and the method returns before any reset, so no processors are queued
                // and showAdPic is not reached.
                if (configList == null || configList.size() == 0
                        || activityCallback == null) {
                    setAlphaProgress(-1);
                    return;
                }

                activityCallback.showTitle(true, concrete.getName(), true);

                int alpha = MakeupDataManager.getInstance().getThemeAlpha(concrete.getMakeupId());
                // getThemeAlpha returning -1 is treated as no stored alpha. The concrete's default
                // is then saved, so a later visit reuses the last value released on the slider
                // instead of the default.
                if (alpha == -1) {
                    alpha = concrete.getMakeupAlpha();
                    // save alpha for concrete
                    MakeupDataManager.getInstance().setThemeAlpha(
                            concrete.getMakeupId(), alpha);
                }

                // update progress
                setAlphaProgress(alpha);

                resetPartProcessors();

                // 半脸妆
                HalfFaceMakeup halfFaceProcessor = new HalfFaceMakeup();
                MakeupDataManager.getInstance().setMaterialId(-5,
                        concrete.getIsHalfFace() ? 1L : 0L);
                activityCallback.addMakeup(halfFaceProcessor);

                // 设置其他元素
                applyConfigs(configList, alpha);
            }

            // Both branches end here, showing or hiding the ad for the chosen concrete.
            showAdPic(concrete);
        }

        @Override
        public void onConcreteUpdated(ThemeMakeupConcrete concrete) {
            MaterialCenterModule.logConcreteStartDownloadFromBeauty();
        }

        @Override
        public void onRefresh() {
            if (activityCallback != null) {
                activityCallback.refreshAdjustBitmap();
            }
        }

        @Override
        public void onDownloadStart() {
            // Opens the material center with request code 1, passing themeMakeupFragment as the
            // launcher, then applies the open animation and logs the entry.
            MaterialCenterExtra extra = new MaterialCenterExtra();
            extra.mFrom = 0;
            extra.mOnlySupportReal = false;
            extra.mMaterialManageExtra = createManageExtra();
            MaterialCenterModule.startCenterActivityForResult(themeMakeupFragment, extra, 1);
            ActivityUtils.applyOpenAnimation(getActivity());
            AnalyticsLogger.logCenterEntry("");
        }

        @Override
        public void onDownloadFinish() {
            // Opens the material manager instead, with the same request code and a fresh manage
            // extra.
            AnalyticsLogger.logManageEntry("");
            MaterialCenterModule.startManagerActivityForResult(themeMakeupFragment,
                    createManageExtra(), 1);
            ActivityUtils.applyOpenAnimation(getActivity());
        }

        @Override
        public void onError() {

        }
    };

    /**
     * Negative values hide the bar with GONE, so it takes no space; 0 and above show it and set
     * the progress. Before onViewCreated has found the bar, the call does nothing.
     */
    public void setAlphaProgress(int alpha) {
        if (alphaBar == null) {
            return;
        }

        if (alpha >= 0) {
            if (alphaBar.getVisibility() != View.VISIBLE) {
                alphaBar.setVisibility(View.VISIBLE);
            }
            alphaBar.setProgress(alpha);
        } else {
            // hide progress
            alphaBar.setVisibility(View.GONE);
        }
    }

    /**
     * 重置processor
     */
    private void resetPartProcessors() {

        // Resets MakeupDataManager's makeup state, then queues fifteen hidden
        // ClearMakeupProcessors, each with a different intensity value: 1 to 14, then 17.
        // activityCallback must be non-null; every caller in this class checks it first.
        MakeupDataManager.getInstance().resetMakeupState();

        ClearMakeupProcessor eyeShadowClear = new ClearMakeupProcessor();
        eyeShadowClear.setVisible(false);
        eyeShadowClear.setIntensity(1);
        activityCallback.addMakeup(eyeShadowClear);

        ClearMakeupProcessor eyeLinerClear = new ClearMakeupProcessor();
        eyeLinerClear.setVisible(false);
        eyeLinerClear.setIntensity(2);
        activityCallback.addMakeup(eyeLinerClear);

        ClearMakeupProcessor eyeLashClear = new ClearMakeupProcessor();
        eyeLashClear.setVisible(false);
        eyeLashClear.setIntensity(3);
        activityCallback.addMakeup(eyeLashClear);

        ClearMakeupProcessor eyeBrowClear = new ClearMakeupProcessor();
        eyeBrowClear.setVisible(false);
        eyeBrowClear.setIntensity(6);
        activityCallback.addMakeup(eyeBrowClear);

        ClearMakeupProcessor eyeBrowClearColor = new ClearMakeupProcessor();
        eyeBrowClearColor.setVisible(false);
        eyeBrowClearColor.setIntensity(5);
        activityCallback.addMakeup(eyeBrowClearColor);

        ClearMakeupProcessor eyeLashClearColor = new ClearMakeupProcessor();
        eyeLashClearColor.setVisible(false);
        eyeLashClearColor.setIntensity(4);
        activityCallback.addMakeup(eyeLashClearColor);

        ClearMakeupProcessor mouthClear = new ClearMakeupProcessor();
        mouthClear.setVisible(false);
        mouthClear.setIntensity(10);
        activityCallback.addMakeup(mouthClear);

        ClearMakeupProcessor mouthLightClear = new ClearMakeupProcessor();
        mouthLightClear.setVisible(false);
        mouthLightClear.setIntensity(11);
        activityCallback.addMakeup(mouthLightClear);

        ClearMakeupProcessor eyeIrisClear = new ClearMakeupProcessor();
        eyeIrisClear.setVisible(false);
        eyeIrisClear.setIntensity(8);
        activityCallback.addMakeup(eyeIrisClear);

        ClearMakeupProcessor eyeIrisPclear = new ClearMakeupProcessor();
        eyeIrisPclear.setVisible(false);
        eyeIrisPclear.setIntensity(9);
        activityCallback.addMakeup(eyeIrisPclear);

        ClearMakeupProcessor eyeColorClear = new ClearMakeupProcessor();
        eyeColorClear.setVisible(false);
        eyeColorClear.setIntensity(7);
        activityCallback.addMakeup(eyeColorClear);

        ClearMakeupProcessor eyeShadowUnderClear = new ClearMakeupProcessor();
        eyeShadowUnderClear.setVisible(false);
        eyeShadowUnderClear.setIntensity(13);
        activityCallback.addMakeup(eyeShadowUnderClear);

        ClearMakeupProcessor eyeLashUnderClear = new ClearMakeupProcessor();
        eyeLashUnderClear.setVisible(false);
        eyeLashUnderClear.setIntensity(14);
        activityCallback.addMakeup(eyeLashUnderClear);

        ClearMakeupProcessor blusherClear = new ClearMakeupProcessor();
        blusherClear.setVisible(false);
        blusherClear.setIntensity(12);
        activityCallback.addMakeup(blusherClear);

        ClearMakeupProcessor highlightClear = new ClearMakeupProcessor();
        highlightClear.setVisible(false);
        highlightClear.setIntensity(17);
        activityCallback.addMakeup(highlightClear);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BeautyMakeupActivity context sets the callback, which that class must therefore
        // implement as BeautyFunctionListener. Any other host leaves it unset, and the guarded
        // handlers then do nothing.
        try {
            if (context instanceof BeautyMakeupActivity) {
                activityCallback = (BeautyMakeupActivity) context;
            }
        } catch (Exception e) {
            Debug.b(e);
            activityCallback = null;
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the framework attaches the returned view.
        return inflater.inflate(R.layout.v3_beauty_makeup_theme_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout functionLayout = (RelativeLayout) view.findViewById(R.id.v3_beauty_function_op_rl);

        /**
         * 美妆透明度调节操作
         */
        alphaBar = (SeekBar) view.findViewById(R.id.v3_beauty_alpha_bar);
        // Format string that onProgressChanged fills with the live progress for the title.
        alphaFormat = getResources().getString(R.string.beauty_makeup_alpha);
        alphaBar.setOnSeekBarChangeListener(this);

        faceButton = (Button) view.findViewById(R.id.v3_beauty_face_btn);
        faceButton.setOnClickListener(this);
        // The face button is only ever switched to VISIBLE here; otherwise it keeps the visibility
        // from the layout.
        if (faceButtonVisible) {
            faceButton.setVisibility(View.VISIBLE);
        }

        adjustButton = (Button) view.findViewById(R.id.v3_beauty_adjust_btn);
        adjustButton.setOnClickListener(this);
        if (adjustButtonVisible) {
            adjustButton.setVisibility(View.VISIBLE);
        } else {
            // Unlike the face button, the adjust button is set explicitly either way, and
            // INVISIBLE keeps its layout space.
            adjustButton.setVisibility(View.INVISIBLE);
        }

        LayoutHelper.adjustFunctionBar(functionLayout);

        // Runs last, once the views exist; fragmentContainer must already be set by then.
        initThemeMakeupFragment();
    }

    @Override
    public void onClick(View view) {
        // too fast
        if (isFastClick(500)) return;
        switch (view.getId()) {
            case R.id.v3_beauty_adjust_btn:
                if (activityCallback != null) {
                    activityCallback.showFaceAdjust();
                }
                break;
            case R.id.v3_beauty_face_btn:
                if (activityCallback != null) {
                    activityCallback.showFaceSelect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards the material id and path to the child; the call is ignored before
     * initThemeMakeupFragment has run.
     */
    public void applyMaterial(long materialId, String localPath) {
        if (themeMakeupFragment != null) {
            themeMakeupFragment.applyMakeupRequest(materialId, localPath);
        }
    }

    /**
     * 设置ThemeMakeupFragment的ContainerView
     */
    public void setFragmentContainer(ViewGroup container) {
        fragmentContainer = container;
    }

    /**
     * The flag is stored first so onViewCreated can apply it if the button does not exist yet.
     */
    public void setAdjustButtonVisible(boolean visible) {
        adjustButtonVisible = visible;
        if (adjustButton == null) {
            return;
        }
        adjustButton.setVisibility(adjustButtonVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses the same deferral as setAdjustButtonVisible, but only ever shows the button.
     */
    public void showFaceButton() {
        faceButtonVisible = true;
        if (faceButton != null) {
            faceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新列表状态和透明度状态
     */
    public void refreshState(boolean downloadFinished) {
        ThemeMakeupCategory category = MakeupDataManager.getInstance().
                getCurrentCategory();
        ThemeMakeupConcrete concrete = MakeupDataManager.getInstance().
                getCurrentConcrete();
        RecentMakeupConcrete recent = MakeupDataManager.getInstance().getCurrentRecent();
        // A selected real concrete is dropped from the selection when its download state is not
        // FINISH or isDownloaded reports false. The ad is then updated for whatever remains,
        // possibly null.
        if (concrete != null && !ThemeMakeupCategoryManager.isNoneConcrete(concrete)
                && (DownloadStateHelper.getState(concrete) != DownloadState.FINISH
                || !ThemeMakeupCategoryManager.isDownloaded(concrete))) {
            MakeupDataManager.getInstance().setCurrentConcrete(null);
            concrete = null;
        }

        showAdPic(concrete);

        // A recent look is likewise dropped when its download state is not FINISH.
        if (recent != null && DownloadStateHelper.getState(recent) != DownloadState.FINISH) {
            MakeupDataManager.getInstance().setCurrentRecent(null);
            recent = null;
        }


        // The child's selection and the alpha bar are updated only when the child exists; the ad
        // above is updated regardless.
        if (themeMakeupFragment != null) {
            themeMakeupFragment.updateConcreteSelection(concrete);
            themeMakeupFragment.addRecentConcrete(recent);
            // After a finished download the selection is set a second time, this time together
            // with the current category.
            if (downloadFinished) {
                themeMakeupFragment.updateConcreteSelection(category, concrete);
            }

            // The bar stays hidden at -1 unless a real concrete remains selected.
            int alpha = -1;

            if (concrete != null && !ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
                alpha = MakeupDataManager.getInstance().getThemeAlpha(concrete.getMakeupId());
            }

            setAlphaProgress(alpha);
        }
    }

    /**
     * Only changes MakeupDataManager; no processors are queued and the list is not refreshed here.
     */
    public void resetCurrentMakeup() {
        MakeupDataManager.getInstance().setCurrentConcrete(ThemeMakeupCategoryManager.
                getInstance().getNoneConcrete());
        MakeupDataManager.getInstance().setCurrentRecent(null);
    }

    /**
     * Stores the flag and re-applies makeup right away through applyMakeup(0L) when attached.
     */
    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;

        if (activityCallback != null) {
            activityCallback.applyMakeup(0L);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the title; setProgress calls made by setAlphaProgress are
        // ignored.
        if (!fromUser) {
            return;
        }
        if (activityCallback != null) {
            activityCallback.showTitle(false, String.format(alphaFormat, progress),
                    true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Alpha is applied only when the drag ends, not on every progress change.
        // buildPartAlphaMap also saves the released value as the theme alpha.
        if (activityCallback != null) {
            activityCallback.showTitle(false, EMPTY_STRING, false);
            activityCallback.onPartAlphaChanged(buildPartAlphaMap(seekBar.getProgress()));

            // Log.
            MakeupAnalytics.reportThemeMakeupAdjust();

            // Any current recent look is dropped after an adjustment, so refreshState no longer
            // restores it.
            MakeupDataManager.getInstance().setCurrentRecent(null);
        }
    }

    public void expandThemePanel(){
        // Shows the recent guide and falls back to the clean guide only when the recent guide was
        // not shown.
        boolean showed = themeMakeupFragment.showRecentGuide();
        if(!showed){
           themeMakeupFragment.showCleanGuide();
        }
    }

    public void refreshMaterialList() {
        if (themeMakeupFragment != null) {
            themeMakeupFragment.updateRecentState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recent state is refreshed on resume only while this fragment is not hidden.
        if (!isHidden()) {
            refreshMaterialList();
        }
    }
}
