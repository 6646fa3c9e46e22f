/*
 * Static ad-tracking entry points, called with an event name and ad id, or with an activity when
 * it starts or its visibility changes.
 */
package com.fendavik.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.renvozo.library.application.BaseApplication;

public class AdTracker {
    public static void reportAdEvent(String event, String adId) {
        // 参数仅被构建，未上报
        Bundle bundle = new Bundle();
        bundle.putString("广告id", adId);
        BaseApplication.getApplication();
    }

    public static void onActivityStart(Activity activity) {

    }

    public static void onActivityVisibilityChanged(Activity activity, boolean visible) {

    }
}
