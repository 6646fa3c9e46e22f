package com.fendavik.makeover.makeupcore.util;

import android.app.Activity;

/**
 * Window transitions used when the app opens or leaves a screen.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Call right after startActivity: the new screen fades in over the current one.
     */
    public static void applyOpenAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Call right after finish (or after returning to an earlier screen): the screen slides out.
     */
    public static void applyCloseAnimation(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * Finishes the activity with the closing transition.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            applyCloseAnimation(activity);
        }
    }
}
