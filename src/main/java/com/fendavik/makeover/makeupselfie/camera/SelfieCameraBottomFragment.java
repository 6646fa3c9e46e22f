/*
 * Drives the selfie camera's bottom panel: a beauty toggle, a theme/custom-makeup toggle and a
 * mode tab strip. Picking a tab updates currentMode, bolds the matching label, swaps the toggle's
 * icon and text, and reports the mode to the ModeListener. Clicks on either toggle go to the
 * listener unless they come within 300 ms of the last one or the listener reports it is busy.
 * setPreviewRatio picks a dark style for full screen or a light one otherwise. setPanelHeight
 * decides whether the panel is compact, which together with the ratio sets the background.
 * setPreviewRatio touches the views, so it needs onViewCreated to have run, while a height set
 * earlier is stored and applied there.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.widget.CenterTabLayout;
import com.fendavik.makeover.makeupcore.widget.text.MagicTextView;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;

public class SelfieCameraBottomFragment extends BaseFragment {
    // region Public enums

    // 模式
    public enum Mode {
        /**
         * 整体
         */
        THEME,

        /**
         * 局部
         */
        CUSTOM_MAKEUP,
    }
    // endregion

    // region Nested types
    public interface ModeListener {
        /**
         * 是否忙碌
         */
        boolean isBusy();

        /**
         * 美颜
         */
        void onBeautyToggled();

        /**
         * 整体的
         */
        void onThemeSelected();

        /**
         * 自定义化妆
         */
        void onCustomMakeupSelected();

        /**
         * @param mode 模式变化
         */
        void onModeChanged(Mode mode);

    }
    // endregion

    private CamProperty.PreviewRatio previewRatio;

    /**
     * Last height passed to setPanelHeight, kept so onViewCreated can apply a value set before the
     * view existed.
     */
    private int panelHeight;
    /**
     * Null until onViewCreated, which setPanelHeight uses to defer its work.
     */
    private View panelView;

    /**
     * True when panelHeight is below the selfie_camera_bottom_height dimension.
     */
    private boolean compact;
    private View modeDotView;
    private ImageView beautyToggleIcon;
    private ImageView themeToggleIcon;
    private MagicTextView themeToggleText;

    private MagicTextView beautyToggleText;
    private MagicTextView themeModeText;
    private MagicTextView customMakeupModeText;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    private CenterTabLayout modeTabLayout;
    /**
     * Starts as THEME and is changed only by tabSelectListener.
     */
    private Mode currentMode = Mode.THEME;   // 현재 모드
    @Nullable
    private ModeListener modeListener;

    /**
     * Shared by the beauty and theme icons and their text labels.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // ignore repeated clicks within 300 ms
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            // Clicks are dropped when no listener is set or the listener reports it is busy.
            if (modeListener == null) return;

            if (modeListener.isBusy()) return;

            int id = v.getId();
            if (id == R.id.camera_beauty_toggle_iv || id == R.id.camera_beauty_toggle_tv) {
                modeListener.onBeautyToggled();
            } else if (id == R.id.camera_theme_toggle_iv || id == R.id.camera_theme_toggle_tv) {
                // The same theme toggle opens the theme panel or the custom-makeup panel,
                // depending on the selected tab.
                switch (currentMode) {
                    case THEME:
                        modeListener.onThemeSelected();
                        break;
                    case CUSTOM_MAKEUP:
                        modeListener.onCustomMakeupSelected();
                        break;
                }
            }
        }
    };

    private CenterTabLayout.OnItemSelectedListener tabSelectListener = new CenterTabLayout.OnItemSelectedListener() {
        @Override
        public void onScrollStart() {

        }

        @Override
        public void onScrollEnd() {

        }

        /**
         * 切换
         */
        @Override
        public void onItemSelected(View pitch, boolean isUserTouch) {
            // Any tab other than theme_mode_tv counts as CUSTOM_MAKEUP.
            currentMode = pitch.getId() == R.id.theme_mode_tv ? Mode.THEME : Mode.CUSTOM_MAKEUP;
            themeModeText.setFakeBoldText(currentMode == Mode.THEME);  // 加粗字体
            customMakeupModeText.setFakeBoldText(currentMode == Mode.CUSTOM_MAKEUP);  // 加粗字体
            // If setPreviewRatio has not run yet, previewRatio is null, fullScreen is false, and
            // the light-style icons are used.
            applyModeResources(currentMode, previewRatio);   // 设置模式
            if (modeListener != null) modeListener.onModeChanged(currentMode);   // 回调
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the starting mode, THEME, in BeautyStats.modeStats.
        BeautyStats.modeStats.setMode(currentMode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfie_camera_bottom_panel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        panelView = view;
        beautyToggleIcon = view.findViewById(R.id.camera_beauty_toggle_iv);
        beautyToggleIcon.setVisibility(View.VISIBLE);
        beautyToggleIcon.setOnClickListener(clickListener);

        beautyToggleText = view.findViewById(R.id.camera_beauty_toggle_tv);
        beautyToggleText.setVisibility(View.VISIBLE);
        beautyToggleText.setOnClickListener(clickListener);

        themeToggleIcon = view.findViewById(R.id.camera_theme_toggle_iv);
        themeToggleIcon.setVisibility(View.VISIBLE);
        themeToggleIcon.setOnClickListener(clickListener);

        themeToggleText = view.findViewById(R.id.camera_theme_toggle_tv);
        themeToggleText.setVisibility(View.VISIBLE);
        themeToggleText.setOnClickListener(clickListener);

        modeTabLayout = view.findViewById(R.id.selfie_model_ctl);
        modeTabLayout.setOnItemSelectedListener(tabSelectListener);

        themeModeText = view.findViewById(R.id.theme_mode_tv);
        customMakeupModeText = view.findViewById(R.id.custom_makeup_mode_tv);
        modeDotView = view.findViewById(R.id.selfie_mode_dot_view);

        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_300);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_300);

        // Re-applies a height stored before the view existed, now that panelView is set and
        // compact can be computed.
        setPanelHeight(panelHeight);
    }

    void show() {
        show(true);
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        if (panelView == null) return;

        // Example: with a dimension of 100 px, a height of 80 makes compact true and a height of
        // 120 makes it false.
        float compactPanelHeight = com.renvozo.library.util.a.ResourceHelper.getDimension(R.dimen.selfie_camera_bottom_height);
        boolean old = compact;
        compact = this.panelHeight < compactPanelHeight;
        // The background is refreshed only when compactness flips, not on every call.
        if (old != compact) {
            updateBackground();
        }
    }

    public void setPreviewRatio(CamProperty.PreviewRatio previewRatio) {
        this.previewRatio = previewRatio;
        // previewRatio must not be null, since switching on a null enum throws
        // NullPointerException.
        switch (previewRatio) {
            case FULL_SCREEN:
                applyDarkStyle();
                break;
            default:
                applyLightStyle();
                break;
        }
        // Only a compact panel's background depends on the ratio, so it is refreshed here when the
        // ratio may have changed.
        if (compact) updateBackground();
    }

    public void setModeListener(@NonNull ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    //  显示资源
    private void applyModeResources(Mode mode, CamProperty.PreviewRatio previewRatio) {
        // Chooses between the full-screen and normal selector drawables for the current mode.
        boolean fullScreen = previewRatio == CamProperty.PreviewRatio.FULL_SCREEN;
        int iconResource;  // 图片资源
        int textStringResource;  // 文字资源
        switch (mode) {
            case THEME:
                // 整体妆容
                iconResource = fullScreen ? R.drawable.selfie_camera_fullscreen_theme_ibtn_sel : R.drawable.selfie_camera_theme_ibtn_sel;
                textStringResource = R.string.camera_makeup_toggle_text;
                break;
            case CUSTOM_MAKEUP:
                // 部分妆容
                iconResource = fullScreen ? R.drawable.selfie_camera_fullscreen_part_ibtn_sel : R.drawable.selfie_camera_part_ibtn_sel;
                textStringResource = R.string.theme_makeup_part_toggle_text;  // 部分妆容
                break;
            default:
                return;
        }

        themeToggleIcon.setImageResource(iconResource);
        themeToggleText.setText(textStringResource);
    }

    // 淡化样式
    private void applyLightStyle() {
        beautyToggleIcon.setImageResource(R.drawable.selfie_camera_beauty_ibtn_sel);
        beautyToggleText.setTextColor(Color.BLACK);
        beautyToggleText.setShowStroke(false);

        themeToggleText.setTextColor(Color.BLACK);
        themeToggleText.setShowStroke(false);

        applyModeResources(currentMode, previewRatio);

        themeModeText.setTextColor(Color.BLACK);
        themeModeText.setShowStroke(false);

        customMakeupModeText.setTextColor(Color.BLACK);
        customMakeupModeText.setShowStroke(false);

        // The dot background's drawable level selects its look: 1 for the light style and 0 for
        // the dark one.
        modeDotView.getBackground().setLevel(1);
    }

    // 暗色样式
    private void applyDarkStyle() {
        beautyToggleIcon.setImageResource(R.drawable.selfie_camera_fullscreen_beauty_ibtn_sel);
        beautyToggleText.setTextColor(Color.WHITE);
        beautyToggleText.setShowStroke(true);

        themeToggleText.setTextColor(Color.WHITE);
        themeToggleText.setShowStroke(true);

        applyModeResources(currentMode, previewRatio);

        themeModeText.setTextColor(Color.WHITE);
        themeModeText.setShowStroke(true);

        customMakeupModeText.setTextColor(Color.WHITE);
        customMakeupModeText.setShowStroke(true);

        modeDotView.getBackground().setLevel(0);
    }

    private void updateBackground() {
        // white only when the panel is compact and the preview is not full screen
        panelView.setBackgroundColor(compact ?
                previewRatio == CamProperty.PreviewRatio.FULL_SCREEN ? Color.TRANSPARENT : Color.WHITE : Color.TRANSPARENT);
    }

    // //////////////////// 주로 사용하는 클래스 메서드
    void show(boolean animate) {
        // Already visible means no-op, so the fade-in is not restarted.
        if (isShown()) return;

        panelView.setVisibility(View.VISIBLE);
        if (animate) panelView.startAnimation(fadeInAnimation);
    }

    void hide() {
        hide(true);
    }

    void hide(boolean animate) {
        // Only a visible panel is hidden. INVISIBLE keeps its layout space, so the views above do
        // not shift.
        if (isShown()) {
            panelView.setVisibility(View.INVISIBLE);
            if (animate) {
                panelView.startAnimation(fadeOutAnimation);
            }
        }
    }

    void setModeTabEnabled(boolean enabled) {
        this.modeTabLayout.setEnabled(enabled);
    }

    /**
     * Needs panelView, so it must not be called before onViewCreated; GONE and INVISIBLE both
     * count as hidden.
     */
    boolean isShown() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    void showModeTabs() {
        modeTabLayout.setVisibility(View.VISIBLE);
    }

    void selectCustomMakeupMode(boolean isUserTouch) {
        // The tab index is the enum ordinal (THEME 0, CUSTOM_MAKEUP 1), so the tab strip's order
        // must match the Mode declaration order.
        modeTabLayout.selectTab(Mode.CUSTOM_MAKEUP.ordinal(), isUserTouch);
    }

    void hideModeTabs() {
        // INVISIBLE rather than GONE keeps the strip's space in the layout.
        modeTabLayout.setVisibility(View.INVISIBLE);
    }

    void selectThemeMode(boolean isUserTouch) {
        modeTabLayout.selectTab(Mode.THEME.ordinal(), isUserTouch);
    }

    Mode getCurrentMode() {
        return currentMode;
    }
}
