/*
 * Shows one short text bar per activity, either over its content area or inside a chosen view
 * group, and removes it two seconds later. showTip first clears the activity's current tip, builds
 * and styles a TextView, adds it to the container and records it in a weak map keyed by the
 * activity. A delayed main-thread task then calls dismissTip, which takes the tip out of the map
 * and off its parent.
 */
package com.fendavik.makeover.makeupcore.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Short tips shown as a bar at the top of a screen area (a "crouton"), one per activity; it
 * hides itself after a while.
 */
public class ActivityHelper {
    private static final long SHOW_MILLIS = 2000L;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Weak keys, so an entry alone does not keep an activity alive; the map holds only the latest
     * tip of each activity.
     */
    private static final Map<Activity, TextView> TIPS = new WeakHashMap<Activity, TextView>();

    private ActivityHelper() {
    }

    public static void showTip(Activity activity, CharSequence text) {
        showTip(activity, text, 0);
    }

    public static void showTip(Activity activity, int textRes, int anchorViewId) {
        if (activity != null) {
            showTip(activity, activity.getText(textRes), anchorViewId);
        }
    }

    /**
     * @param anchorViewId the view group to show the tip in; 0 for the whole content area
     */
    public static void showTip(final Activity activity, CharSequence text, int anchorViewId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Clears the earlier tip first, so a new call replaces it instead of stacking bars.
        dismissTip(activity);
        View anchor = anchorViewId != 0 ? activity.findViewById(anchorViewId) : null;
        // A zero or unknown id, or an anchor that is not a ViewGroup, falls back to
        // android.R.id.content.
        ViewGroup container = anchor instanceof ViewGroup ? (ViewGroup) anchor
                : (ViewGroup) activity.findViewById(android.R.id.content);
        if (container == null) {
            return;
        }
        final TextView tip = new TextView(activity);
        tip.setText(text);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundColor(0xCC000000);
        // 10 dp in pixels; at density 3 this is 30.
        int padding = Math.round(10 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(padding, padding, padding, padding);
        ViewGroup.LayoutParams params = container instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(tip, params);
        TIPS.put(activity, tip);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only the tip this call made; if a later call replaced it, the newer
                // tip keeps its own full delay.
                if (TIPS.get(activity) == tip) {
                    dismissTip(activity);
                }
            }
        }, SHOW_MILLIS);
    }

    public static void dismissTip(Activity activity) {
        if (activity == null) {
            return;
        }
        TextView tip = TIPS.remove(activity);
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }

    /**
     * Drops the activity's tip; call when the activity is destroyed.
     */
    public static void release(Activity activity) {
        dismissTip(activity);
    }
}
