/*
 * Places one Google Mobile Ads banner into an activity's banner_container_gg view and tears it
 * down when that activity is destroyed. The banner view and its container live in static fields,
 * so each call replaces the banner from an earlier call: it first clears the old container and
 * destroys the old view. Each call registers a lifecycle callback that removes itself when the
 * host activity is destroyed. That callback frees the banner only if the banner still belongs to
 * that activity. Any exception during setup is caught and printed, so a failed call does not
 * throw.
 */
package com.ralvalor.photo.adscenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAdmob {
    /**
     * Ad unit id given to every banner this class creates; it is public and non-final, so other
     * code can change it before a call.
     */
    public static String id_banner_Admob = "ca-app-pub-3940256099942544/6300978111";
    /**
     * Shared by all calls, so at most one banner exists at a time, owned by the activity that made
     * it.
     */
    static com.google.android.gms.ads.AdView adView;
    static LinearLayout ll;
    public static String TAG = "iSDK:: ";

    public static void showBannerAdmob(final Activity mActivity) {
        try {
            if (ll != null) {
                ll.removeAllViews();
            }
            if (adView != null) {
                adView.destroy();
            }
            // Looked up by resource name through ModUtils, so the layout of the passed activity
            // must contain a view with this name.
            ll = mActivity.findViewById(ModUtils.findViewId(mActivity, "banner_container_gg"));

            adView = new com.google.android.gms.ads.AdView(mActivity);
            final Activity host = mActivity;
            mActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Lifecycle callbacks fire for every activity in the app, so all but the one
                    // that asked for this banner are ignored.
                    if (a != host) {
                        return;
                    }
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    // A later call may already have replaced the banner with one from another
                    // activity; the context check keeps this callback from destroying that newer
                    // banner.
                    if (adView != null && adView.getContext() == host) {
                        if (ll != null) {
                            ll.removeAllViews();
                        }
                        adView.destroy();
                        adView = null;
                        ll = null;
                    }
                }
            });
            // Size and unit id are set before loadAd below, which needs both to build a request.
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(id_banner_Admob);
            ll.addView(adView);

            Log.d(TAG, "showBannerAdmob");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // The listener only logs, so a failed load leaves the empty banner view attached to
            // the container.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "onAdFailedToLoad");
                }

                @Override
                public void onAdOpened() {
                    Log.d(TAG, "onAdOpened");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.d(TAG, "onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    Log.d(TAG, "onAdClosed");
                }
            });

            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
