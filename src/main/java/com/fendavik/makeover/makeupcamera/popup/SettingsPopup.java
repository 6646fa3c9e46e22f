/*
 * Builds a dropdown list of text rows in code and shows it under an anchor view. Delay mode and
 * touch-take are saved through CameraDataUtil first and then announced to the listener. Flash,
 * fill light and preview ratio are offered to the listener first and kept only if it returns true.
 * The preview ratio is held only in this popup, starting from the constructor value, while the
 * other rows read their values back from CameraDataUtil. Every tap ends with refreshRows, so the
 * labels show the value actually kept.
 */
package com.fendavik.makeover.makeupcamera.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupselfie.R;

/**
 * Quick camera settings under the settings button: shutter delay, flash (when the camera has
 * one), preview ratio, touch to take, and a link to all camera settings. Each row steps through
 * its values on tap; the listener may refuse a change the camera cannot make.
 */
public class SettingsPopup extends PopupWindow {

    /**
     * The boolean methods return whether the change was applied. A false leaves the stored value
     * as it was.
     */
    public interface SettingsPopupListener {
        void onOpenSettings();

        void onDelayModeChanged(CamProperty.DelayMode delayMode);

        boolean onFlashModeChanged(CamProperty.FlashMode flashMode);

        boolean onPreviewRatioChanged(CamProperty.PreviewRatio previewRatio);

        boolean onTorchChanged(boolean on);

        void onTouchTakeChanged(boolean on);
    }

    private final View anchor;
    private final SettingsPopupListener listener;
    private final Context context;
    private CamProperty.PreviewRatio previewRatio;
    private final TextView delayRow;
    private final TextView flashRow;
    private final TextView torchRow;
    private final TextView ratioRow;
    private final TextView touchTakeRow;
    /**
     * Read from CameraDataUtil once in the constructor and kept here afterwards.
     */
    private boolean torchOn;
    private boolean animated;

    public SettingsPopup(@NonNull View anchor, @NonNull CamProperty.PreviewRatio previewRatio, @NonNull SettingsPopupListener listener) {
        super(anchor.getContext());
        this.anchor = anchor;
        this.context = anchor.getContext();
        this.previewRatio = previewRatio;
        this.listener = listener;
        this.torchOn = CameraDataUtil.isFillLightOn();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        // 12 dp converted to pixels and rounded. On a density of 2 this gives 24 px around the
        // list and 12 px above and below each row.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        delayRow = addRow(content, pad);
        flashRow = addRow(content, pad);
        torchRow = addRow(content, pad);
        ratioRow = addRow(content, pad);
        touchTakeRow = addRow(content, pad);
        TextView settingsRow = addRow(content, pad);
        settingsRow.setText(R.string.camera_settings_more);

        delayRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CamProperty.DelayMode[] modes = CamProperty.DelayMode.values();
                // Steps to the next value in declaration order and wraps around: on the last
                // value, (ordinal + 1) % length is 0.
                CamProperty.DelayMode next = modes[(CameraDataUtil.getDelayMode().ordinal() + 1) % modes.length];
                CameraDataUtil.setDelayMode(next);
                SettingsPopup.this.listener.onDelayModeChanged(next);
                refreshRows();
            }
        });
        flashRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CamProperty.FlashMode[] modes = CamProperty.FlashMode.values();
                CamProperty.FlashMode next = modes[(CameraDataUtil.getFlashMode().ordinal() + 1) % modes.length];
                // Saved only when the listener accepts. On refusal the label keeps showing the old
                // mode.
                if (SettingsPopup.this.listener.onFlashModeChanged(next)) {
                    CameraDataUtil.setFlashMode(next);
                }
                refreshRows();
            }
        });
        torchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fill light toggles from the popup's own flag rather than from a fresh read.
                boolean next = !torchOn;
                if (SettingsPopup.this.listener.onTorchChanged(next)) {
                    torchOn = next;
                    CameraDataUtil.setFillLightOn(next);
                }
                refreshRows();
            }
        });
        ratioRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CamProperty.PreviewRatio[] ratios = CamProperty.PreviewRatio.values();
                // Advances from the popup's own ratio, which changes only when the listener
                // accepts.
                CamProperty.PreviewRatio next = ratios[(SettingsPopup.this.previewRatio.ordinal() + 1) % ratios.length];
                if (SettingsPopup.this.listener.onPreviewRatioChanged(next)) {
                    SettingsPopup.this.previewRatio = next;
                }
                refreshRows();
            }
        });
        touchTakeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean next = !CameraDataUtil.isTouchTakeEnabled();
                CameraDataUtil.setTouchTakeEnabled(next);
                SettingsPopup.this.listener.onTouchTakeChanged(next);
                refreshRows();
            }
        });
        settingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener opens the full settings.
                dismissPopup();
                SettingsPopup.this.listener.onOpenSettings();
            }
        });

        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background set and outside touches allowed, a tap outside the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    private TextView addRow(LinearLayout content, int pad) {
        TextView row = new TextView(context);
        row.setTextColor(Color.WHITE);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        content.addView(row);
        return row;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
        // Style 0 shows and hides the popup without animation.
        setAnimationStyle(animated ? android.R.style.Animation_Dialog : 0);
    }

    /**
     * Shows the popup for the open camera: the flash row only when it has a flash, the fill
     * light row only for the front camera.
     */
    public void showPopup(String facing, boolean hasFlash) {
        // Row visibility is recomputed on every show, so it follows the camera that is open at
        // that time.
        flashRow.setVisibility(hasFlash ? View.VISIBLE : View.GONE);
        // Only the exact string FRONT_FACING shows the fill light row.
        torchRow.setVisibility("FRONT_FACING".equals(facing) ? View.VISIBLE : View.GONE);
        refreshRows();
        // Drops below the anchor, aligned to its end edge.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private void refreshRows() {
        delayRow.setText(context.getString(R.string.camera_settings_delay, delayLabel(CameraDataUtil.getDelayMode())));
        // The flash row uses the mode's sdkFlashMode value as its label.
        flashRow.setText(context.getString(R.string.camera_settings_flash, CameraDataUtil.getFlashMode().sdkFlashMode));
        torchRow.setText(context.getString(torchOn ? R.string.camera_settings_fill_light_on : R.string.camera_settings_fill_light_off));
        ratioRow.setText(context.getString(R.string.camera_settings_ratio, ratioLabel(previewRatio)));
        touchTakeRow.setText(context.getString(CameraDataUtil.isTouchTakeEnabled() ? R.string.camera_settings_touch_take_on : R.string.camera_settings_touch_take_off));
    }

    /**
     * Only DELAY_3S and DELAY_6S have their own labels; any other mode shows 0s.
     */
    private static String delayLabel(CamProperty.DelayMode mode) {
        switch (mode) {
            case DELAY_3S:
                return "3s";
            case DELAY_6S:
                return "6s";
            default:
                return "0s";
        }
    }

    /**
     * _4_3 is labelled 3:4, and every ratio other than _4_3 and _1_1 is labelled Full.
     */
    private static String ratioLabel(CamProperty.PreviewRatio ratio) {
        switch (ratio) {
            case _4_3:
                return "3:4";
            case _1_1:
                return "1:1";
            default:
                return "Full";
        }
    }

    public void dismissPopup() {
        // Does nothing when the popup is not showing, so release can call it unconditionally.
        if (isShowing()) {
            dismiss();
        }
    }

    public void release() {
        dismissPopup();
        // Dismissing before clearing the listener means a registered dismiss listener still hears
        // this last dismissal.
        setOnDismissListener(null);
    }
}
