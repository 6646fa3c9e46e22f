/*
 * Initializes the Audience Network ads SDK once when the app process starts, before any activity
 * runs.
 */
package com.ralvalor.photo;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class Applicationn extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

    }
}
