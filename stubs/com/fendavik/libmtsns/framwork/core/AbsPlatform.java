/* Stand-in for an SNS SDK platform: no platform is reachable here, so every authorization reports a failure and nobody is signed in. */
package com.fendavik.libmtsns.framwork.core;

import android.app.Activity;
import android.util.Log;

import com.fendavik.libmtsns.framwork.bean.ResultMsg;

public abstract class AbsPlatform {

    /** Action code of an authorization. */
    public static final int ACTION_AUTHORIZE = 65537;
    /** Result code of an action the platform could not perform. */
    public static final int CODE_UNAVAILABLE = -1;

    /** Parameters of an action; the subclass names its action code. */
    public abstract static class ActionParams {
        public abstract int getAction();
    }

    private static final String TAG = "Sns";

    private final Activity activity;
    private PlatformActionListener callback;

    protected AbsPlatform(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** Never authorized: no platform login happens in this build. */
    public boolean isAuthorized() {
        return false;
    }

    public void authorize() {
        reportUnavailable(ACTION_AUTHORIZE);
    }

    public void doAction(ActionParams params) {
        reportUnavailable(params.getAction());
    }

    public void logout() {
        Log.d(TAG, getClass().getSimpleName() + " logout");
    }

    private void reportUnavailable(int action) {
        Log.w(TAG, getClass().getSimpleName() + " action " + action + " not available");
        if (callback != null) {
            callback.onStatus(this, action, new ResultMsg(CODE_UNAVAILABLE, "platform not available"));
        }
    }
}
