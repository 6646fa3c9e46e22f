/*
 * Keeps one ShareActivityHelper per activity in a static weak map. The sharing code of a screen
 * and that activity's result and new-intent callbacks therefore reach the same object, along with
 * the module the share was started from. Callers get the helper through obtain and drop it with
 * release when the activity ends.
 */
package com.fendavik.makeover.makeupshare.helper;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.renvozo.library.util.Debug.Debug;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * One helper per activity that hosts sharing; it takes the activity callbacks a share round trip
 * comes back through. obtain returns the same helper until release.
 */
public class ShareActivityHelper {

    private static final String TAG = "ShareActivityHelper";

    /**
     * Keys are held weakly, so an activity that is collected without release loses its entry by
     * itself.
     */
    private static final WeakHashMap<Activity, ShareActivityHelper> HELPERS = new WeakHashMap<>();

    private final SharePlatformStatistics.Module module;
    /**
     * Held weakly so the map value does not keep its own key alive.
     */
    private WeakReference<Activity> activity;

    private ShareActivityHelper(Activity activity, SharePlatformStatistics.Module module) {
        this.activity = new WeakReference<>(activity);
        this.module = module;
    }

    public static ShareActivityHelper obtain(Activity activity, SharePlatformStatistics.Module module) {
        synchronized (HELPERS) {
            // An existing helper is returned as is; the module passed on a later call is ignored.
            ShareActivityHelper helper = HELPERS.get(activity);
            if (helper == null) {
                helper = new ShareActivityHelper(activity, module);
                HELPERS.put(activity, helper);
            }
            return helper;
        }
    }

    public SharePlatformStatistics.Module getModule() {
        return module;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debug.c(TAG, "onActivityResult module=" + module + " requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Debug.c(TAG, "onNewIntent module=" + module + " intent=" + intent);
    }

    public void release() {
        synchronized (HELPERS) {
            // If the activity is already collected, nothing is removed here, because the weak map
            // drops that entry itself. A second release does nothing, and a later obtain builds a
            // new helper.
            Activity current = activity != null ? activity.get() : null;
            if (current != null) {
                HELPERS.remove(current);
            }
            activity = null;
        }
    }
}
