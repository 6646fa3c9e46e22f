/*
 * Starts the app's ad and analytics SDKs, pulls a promoted-app record from Flurry remote config,
 * and shows full-screen ads behind an optional loading dialog. init chains into loadAndShowLoading
 * with the "start_app" item once the App init callback reports finish, so the first ad is
 * requested only after that setup. getAppMore fills the shared static app_more record that
 * DialogMoreApps later reads. Both load methods follow one pattern: start the ad, arm a 3-second
 * fallback, then install an AdsListener. Whichever of the fallback or a listener event runs first
 * hides the dialog and the named view.
 */
package com.ralvalor.photo.adscenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;

import com.syvolix.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.makeb.ads.AdConfig;
import com.makeb.ads.AdsListener;
import com.makeb.ads.App;
import com.makeb.ads.RequestListener;
import com.makeb.receiver.MakeXReceiver;
import com.ralvalor.photo.utility.App_More;
import com.ralvalor.photo.utility.SetMoreApp;

public class HomeAds {

    /**
     * Passed to App.init together with fl_Id and fb_Key, in the order fl_Id, fb_Id, fb_Key.
     */
    public static String fb_Id = "YOUR_FIREBASE_APP_ID";
    public static String fb_Key = "YOUR_FIREBASE_API_KEY";
    public static String fl_Id = "YOUR_FLURRY_API_KEY";

    /**
     * team18 is passed as the first argument of App.init.
     */
    public static int team18 = 181;
    public static int team10 = 101;
    public static int team12 = 121;
    public static int team15 = 151;
    public static int team16 = 161;
    public static int team11 = 111;
    public static String TAG = "iSDK: ";
    /**
     * Shared promoted-app record: getAppMore fills it when the config is activated, and
     * DialogMoreApps reads it; its fields stay null until that activation completes.
     */
    public static App_More app_more = new App_More();


    /**
     * The activity passed here is captured and later used to show the start ad and its loading
     * dialog from the App.init callback.
     */
    public static void init(final Activity activity) {

        AudienceNetworkAds.initialize(activity);

        FacebookSdk.sdkInitialize(activity);

        MakeXReceiver.start(activity);

        App.init(team18, activity, fl_Id, fb_Id, fb_Key, new RequestListener() {
            @Override
            public void onFinish(int id, String message) {
                Log.e(TAG, "fInit_onFinish");

                // An empty nameView means no view is hidden when the start ad ends.
                HomeAds.loadAndShowLoading("start_app", activity, "");


            }
        });


    }

    /**
     * Registers the listener before fetchConfig so no callback is missed. The listener is removed
     * on no change, on a final error, or after activation. A successful fetch does not remove it,
     * because the activation that follows still needs it.
     */
    public static void getAppMore(final Activity activity) {
        try {
            final FlurryConfig instance = FlurryConfig.getInstance();
            instance.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // Activation leads to onActivateComplete, which fills the record and removes
                    // the listener.
                    instance.activateConfig();
                }

                @Override
                public void onFetchNoChange() {
                    instance.unregisterListener(this);
                }

                @Override
                public void onFetchError(boolean isRetrying) {
                    Log.d(TAG, "onFetchError");
                    // The listener stays registered while the library retries, so a later success
                    // still activates the config.
                    if (!isRetrying) {
                        instance.unregisterListener(this);
                    }
                }

                @Override
                public void onActivateComplete(boolean isCache) {
                    // A missing key becomes an empty string, so after activation the getters
                    // return "" rather than null.
                    app_more.setPkg_name(instance.getString("pkg_name", ""));
                    app_more.setUrl_icon(instance.getString("url_icon", ""));
                    app_more.setApp_name(instance.getString("app_name", ""));
                    app_more.setUrl_cover(instance.getString("url_cover", ""));
                    app_more.setShort_des(instance.getString("short_des", ""));
                    app_more.setUrl_icon_more(instance.getString("url_icon_more",""));
                    Log.d(TAG, app_more.getApp_name());
                    // Runs after every field is set, so the icon helper sees the complete record.
                    SetMoreApp.setiConMore(activity);
                    instance.unregisterListener(this);
                }
            });
            instance.fetchConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * itemName is passed through to AdConfig.loadAndShowAds. nameView is a view resource name that
     * ModUtils.goneView hides when the ad is dismissed, fails, or after 3 seconds; pass "" to hide
     * nothing.
     */
    public static void loadAndShowLoading(String itemName, final Activity activity, final String nameView) {

        try {

            // The blank title and message leave only the spinner showing while the ad loads.
            final android.app.ProgressDialog progressDialog = ProgressDialog.show(activity, "", "");

            AdConfig.loadAndShowAds(itemName, activity);

            // Fallback: close the dialog and hide the view after 3 seconds
            final Handler handler = new Handler();
            // 3000 ms cap: if no listener event arrives, the dialog and view are still cleared
            // after 3 seconds. If an event already dismissed the dialog, the isShowing check skips
            // dismissing it again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nameView.equalsIgnoreCase("")) {
                        ModUtils.goneView(activity, nameView);
                    }
                }
            }, 3000);

            AdConfig.setAdListener(new AdsListener() {
                @Override
                public void onDismissed(String id) {
                    Log.e(TAG, "onDismissed");
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nameView.equalsIgnoreCase("")) {
                        ModUtils.goneView(activity, nameView);
                    }
                }


                @Override

                public void onError(String id, String message) {

                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!nameView.equalsIgnoreCase("")) {
                        ModUtils.goneView(activity, nameView);
                    }

                    Log.e(TAG, "onError " + id + "---" + message);

                }

                @Override

                public void onLoaded(String id) {

                    try {
                        Log.e(TAG, "onLoaded :" + id);

                        // Dismisses once the ad has loaded so the spinner does not cover it;
                        // nameView stays visible until onDismissed or the fallback.
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadAndShowLoading but with no progress dialog. Only the named view is hidden,
     * on dismiss, on error, or after 3 seconds, and onLoaded just logs.
     */
    public static void loadAndShowSplashNoDialog(String itemName, final Activity activity, final String nameView) {

        try {

            AdConfig.loadAndShowAds(itemName, activity);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!nameView.equalsIgnoreCase("")) {
                        ModUtils.goneView(activity, nameView);
                    }
                }
            }, 3000);

            AdConfig.setAdListener(new AdsListener() {
                @Override
                public void onDismissed(String id) {
                    Log.e(TAG, "onDismissed");

                    if (!nameView.equalsIgnoreCase("")) {
                        ModUtils.goneView(activity, nameView);
                    }
                }


                @Override

                public void onError(String id, String message) {


                    if (!nameView.equalsIgnoreCase("")) {
                        ModUtils.goneView(activity, nameView);
                    }

                    Log.e(TAG, "onError " + id + "---" + message);

                }

                @Override

                public void onLoaded(String id) {

                    try {
                        Log.e(TAG, "onLoaded :" + id);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
