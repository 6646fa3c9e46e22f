package com.fendavik.makeover.makeupcore.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.Keyframe;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animations and layout fixes of the editor screens.
 */
public class UiUtils {

    private UiUtils() {
    }

    /**
     * A title that fades in, stays and fades out again (1.5 s); start() it to show the title.
     */
    public static ObjectAnimator createTitleAnimator(View titleView) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(0.2f, 1f), Keyframe.ofFloat(0.8f, 1f), Keyframe.ofFloat(1f, 0f));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(titleView, alpha);
        animator.setDuration(1500L);
        return animator;
    }

    /**
     * Keeps the screen's content clear of the system bars (status bar, cut-outs).
     */
    public static void adaptRootLayout(ViewGroup rootLayout) {
        if (rootLayout != null) {
            rootLayout.setFitsSystemWindows(true);
            rootLayout.requestApplyInsets();
        }
    }
}
