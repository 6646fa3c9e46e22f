package com.fendavik.makeover.makeup.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Home page container that can be pulled down. While it is pulled, its content moves down by the
 * pulled distance and the listener resizes the camera button revealed above it. Letting go past
 * the trigger distance opens the selfie camera; otherwise the content springs back.
 */
public class HomeContainerLayout extends FrameLayout {

    /**
     * Finger movement is halved, so the content follows at half speed.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long SPRING_BACK_DURATION = 250L;

    private LayoutScrollListener layoutScrollListener;
    private final int touchSlop;
    private final int maxPull;
    private final int triggerPull;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean locked;
    private int pullOffset;
    private ValueAnimator springAnimator;

    public HomeContainerLayout(Context context) {
        this(context, null);
    }

    public HomeContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        maxPull = (int) (200 * density);
        triggerPull = (int) (120 * density);
    }

    public void setLayoutScrollListener(LayoutScrollListener listener) {
        this.layoutScrollListener = listener;
    }

    /**
     * A locked container ignores pulls; the offset it has stays until resetPosition.
     */
    public void setLock(boolean lock) {
        this.locked = lock;
        if (lock) {
            dragging = false;
        }
    }

    /**
     * Puts the content back at the top at once, e.g. when returning from the camera.
     */
    public void resetPosition() {
        cancelSpring();
        dragging = false;
        applyOffset(0);
    }

    /**
     * Applies the current pull offset again, e.g. after the window was resized.
     */
    public void refreshScroll() {
        applyOffset(pullOffset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a downward pull that no child can scroll itself starts a drag.
                if (dy > touchSlop && !canChildScrollUp()) {
                    dragging = true;
                    lastY = ev.getY();
                    cancelSpring();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = (event.getY() - lastY) * DRAG_RATE;
                float target = Math.max(0, Math.min(maxPull, pullOffset + delta));
                int offset = (int) target;
                lastY = event.getY() - (target - offset) / DRAG_RATE;
                dragging = true;
                applyOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullOffset >= triggerPull && event.getActionMasked() == MotionEvent.ACTION_UP
                        && layoutScrollListener != null) {
                    layoutScrollListener.onSelfieClick();
                } else {
                    springBack();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    private void springBack() {
        cancelSpring();
        if (pullOffset == 0) {
            return;
        }
        springAnimator = ValueAnimator.ofInt(pullOffset, 0);
        springAnimator.setDuration(SPRING_BACK_DURATION);
        springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Integer) animation.getAnimatedValue());
            }
        });
        springAnimator.start();
    }

    private void cancelSpring() {
        if (springAnimator != null) {
            springAnimator.cancel();
            springAnimator = null;
        }
    }

    private void applyOffset(int offset) {
        pullOffset = offset;
        scrollTo(0, -offset);
        if (layoutScrollListener != null) {
            layoutScrollListener.updateCameraScale(offset, maxPull);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSpring();
        super.onDetachedFromWindow();
    }

    /**
     * Told about the pull so the camera button above the content can follow it.
     */
    public interface LayoutScrollListener {
        /**
         * @param top distance the content is pulled down, in pixels
         * @param max largest distance it can be pulled
         */
        void updateCameraScale(int top, int max);

        /**
         * The content was pulled past the trigger distance and let go.
         */
        void onSelfieClick();
    }
}
