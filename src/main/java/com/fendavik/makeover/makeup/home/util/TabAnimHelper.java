package com.fendavik.makeover.makeup.home.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

/**
 * Full-screen overlay animation played when a home tab is tapped: the shared background fades in
 * over the page while the shared icon travels from the tab to the middle of the screen and grows
 * to endScale. When it ends, the listener opens the tab's entry. reset() hides the overlay again.
 */
public class TabAnimHelper {

    private static final long DURATION = 400L;
    private static final float DEFAULT_END_SCALE = 1.3f;

    private final View tabView;
    private final ImageView iconView;
    private final View bgView;
    private final float endScale;
    private TabAnimListener animListener;
    private ValueAnimator animator;

    public TabAnimHelper(View tabView, ImageView iconView, View bgView) {
        this(tabView, iconView, bgView, DEFAULT_END_SCALE);
    }

    public TabAnimHelper(View tabView, ImageView iconView, View bgView, float endScale) {
        this.tabView = tabView;
        this.iconView = iconView;
        this.bgView = bgView;
        this.endScale = endScale;
    }

    public void setAnimListener(TabAnimListener listener) {
        this.animListener = listener;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    /**
     * The icon size must already be set in its layout params; it is read here.
     */
    public void start() {
        if (isRunning()) {
            return;
        }
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        final int iconSize = params != null && params.width > 0 ? params.width : tabView.getWidth();
        iconView.requestLayout();

        View overlay = (View) iconView.getParent();
        int[] overlayPos = new int[2];
        int[] tabPos = new int[2];
        overlay.getLocationOnScreen(overlayPos);
        tabView.getLocationOnScreen(tabPos);

        final float startX = tabPos[0] - overlayPos[0] + (tabView.getWidth() - iconSize) / 2f;
        final float startY = tabPos[1] - overlayPos[1] + (tabView.getHeight() - iconSize) / 2f;
        final float endX = (overlay.getWidth() - iconSize) / 2f;
        final float endY = (overlay.getHeight() - iconSize) / 2f;

        bgView.setAlpha(0f);
        bgView.setVisibility(View.VISIBLE);
        iconView.setTranslationX(startX);
        iconView.setTranslationY(startY);
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        iconView.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.INVISIBLE);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = (float) animation.getAnimatedValue();
                bgView.setAlpha(p);
                iconView.setTranslationX(startX + (endX - startX) * p);
                iconView.setTranslationY(startY + (endY - startY) * p);
                float scale = 1f + (endScale - 1f) * p;
                iconView.setScaleX(scale);
                iconView.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && animListener != null) {
                    animListener.onSelected();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running animation without opening the entry and hides the overlay.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        bgView.setVisibility(View.GONE);
        bgView.setAlpha(1f);
        iconView.setVisibility(View.GONE);
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        tabView.setVisibility(View.VISIBLE);
    }

    public interface TabAnimListener {
        /**
         * The animation reached its end; the tab's entry should open now.
         */
        void onSelected();
    }
}
