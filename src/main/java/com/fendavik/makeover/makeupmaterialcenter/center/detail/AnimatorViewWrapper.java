/*
 * Wraps a view so an ObjectAnimator can read and write its width and height through the view's
 * layout params, each set being applied with setLayoutParams so the view is laid out again at the
 * new size.
 */
package com.fendavik.makeover.makeupmaterialcenter.center.detail;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view "width" and "height" properties backed by its layout params, so an ObjectAnimator
 * can animate its laid-out size.
 */
public class AnimatorViewWrapper {

    private final View target;

    public AnimatorViewWrapper(View target) {
        this.target = target;
    }

    public int getWidth() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so those fall back to the measured size; an
        // animation then starts from what is on screen, not from -1 or -2.
        return params != null && params.width >= 0 ? params.width : target.getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Without layout params, a view that is not yet in a parent, the set does nothing.
        if (params != null) {
            params.width = width;
            target.setLayoutParams(params);
        }
    }

    public int getHeight() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        return params != null && params.height >= 0 ? params.height : target.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params != null) {
            params.height = height;
            target.setLayoutParams(params);
        }
    }
}
