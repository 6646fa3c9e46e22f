/*
 * Moves a focus mark to each accepted tap and hides it again after a second. The focus view is
 * optional; with none, every tap is refused.
 */
package com.fendavik.makeover.makeupcamera.component;

import android.support.annotation.Nullable;
import android.view.View;

/**
 * Tap to focus: shows the focus mark where the preview was tapped, for a second.
 */
public class CameraFocusComponent {

    private static final long SHOW_MS = 1000L;

    @Nullable
    private final View focusView;
    private boolean enabled = true;
    /**
     * A single shared instance, so that removeCallbacks can cancel a pending hide.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (focusView != null) {
                focusView.setVisibility(View.INVISIBLE);
            }
        }
    };

    public CameraFocusComponent(@Nullable View focusView) {
        this.focusView = focusView;
        if (focusView != null) {
            focusView.setVisibility(View.INVISIBLE);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            hide.run();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Focuses at the tapped point; returns whether the tap was used.
     */
    public boolean onTap(float x, float y) {
        if (!enabled || focusView == null) {
            return false;
        }
        // Centres the mark on the tap. For example, an 80 px wide mark tapped at x 300 is placed
        // at 260.
        focusView.setX(x - focusView.getWidth() / 2f);
        focusView.setY(y - focusView.getHeight() / 2f);
        focusView.setVisibility(View.VISIBLE);
        // Cancelling first restarts the one-second timer on repeated taps, so an earlier tap's
        // hide cannot cut the new mark short.
        focusView.removeCallbacks(hide);
        focusView.postDelayed(hide, SHOW_MS);
        return true;
    }
}
