/*
 * Ties a pulsing alpha animation to visibility. Making the view visible starts the pulse, any
 * other visibility stops it, and detaching from the window stops it too.
 */
package com.fendavik.makeover.makeupsenior.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The editor's help tip: pulses while it is shown, until it is touched or stopped.
 */
public class BeautyTipsAnimatorView extends ImageView {

    private ObjectAnimator animator;

    public BeautyTipsAnimatorView(Context context) {
        this(context, null);
    }

    public BeautyTipsAnimatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyTipsAnimatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    /**
     * A running animator is left alone, so repeated VISIBLE calls do not restart the pulse.
     */
    private void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        // Fades from full to 40% opacity over 800 ms and back again, repeating until cancelled.
        animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        animator.setDuration(800L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Restores full opacity, since cancelling leaves the alpha wherever the pulse was.
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animation so it does not keep running for a view that has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }
}
