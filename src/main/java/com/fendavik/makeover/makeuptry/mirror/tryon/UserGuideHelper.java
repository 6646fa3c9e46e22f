/*
 * Coordinates a one-step brand-logo guide overlay on the activity's content view with a follow-up
 * "more colors" tip popup. showGuide runs at most once per helper and shows the guide only while a
 * stored count is positive, decrementing that count first. onPageReady marks the page ready and
 * shows the tip at once when no guide is pending. Otherwise the guide's finish callback shows the
 * tip, but only if onPageReady has already been called. useCenterLayout must be called before the
 * tip appears to pick the centered layout.
 */
package com.fendavik.makeover.makeuptry.mirror.tryon;

import android.app.Activity;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcore.dialog.GuidePopup;
import com.fendavik.makeover.makeupcore.userguide.core.UserGuideListener;
import com.fendavik.makeover.makeupcore.userguide.step.UserGuideStep;
import com.fendavik.makeover.makeupcore.userguide.view.UserGuide;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.brand.guide.step.BrandGuideView;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupPrefs;

/**
 * 引导辅助类，需要在合适的时机调用
 */
public class UserGuideHelper {

    private Activity activity;
    private ImageView anchorView;
    private GuidePopup tipDialog;
    private UserGuide guide;
    /**
     * Set only by onPageReady; the guide's finish callback shows the tip only once this is true.
     */
    private boolean waitingForDisplay;
    /**
     * Set before the count check, so a second showGuide call does nothing even when the first
     * found no guide to show.
     */
    private boolean started;
    /**
     * Chooses the centered tip layout over the left-anchored one; once set it is never turned off.
     */
    private boolean centered; // 是否在中间展示提示

    public UserGuideHelper(Activity activity, ImageView anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * 显示品牌车标引导之后的小tip
     *
     */
    private void showTipDialog() {

        // The tip is gated by its own preference, separate from the brand guide count.
        if (!TryMakeupPrefs.isShowMoreColor()) {
            return;
        }

        // The preference is updated before the popup is built and shown.
        TryMakeupPrefs.hideMoreColor();

        tipDialog = new GuidePopup.Builder(activity)
                .setLayout(R.layout.try_makeup_product_for_more_guide_left_layout)
                .setDuration(3)
                .create();

        // Centered mode uses the center layout placed with showCenter; otherwise the left layout
        // is placed with showLeft beside anchorView. Both stay up for the duration of 3 given to
        // the builder.
        if (centered) {
            tipDialog = new GuidePopup.Builder(activity)
                    .setLayout(R.layout.try_makeup_product_for_more_guide_center_layout)
                    .setDuration(3)
                    .create();
            tipDialog.showCenter(anchorView);
        } else {
            tipDialog = new GuidePopup.Builder(activity)
                    .setLayout(R.layout.try_makeup_product_for_more_guide_left_layout)
                    .setDuration(3)
                    .create();
            tipDialog.showLeft(anchorView);
        }
    }

    /**
     * 显示品牌车标引导
     */
    public void showGuide() {

        // A missing or finishing activity makes this return before started is set, so a later call
        // can still show the guide.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (started) {
            return;
        }

        started = true;

        // A count of zero or less skips the guide entirely; otherwise the count is decremented
        // before the guide is shown.
        boolean shouldShow = TryMakeupPrefs.getBrandGuideCount() > 0;

        if (!shouldShow) {
            return;
        }

        TryMakeupPrefs.decrementBrandGuideCount();

        // The overlay attaches to the activity's root content view; it can be cancelled and does
        // not dismiss itself.
        UserGuide.Builder builder = new UserGuide.Builder(activity)
                .setContainerId(android.R.id.content)
                .setCancelable(true)
                .setAutoDismiss(false);

        builder.setListener(new UserGuideListener() {
            @Override
            public void onFinish() {

                // If the guide finishes before onPageReady has run, no tip appears from here.
                // onPageReady then shows it only when the stored count is already zero or less.
                if (waitingForDisplay) {
                    showTipDialog();
                }
            }
        });
        builder.setSteps(new UserGuideStep[]{
                new BrandGuideView(R.id.try_makeup_product_list_series_logo_civ)
        });

        guide = builder.build();

        guide.show();
    }

    public void useCenterLayout() {
        centered = true;
    }

    /**
     * Call once the page can host the popup; this sets the flag that the guide's finish callback
     * checks.
     */
    public void onPageReady() {
        waitingForDisplay = true;
        // A positive count means a guide may still show, so the tip is left to that guide's finish
        // callback.
        if (TryMakeupPrefs.getBrandGuideCount() <= 0) {
            showTipDialog();
        }
    }
}
