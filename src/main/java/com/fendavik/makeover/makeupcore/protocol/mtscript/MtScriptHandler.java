package com.fendavik.makeover.makeupcore.protocol.mtscript;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Receives the data a web page posts through {@link MakeupPostDataScript}. Register it with
 * {@link MakeupPostDataScript#register(MtScriptHandler)} while the page is shown.
 */
public abstract class MtScriptHandler {
    private WeakReference<Activity> activityRef;

    /**
     * Handles one posted command; true when handled.
     */
    public abstract boolean process(String command, String data);

    /**
     * The activity of the page that posted the current command, or null.
     */
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    void setActivity(Activity activity) {
        activityRef = activity == null ? null : new WeakReference<Activity>(activity);
    }
}
