/*
 * Draws a round shutter button anchored to the bottom of the view and turns touches on it into
 * click, long-press and release callbacks. A long press fires only when recording is enabled, and
 * its release ends the gesture in place of a click. While recording, a progress arc is drawn from
 * progress out of maxProgress. A single scale factor drives both drawing and hit testing.
 * playSection animates that factor between 1 and PANEL_SCALE, and reset jumps it back to 1.
 */
package com.fendavik.makeover.makeupcamera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The camera's shutter button with its animations. A tap takes a picture, a long press records
 * until released, and a ring shows the recording progress. The button sits in the bottom bar; when
 * a panel opens it shrinks to the panel's shutter size (SUNSET) and grows back when it closes
 * (SUNRISE).
 */
public class CameraAnimationView extends View {

    public enum AnimSection {
        /** From the bottom bar size to the small panel size. */
        SUNSET,
        /** From the small panel size back to the bottom bar size. */
        SUNRISE
    }

    public interface ShutterListener {
        void onShutterClick();

        void onShutterLongPress();

        void onShutterRelease();
    }

    /**
     * Radius factor in the panel state: a 72 dp button draws about 50 dp wide.
     */
    private static final float PANEL_SCALE = 0.7f;
    private static final long ANIM_DURATION = 300L;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    @ColorInt
    private int barRingColor;

    @Nullable
    private ShutterListener shutterListener;
    /**
     * Only when this is true does a long press call onShutterLongPress.
     */
    private boolean recordEnabled;
    private boolean recording;
    private boolean fullScreen;
    /**
     * Progress is clamped to 0..maxProgress. The arc sweeps 360 × progress / maxProgress, so 250
     * of 1000 draws 90 degrees clockwise from the top.
     */
    private int maxProgress = 1000;
    private int progress;
    private int buttonSize;
    private int bottomMargin;
    private int bottomAreaHeight;
    /**
     * Multiplies the radius for drawing and for the touch test alike.
     */
    private float scale = 1f;
    @Nullable
    private ValueAnimator animator;
    /**
     * Set by longPressRunnable. On ACTION_UP it chooses release over click.
     */
    private boolean longPressed;
    /**
     * Posted on ACTION_DOWN after the long-press timeout. If recording is disabled or no listener
     * is set, nothing happens, and the later UP is treated as a possible click.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (recordEnabled && shutterListener != null) {
                longPressed = true;
                shutterListener.onShutterLongPress();
            }
        }
    };

    public CameraAnimationView(Context context) {
        this(context, null);
    }

    public CameraAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#FF6E8E"));
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeWidth(4 * density);
        // Defaults used until setTakeButtonStyle is called.
        buttonSize = (int) (72 * density);
        bottomMargin = (int) (24 * density);
        applyColors(Color.parseColor("#383838"));
    }

    public void setShutterListener(@Nullable ShutterListener listener) {
        this.shutterListener = listener;
    }

    public void setRecordEnabled(boolean enabled) {
        this.recordEnabled = enabled;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        // Stopping recording clears progress, so the next recording's arc starts empty.
        if (!recording) {
            progress = 0;
        }
        invalidate();
    }

    public boolean isRecording() {
        return recording;
    }

    public void setMaxProgress(int max) {
        // Kept at 1 or more so the division in onDraw never divides by zero.
        this.maxProgress = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    /**
     * Full screen previews get a white ring over the picture; other ratios the bar colour.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        invalidate();
    }

    /**
     * Size and place of the button: the bottom bar height and area it sits in, the ring colour,
     * the button size and its margin from the bottom.
     */
    public void setTakeButtonStyle(int bottomBarHeight, int bottomAreaHeight, @ColorInt int ringColor, int size, int marginBottom) {
        this.bottomAreaHeight = Math.max(bottomBarHeight, bottomAreaHeight);
        this.buttonSize = size;
        this.bottomMargin = marginBottom;
        applyColors(ringColor);
        invalidate();
    }

    /**
     * The bar colour is stored separately because onDraw overwrites the ring paint with white in
     * full screen.
     */
    private void applyColors(@ColorInt int ringColor) {
        barRingColor = ringColor;
        ringPaint.setColor(ringColor);
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    /**
     * Plays one section; a running one is stopped where it is.
     */
    public void playSection(AnimSection section, @Nullable final Runnable endAction) {
        // The animation starts from the current scale. A SUNRISE played midway through SUNSET
        // therefore grows from the partly shrunk size.
        float target = section == AnimSection.SUNSET ? PANEL_SCALE : 1f;
        animateTo(target, endAction);
    }

    /**
     * Goes to the bottom bar state at once.
     */
    public void reset() {
        if (animator != null) {
            // Android's cancel also fires onAnimationEnd, so a cancelled section's endAction still
            // runs.
            animator.cancel();
        }
        scale = 1f;
        invalidate();
    }

    private void animateTo(float target, @Nullable final Runnable endAction) {
        if (animator != null) {
            animator.cancel();
        }
        // The animator is replaced on each call, and isAnimating checks only the newest one.
        animator = ValueAnimator.ofFloat(scale, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (endAction != null) {
                    endAction.run();
                }
            }
        });
        animator.start();
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    /**
     * The centre does not depend on scale, so the button shrinks around a fixed point. With height
     * 400, margin 72 and size 216, cy = 400 − 72 − 108 = 220.
     */
    private float centerY() {
        return getHeight() - bottomMargin - buttonSize / 2f;
    }

    private float radius() {
        return buttonSize / 2f * scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        float cx = centerX();
        float cy = centerY();
        ringPaint.setColor(fullScreen ? Color.WHITE : barRingColor);
        // The ring is inset by half its stroke so the stroke stays inside radius r.
        canvas.drawCircle(cx, cy, r - ringPaint.getStrokeWidth() / 2, ringPaint);
        // The inner disc shrinks from 80% to 50% of the radius while recording.
        canvas.drawCircle(cx, cy, r * (recording ? 0.5f : 0.8f), fillPaint);
        if (recording) {
            // The arc stroke is centred on the outer radius, so it straddles the ring's outer
            // edge.
            arcRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arcRect, -90, 360f * progress / maxProgress, false, progressPaint);
        }
    }

    /**
     * Uses the current scaled radius, so in the panel state touches near the full-size edge miss.
     */
    private boolean isOnButton(MotionEvent event) {
        float dx = event.getX() - centerX();
        float dy = event.getY() - centerY();
        float r = radius();
        return dx * dx + dy * dy <= r * r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and the touch passes to views behind it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch outside the circle means the rest of this gesture is
                // not delivered here.
                if (!isOnButton(event)) {
                    return false;
                }
                longPressed = false;
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                if (shutterListener != null) {
                    // After a long press, release is sent wherever the finger lifts. Otherwise a
                    // click needs the finger to lift inside the circle.
                    if (longPressed) {
                        shutterListener.onShutterRelease();
                    } else if (isOnButton(event)) {
                        shutterListener.onShutterClick();
                    }
                }
                longPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                // A cancelled gesture never clicks, but a started long press still gets its
                // release.
                if (longPressed && shutterListener != null) {
                    shutterListener.onShutterRelease();
                }
                longPressed = false;
                return true;
            default:
                // Moves are accepted without checks, so sliding off the button does not stop the
                // pending long press.
                return true;
        }
    }
}
