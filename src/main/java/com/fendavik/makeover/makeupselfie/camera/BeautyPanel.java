/*
 * Runs the camera screen's beauty and filter bottom panel. It inflates the panel from a view stub,
 * puts two fragments in one container and switches between them with two tabs, saving the chosen
 * tab through CameraDataUtil. One seek bar and its label serve both modes: in beauty mode its
 * progress goes to the beauty fragment, and in filter mode it sets the current filter's strength
 * on the effect controller and stores it as the user's alpha. Fragment events are passed on as
 * BeautyPanelCallback calls, and a filter selection is also rendered through the effect
 * controller. init must run before the other methods, because it finds the views and creates the
 * fragments they use.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendavik.makeover.makeup.library.camerakit.capture.BeautyEffectController;
import com.fendavik.makeover.makeupcamera.component.CameraRealTimeMakeupManager;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.widget.seekbar.MTSeekBar;
import com.fendavik.makeover.makeupcore.widget.text.MagicTextView;
import com.fendavik.makeover.makeupeditor.query.MakeupFilterQuery;
import com.fendavik.makeover.makeupeditor.filter.FilterUtils;
import com.fendavik.makeover.makeupeditor.filter.support.FilterResourceResolver;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.beauty.BeautyFilterFragment;
import com.fendavik.makeover.makeupselfie.camera.filter.FilterFragment;
import com.fendavik.makeover.makeupselfie.camera.filter.FilterView;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.camera.data.RatioViewAdjuster;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.ResourceHelper;

/**
 * 相机页-美颜/滤镜面板
 */
public class BeautyPanel {
    /**
     * Log tag used by renderFilter2's debug output.
     */
    private static final String TAG = "Debug_" + BeautyPanel.class.getSimpleName();

    private FragmentManager fragmentManager;
    private ViewGroup panel;
    private ViewGroup bottomPanel;
    private MTSeekBar alphaSeekBar;
    private TextView alphaText;
    private FrameLayout beautyTab;
    private MagicTextView beautyLabel;
    private FrameLayout filterTab;
    private MagicTextView filterLabel;

    private BeautyFilterFragment beautyFragment;
    private FilterFragment filterFragment;

    /**
     * True routes the tabs, seek bar and statistics to the beauty fragment, and false to filter
     * mode; it is read from CameraDataUtil in init and written back on every tab click.
     */
    private boolean beautySelected; // 是否是美颜选中
    /**
     * Stays null until the filter fragment reports a selection; switchFragment reads it to decide
     * whether the slider shows, and the filter-mode seek bar path writes the user alpha into it.
     */
    private MakeupFilter currentFilter; // 当前滤镜

    private BeautyEffectController effectController;
    /**
     * Holds the per-preview-ratio layout parameters that setupLayout feeds with dimensions and
     * that the seek bar style and bottom panel height updates query.
     */
    private RatioViewAdjuster layoutSpecs = new RatioViewAdjuster();
    private BeautyPanelCallback callback;

    // Animations
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Only the slide animations are loaded here, once, so every show and hide reuses them; the
     * views do not exist until init runs.
     */
    BeautyPanel(@NonNull Activity activity, @NonNull BeautyEffectController effectController,
                @NonNull BeautyPanelCallback callback) {
        this.callback = callback;
        this.effectController = effectController;

        slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
    }

    /**
     * The order matters: the stub is inflated before any lookup, the fragments are added before
     * switchFragment hides or shows them, and the saved tab is restored before the tab styles and
     * fragment visibility are applied.
     */
    public void init(final View root, FragmentManager fm) {
        fragmentManager = fm;
        ViewStub beautyPanelViewStub = (ViewStub) root.findViewById(R.id.camera_beauty_panel_vs);
        // Making the ViewStub visible inflates its layout, so the findViewById calls below only
        // succeed after this line.
        beautyPanelViewStub.setVisibility(View.VISIBLE);
        panel = (ViewGroup) root.findViewById(R.id.camera_beauty_filter_panel_cl);
        bottomPanel = (ViewGroup) root.findViewById(R.id.camera_beauty_filter_bottom_panel_ll);
        alphaSeekBar = (MTSeekBar) root.findViewById(R.id.camera_beauty_alpha_sb);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        alphaText = (TextView) root.findViewById(R.id.camera_beauty_alpha_tv);
        beautyTab = (FrameLayout) root.findViewById(R.id.camera_beauty_fl);
        beautyLabel = (MagicTextView) root.findViewById(R.id.camera_beauty_tv);
        filterTab = (FrameLayout) root.findViewById(R.id.camera_filter_fl);
        filterLabel = (MagicTextView) root.findViewById(R.id.camera_filter_tv);

        beautyTab.setOnClickListener(tabClickListener);
        filterTab.setOnClickListener(tabClickListener);

        addFragments();

        beautySelected = CameraDataUtil.isBeautySelected();
        updateTabStyles();
        switchFragment();
    }

    /**
     * Reads three maximum sizes from resources and hands them to layoutSpecs with the panel type,
     * then restyles the slider and resizes the bottom panel for the given preview ratio.
     */
    void setupLayout(int panelType, CamProperty.PreviewRatio previewRatio) {
        Resources resources = ResourceHelper.getResources();
        int maxHeightOfBottomPanel = resources.getDimensionPixelSize(R.dimen.selfie_camera_bottom_panel_height);
        int maxHeightOfSlider = resources.getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_height);
        int maxMarginBottomOfSlider = resources.getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_bottom);

        layoutSpecs.determineRatioParam2(panelType, maxHeightOfBottomPanel,
                maxHeightOfSlider, maxMarginBottomOfSlider);
        updateSeekBarStyle(previewRatio);
        updateBottomPanelHeight(previewRatio);
    }

    /**
     * FULL_SCREEN gets the black50 colour resource and every other ratio gets color_8c8c8c; the
     * slider style and panel height are then recomputed for the same ratio.
     */
    void updateBackground(CamProperty.PreviewRatio ratio) {
        int resId;
        switch (ratio) {
            case FULL_SCREEN:
                resId = R.color.black50;
                break;
            default:
                resId = R.color.color_8c8c8c;
                break;
        }
        bottomPanel.setBackgroundResource(resId);
        updateSeekBarStyle(ratio);
        updateBottomPanelHeight(ratio);
    }

    void showPanel(boolean animate) {
        panel.setVisibility(View.VISIBLE);
        if (animate) {
            panel.startAnimation(slideInAnimation);
        }
    }

    /**
     * The slide-out animation is started and the view is set to GONE right away, with no animation
     * listener in between.
     */
    void hidePanel(boolean animate) {
        if (animate) {
            panel.startAnimation(slideOutAnimation);
        }
        panel.setVisibility(View.GONE);
    }

    /**
     * Besides sliding the panel in, it reports the panel-shown statistic for the current mode.
     */
    void show() {
        showPanel(true);
        applyModeEffect();
    }

    void hide() {
        hidePanel(true);
    }

    boolean isPanelShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    int[] getSliderRange() {
        return beautyFragment.getSliderRange();
    }

    boolean isSliderEnabled() {
        return beautyFragment.isSliderEnabled();
    }

    public MakeupFilter getCurrentFilter() {
        return currentFilter;
    }

    /**
     * The saved level of every face-lift part, indexed by the part's ordinal.
     */
    public int[] getFaceLiftValues() {
        // The array has one slot per FaceLiftPart and is indexed by ordinal, so a part whose
        // ordinal is 2 has its saved level at values[2].
        CameraRealTimeMakeupManager.FaceLiftPart[] parts = CameraRealTimeMakeupManager.FaceLiftPart.values();
        int[] values = new int[parts.length];
        for (CameraRealTimeMakeupManager.FaceLiftPart part : parts) {
            values[part.ordinal()] = CameraDataUtil.getFaceLiftValue(part);
        }
        return values;
    }

    /**
     * It only reports which panel is showing (beauty or filter) as a statistic and changes no
     * rendering state.
     */
    public void applyModeEffect() {
        if (isBeautyMode()) {
            BeautyStats.beautyPanelShow.report();
        } else {
            BeautyStats.filterPanelShow.report();
        }
    }

    /**
     * The label shows the raw progress, except in beauty mode for a centre-start face-lift part,
     * where it shows progress minus 50 (progress 30 shows "-20", 50 shows "0"); the &&
     * short-circuits, so p is only read in beauty mode.
     */
    private void updateAlphaProgress(int progress) {
        alphaSeekBar.setProgress(progress);
        String text = progress + "";
        CameraRealTimeMakeupManager.FaceLiftPart p = beautyFragment.getCurrentFaceLiftPart();
        if (isBeautyMode() && p.isCenterStart()) {
            text = String.valueOf(progress - 50);
            alphaSeekBar.setCenterStartProgress(true);
        } else {
            alphaSeekBar.setCenterStartProgress(false);
        }
        alphaText.setText(text);
    }

    /**
     * A null or default filter clears the effect with applyFilter(null); any other filter is
     * resolved to its resource path and applied, and its 0–100 alpha is scaled to a fraction, so
     * 70 becomes 0.7f.
     */
    private void renderFilter2(@Nullable MakeupFilter filter) {
        if (filter != null && !FilterUtils.isDefaultFilter(filter)) {
            String filterId = filter.getFilterId();
            String fxItemName = FilterResourceResolver.getFilterPath(filterId);
            int filterAlpha = getFilterAlpha(filter);
            effectController.applyFilter(fxItemName);
            effectController.setFilterAlpha(filterAlpha / 100.f);

            Debug.c(TAG, "renderFilter()...filterId=" + filterId + ",filterAlpha=" + filterAlpha);
        } else {
            effectController.applyFilter((String) null);
        }
    }

    /**
     * A user-set alpha overrides the filter's own alpha: user 40 with a default of 80 gives 40,
     * and no user value gives 80.
     */
    private int getFilterAlpha(MakeupFilter filter) {
        return filter.getUserAlpha() != null ? filter.getUserAlpha() : filter.getAlpha();
    }

    /**
     * The ratio parameter's visibility flag picks the white drawables and white label text, or the
     * black drawables and black label text.
     */
    private void updateSeekBarStyle(CamProperty.PreviewRatio ratio) {
        if (layoutSpecs.getRatioParam(ratio).isVisible()) {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_with_tick_mark_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_sel));
            alphaSeekBar.setCenterStartProgressDrawable(R.drawable.common_makeup_alpha_sb_progress_shape);
            alphaText.setTextColor(Color.WHITE);
        } else {
            alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_black_with_tick_mark_bg));
            alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_black_sel));
            alphaSeekBar.setCenterStartProgressDrawable(R.color.black);
            alphaText.setTextColor(Color.BLACK);
        }
    }

    /**
     * The bottom panel's height is taken from the ratio parameter's top value, and setLayoutParams
     * is called only when that height differs, which avoids a needless layout pass.
     */
    private void updateBottomPanelHeight(CamProperty.PreviewRatio ratio) {
        RatioViewAdjuster.RatioParam param = layoutSpecs.getRatioParam(ratio);
        ViewGroup.LayoutParams lp = bottomPanel.getLayoutParams();
        if (lp.height != param.getTop()) {
            lp.height = param.getTop();
            bottomPanel.setLayoutParams(lp);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the slider's space, so hiding it does not shift the rest of
     * the panel.
     */
    private void setControlsVisible(boolean visible) {
        int vis = visible ? View.VISIBLE : View.INVISIBLE;
        alphaSeekBar.setVisibility(vis);
        alphaText.setVisibility(vis);
    }

    /**
     * Fragments are looked up by class-name tag first, so when the FragmentManager already holds
     * them they are reused instead of added twice; listeners are set on found and new fragments
     * alike, so either one reports to this panel instance.
     */
    private void addFragments() {
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // 添加美颜fragment
        String tag = BeautyFilterFragment.class.getName();
        beautyFragment =
                (BeautyFilterFragment) fragmentManager.findFragmentByTag(tag);
        if (beautyFragment == null) {
            beautyFragment = BeautyFilterFragment.newInstance();
            ft.add(R.id.camera_beauty_filter_frag_fl, beautyFragment, tag);
        }
        beautyFragment.setListener(beautyFragmentListener);

        // 添加滤镜fragment
        tag = FilterFragment.class.getName();
        filterFragment =
                (FilterFragment) fragmentManager.findFragmentByTag(tag);
        if (filterFragment == null) {
            filterFragment =
                    FilterFragment.newInstance();
            ft.add(R.id.camera_beauty_filter_frag_fl, filterFragment, tag);
        }
        filterFragment.setFilterListener(filterFragmentListener);

        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost that it may be dropped on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides the fragment for the other mode and shows the one for the current mode, then sets the
     * slider for that mode: in beauty mode it depends on whether the fragment allows alpha
     * adjustment, and in filter mode it is hidden for a missing or default filter and otherwise
     * shows that filter's alpha.
     */
    private void switchFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BaseFragment show = isBeautyMode() ? beautyFragment : filterFragment;
        BaseFragment hide = isBeautyMode() ? filterFragment : beautyFragment;
        if (hide != null) {
            fragmentTransaction.hide(hide);
        }
        if (show != null) {
            fragmentTransaction.show(show);
        }
        fragmentTransaction.commitAllowingStateLoss();

        // 更新进度条显示状态
        if (isBeautyMode()) {
            if (beautyFragment.isAlphaAdjustable()) {
                setControlsVisible(true);
                updateAlphaProgress(beautyFragment.getCurrentProgress());
            } else {
                setControlsVisible(false);
            }
        } else {
            if (currentFilter == null || FilterUtils.isDefaultFilter(currentFilter)) {
                setControlsVisible(false);
            } else {
                setControlsVisible(true);
                updateAlphaProgress(getFilterAlpha(currentFilter));
            }
        }

        // The panel-shown statistic is reported only while the panel is visible, so a tab restored
        // in init with the panel hidden reports nothing.
        if (panel.getVisibility() == View.VISIBLE) { // ui可见
            applyModeEffect();
        }
    }

    private boolean isBeautyMode() {
        return beautySelected;
    }

    // ============ Listeners ============
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click on a view other than the two tabs leaves beautySelected as it was, but the
            // styles and fragments are still refreshed.
            int id = v.getId();
            if (id == R.id.camera_beauty_fl) {
                beautySelected = true;
                BeautyStats.beautyTabClick.report();
            } else if (id == R.id.camera_filter_fl) {
                beautySelected = false;
                BeautyStats.filterTabClick.report();
            }

            updateTabStyles();
            // Saved so that the next init reopens the panel on the same tab.
            CameraDataUtil.setBeautySelected(beautySelected);
            switchFragment();
        }
    };


    void updateTabStyles() {
        if (isBeautyMode()) {
            filterLabel.setFakeBoldText(false);
            filterLabel.setSelected(false);
            beautyLabel.setFakeBoldText(true);
            beautyLabel.setSelected(true);
        } else {
            filterLabel.setFakeBoldText(true);
            filterLabel.setSelected(true);
            beautyLabel.setFakeBoldText(false);
            beautyLabel.setSelected(false);
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Beauty mode leaves the progress to the fragment; filter mode always refreshes the
            // label but only applies and saves the alpha when the user moved the slider, so
            // programmatic setProgress calls do not overwrite the stored value.
            if (isBeautyMode()) {
                beautyFragment.onSeekBarProgressChanged(seekBar.getProgress(), fromUser);
            } else {
                updateAlphaProgress(progress);
                if (fromUser) {
                    // Progress is normalised by the slider maximum (60 of 100 gives 0.6f), while
                    // the raw 60 is stored as the user alpha, which getFilterAlpha returns later
                    // and renderFilter2 divides by 100.
                    effectController.setFilterAlpha(progress * 1.0f / seekBar.getMax());
                    currentFilter.setUserAlpha(progress);
                    MakeupFilterQuery.updateFilter(currentFilter);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };

    /**
     * 美颜滤镜回调
     */
    private BeautyFilterFragment.BeautyFilterListener beautyFragmentListener = new BeautyFilterFragment.BeautyFilterListener() {
        // Progress updates from the beauty fragment are ignored in filter mode, so they cannot
        // overwrite the slider while it shows a filter's alpha.
        @Override
        public void onAlphaProgress(int progress) {
            if (isBeautyMode()) {
                updateAlphaProgress(progress);
            }
        }

        // The gear id is dropped; the callback receives only the alpha.
        @Override
        public void onAlphaChanged(int gearId, float alpha) {
            callback.onAlphaChanged(alpha);
        }

        @Override
        public void onSecondaryAlphaChanged(int gearId, float alpha) {
            callback.onSecondaryAlphaChanged(alpha);
        }

        @Override
        public void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart part, int gearId, float level) {
            callback.onFaceLiftChanged(part, level);
        }
    };

    /**
     * 滤镜回调
     */
    private FilterView filterFragmentListener = new FilterView() {
        // Loading the filter list is bracketed by callbacks: onReset when it starts and
        // onFilterCleared when it ends.
        @Override
        public void onLoadStart() {
            callback.onReset();
        }

        @Override
        public void onFilterSelected(@NonNull MakeupFilter filter) {
            // The selection is stored and its default state reported in either mode, but the
            // slider is only touched in filter mode; the filter is rendered whichever tab is
            // active.
            currentFilter = filter;
            boolean isDefault = FilterUtils.isDefaultFilter(currentFilter);
            callback.onDefaultFilterChanged(isDefault);
            if (!isBeautyMode()) {
                setControlsVisible(!isDefault);
                if (!isDefault) {
                    updateAlphaProgress(getFilterAlpha(filter));
                }
            }
            renderFilter2(filter);
        }

        @Override
        public void onLoadEnd() {
            callback.onFilterCleared();
        }
    };

    /**
     * Receives the panel's output: beauty alpha and face-lift levels from the beauty fragment, and
     * reset, default-filter and cleared events from the filter fragment.
     */
    public interface BeautyPanelCallback {
        void onReset();

        void onAlphaChanged(float alpha);

        void onSecondaryAlphaChanged(float alpha);

        void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart part, float level);

        void onDefaultFilterChanged(boolean isDefaultFilter);

        void onFilterCleared();
    }
}
