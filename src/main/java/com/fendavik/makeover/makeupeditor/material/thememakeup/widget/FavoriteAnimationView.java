/*
 * Draws a filled circle centred in the view that grows from nothing to half the smaller side while
 * fading from opaque to clear. playAnimation drives a 0 to 1 ValueAnimator whose updates store
 * progress and redraw. onDraw reads only progress, so that field is the one piece of state shared
 * between the animator and drawing. Starting a new play cancels any running one, and so does
 * detaching.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The burst shown when a makeup is added to the favorites: a circle that grows from the centre
 * and fades out.
 */
public class FavoriteAnimationView extends View {

    /**
     * Length in milliseconds of one grow-and-fade.
     */
    private static final long DURATION = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * At 0 nothing is drawn; it returns to 0 when an animation ends or is cancelled.
     */
    private float progress;

    public FavoriteAnimationView(Context context) {
        this(context, null);
    }

    public FavoriteAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFF06292"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void playAnimation() {
        // Cancelling first keeps two animators from writing progress at once.
        cancelAnimation();
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls this on cancel, leaving the view visible but empty.
                progress = 0f;
                invalidate();
            }
        });
        animator.start();
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This also skips drawing before the first update arrives.
        if (progress <= 0f) {
            return;
        }
        // For a 100 by 60 view, maxRadius is 30. At progress 0.5 the radius is 15 and the alpha is
        // (int) 127.5 = 127. This alpha replaces the alpha of the parsed colour.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
    }
}
