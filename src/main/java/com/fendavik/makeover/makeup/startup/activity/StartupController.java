/*
 * Drives app launch as a presenter for a StartupCallbacks view: it works out the user's country,
 * stores it in ChannelInfo, and only then asks the view to go to the next page. The flow starts
 * with locateCountry, whose every final result passes through proceedToNext. The other public
 * methods are separate launch steps the view calls, such as push, analytics, deferred links, login
 * expiry, relocation and stats. They share process-wide state in ChannelInfo and the AppStartup
 * SIM and update flags, and reach the view through getView(), which may be null.
 */
package com.fendavik.makeover.makeup.startup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.syvolix.appevents.AppEventsLogger;
import com.syvolix.applinks.AppLinkData;
import com.fendavik.account.AccountInit;
import com.fendavik.analytics.AdTracker;
import com.fendavik.countrylocation.Localizer;
import com.fendavik.countrylocation.LocationBean;
import com.fendavik.countrylocation.StartupPresenter;
import com.fendavik.countrylocation.utils.CountryUtils;
import com.fendavik.makeover.makeup.api.BannerApi;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeup.util.MakeupPrefs;
import com.fendavik.makeover.makeup.util.MaterialCodePrefs;
import com.fendavik.makeover.makeup.ginsight.GInsightUploader;
import com.fendavik.makeover.makeup.location.LocationService;
import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.fendavik.makeover.makeup.push.innerpush.PushManager;
import com.fendavik.makeover.makeup.push.innerpush.RecommendManager;
import com.fendavik.makeover.makeup.setting.env.EnvironmentSettings;
import com.fendavik.makeover.makeup.startup.data.SchemeExtra;
import com.fendavik.makeover.makeup.startup.route.SchemeRouter;
import com.fendavik.makeover.makeup.startup.material.MaterialPrefetcher;
import com.fendavik.makeover.makeup.startup.material.StartupDataLoader;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPrefs;
import com.fendavik.makeover.makeupbusiness.BusinessStarter;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.env.LoginHelper;
import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.SeniorMakeupModule;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.protocol.UrlProtocolUtils;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;
import com.fendavik.makeover.makeupshare.ShareManager;
import com.fendavik.makeover.makeupshare.ShareListener;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 应用启动控制类。。
 */

public class StartupController extends BasePresenter<StartupCallbacks.Callback> {

    private static final String TAG = "Debug_" + StartupController.class.getSimpleName();

    /**
     * Taken from BaseApplication in the constructor rather than from the view, so SIM lookups and
     * link fetching do not depend on an attached Activity.
     */
    private Context context;

    /**
     * One instance is shared by prefetchAndLoadBanners and prefetchMaterials, so both prefetch
     * paths go through the same prefetcher.
     */
    private MaterialPrefetcher prefetcher;

    public StartupController(StartupCallbacks.Callback callback) {
        super(callback);
        context = BaseApplication.getApplication();
        prefetcher = new MaterialPrefetcher();
    }

    /**
     * Reached from both branches of initPush: through onPushStart when a push request is made, and
     * directly when push is skipped.
     */
    private void prefetchAndLoadBanners() {
        prefetcher.requestAllMaterials();
        loadBannerData();
    }

    /**
     * Static so it can run without a controller; when there is no network it returns before
     * building any request.
     */
    public static void loadBannerData() {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(MakeupApplication.getInstance())) {
            return;
        }
        new BannerApi().requestBanners(new ApiCallback() {
            @Override
            public void onSuccess(int total, Object data) {
                onFailure(total, (String) data);
            }
            @Override
            public void onFailure(int code, String text) {
                super.onFailure(code, text);
                Debug.c("hsl_", "loadBannerData=====text====" + text);
            }
        });
    }


    /**
     * Compares the current SIM country with the stored SIM flag and country code, and reports a
     * change in three cases. A SIM that disappeared clears the flag, and a newly inserted SIM sets
     * it; in both cases it returns true. A SIM whose country differs from the stored code returns
     * true but leaves the flag alone. Because the flag is updated here, calling it twice in a row
     * can give different answers.
     */
    private boolean hasSimChanged() {
        String countryIso = CountryUtils.getSimCountryIso(context);
        boolean simStatus = AppStartup.isSimStatus();
        if (countryIso == null && simStatus) {//之前有Sim卡现在无卡
            Debug.a(TAG, "之前有Sim卡，现在无Sim卡");
            AppStartup.setSimStatus(false);
            return true;
        } else if (simStatus) {//之前有Sim卡
            // countryIso cannot be null here, since a null value with the flag set took the first
            // branch. For example, SIM "us" against stored code "US" matches ignoring case, so the
            // result is false.
            if (!countryIso.equalsIgnoreCase(ChannelInfo.getCountryCode())) {//但国家与原国家不同
                Debug.a(TAG, "之前有Sim卡，现在有Sim卡 现在code " + countryIso + " 原code " + ChannelInfo.getCountryCode());
                return true;
            }
        } else {//之前无sim卡现在有sim卡
            if (countryIso != null) {
                Debug.a(TAG, "之前无Sim卡，现在有Sim卡");
                AppStartup.setSimStatus(true);
                return true;
            }
        }
        return false;
    }


    /**
     * The material code is set up before the view navigates. With no attached view, only that
     * setup runs.
     */
    private void proceedToNext() {
        MaterialCodePrefs.initMaterialCode();
        StartupCallbacks.Callback callback = getView();
        if (callback != null) {
            callback.goToNextPage();
        }
    }

    /**
     * Returns null when the intent is null or carries no data Uri, so callers treat the launch as
     * a normal start.
     */
    public SchemeExtra parseIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return null;
        }

        SchemeExtra schemeExtra = new SchemeExtra();
        if (UrlProtocolUtils.isOuterScheme(uri.toString())) {
            schemeExtra.isFromOuterScheme = true;
        }
        schemeExtra.isFromOuterPush = intent.getBooleanExtra("PARAM_FROM_OUTER_PUSH", false);
        // Defaults to -1 when the intent has no "type" extra.
        schemeExtra.outerPushType = intent.getIntExtra("type", -1);
        Debug.c("hsl", "=== schemeExtra.isFromOuterPush ==" + schemeExtra.isFromOuterPush+"==schemeExtra.outerPushType="+ schemeExtra.outerPushType);
        schemeExtra.url = uri.toString();
        return schemeExtra;
    }

    /**
     * Channels that skip location go straight to the next page, so ChannelInfo keeps whatever
     * country data it already had.
     */
    public void locateCountry() {
        if (ChannelInfo.shouldSkipLocate()) {
            proceedToNext();
            return;
        }

        String countryIso = CountryUtils.getSimCountryIso(context);
        // Only raises the SIM flag and never clears it. Clearing is left to hasSimChanged.
        if (countryIso != null && !TextUtils.isEmpty(countryIso)) {
            AppStartup.setSimStatus(true);
        }
        String timeZoneId = TimeZone.getDefault().getID();
        Debug.c(TAG, "countryIso=" + countryIso + ",timeZoneId=" + timeZoneId);
        Debug.c("Debug_", "startGetLocation");

        // onFailed, onTimeOut and onSuccessed all end in proceedToNext, so launch continues
        // whatever the result. onLocationUpdated only stores coordinates and does not advance.
        LocationService.locate(new StartupPresenter() {
            @Override
            public void onFailed() {
                Debug.c(TAG, "getSimOrTimezoneLocation onFailed()");
                proceedToNext();
            }

            @Override
            public void onTimeOut() {
                Debug.c(TAG, "getSimOrTimezoneLocation onTimeOut()");
                proceedToNext();
            }

            @Override
            public void onLocationUpdated(double longitude, double latitude) {
                Debug.a(TAG, "longitude:" + longitude + "  latitude:" + latitude);
                ChannelInfo.setLongitude(longitude);
                ChannelInfo.setLatitude(latitude);
            }

            @Override
            public void onSuccessed(Localizer.Type type, String countryIso, LocationBean locationBean) {
                Debug.c(TAG, "onSuccessed() called with: type = [" + type + "], content = [" + countryIso + "], locationBean = [" + locationBean + "]");
                if (locationBean != null) {

                    ChannelInfo.setLocationBean(locationBean);

                    // The country code is overwritten from every non-null bean. Area and area code
                    // are written only when non-empty, so earlier values survive a bean that lacks
                    // them.
                    ChannelInfo.setCountryCode(locationBean.getCountry_code());
                    String area = locationBean.getArea();
                    String areaCode = locationBean.getArea_code();
                    if (!TextUtils.isEmpty(area)) {
                        ChannelInfo.setArea(area);
                    }
                    if (!TextUtils.isEmpty(areaCode)) {
                        ChannelInfo.setAreaCode(areaCode);
                    }
                }
                proceedToNext();
            }
        });
    }

    public void startBusiness(Activity activity) {
        BusinessStarter.start(activity);
    }

    public void openScheme(Activity activity, Uri uri) {
        new SchemeRouter().routeUri(activity, uri);
    }

    /**
     * The view is passed to AdTracker only when it is an Activity. App activation also needs both
     * the stored preference and a working network.
     */
    public void initAppEvents() {
        if (getView() != null && getView() instanceof Activity) {
            AdTracker.onActivityStart((Activity) getView());
        }

        if (MakeupPrefs.isFacebookSdkAd() && NetworkUtil.isNetworkAvailable()) {
            AppEventsLogger.activateApp(MakeupApplication.getInstance(), "YOUR_FACEBOOK_APP_ID");
        }
        AccountInit.init();

        //启动AbTesting SDK
        com.renvozo.library.abtesting.ABTestingSdk.start(MakeupApplication.getInstance(), false);
    }

    public void prefetchMaterials() {
        prefetcher.prefetchMaterials(true);
    }

    /**
     * Returns at once when offline, so in that case hasCheckPush stays unchanged and no banner
     * load starts.
     */
    public void initPush() {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(context)) {
            return;
        }
        // A start mode of 1, or a missing view, takes the skip branch. Any other mode requests
        // push and defers the prefetch until onPushStart fires.
        if (getView() != null && getView().getStartMode() != 1) {
            PushManager.requestPush(MakeupApplication.getInstance(), new PushManager.PushCallback() {
                public void onPushInit() {
                }

                public void onPushStart() {
                    Debug.c("hsl", "====loadOnlineThemeMakeupCategory==onPushStart");
                    prefetchAndLoadBanners();
                }

                public void onPushReceived(PushData pushData) {
                }

                public void onPushJson(JSONObject jsonObject) {
                }

                public void onPushText(String text) {
                }

                public void onPushClick(PushData pushData) {
                    PushManager.onPushClicked(MakeupApplication.getInstance());
                }

                public void onPushEnd() {
                }

                public void onPushDismiss(PushData pushData) {
                }

            }, ApiEnvironment.getEnvironment());
        } else {
            PushManager.skipPush(ApiEnvironment.getEnvironment());
            prefetchAndLoadBanners();
        }
        // The push step has run, so home may request the in-app pushes.
        RecommendManager.hasCheckPush = true;
    }

    public void loadModelConfig() {
        StartupDataLoader.loadModelConfig();
    }

    public void loadStartupData() {
        StartupDataLoader.loadMainPop();
    }

    public void initShare() {
        ShareManager.getInstance().setListener(new ShareListener() {
            public void onShareFinished() {
            }
        });
    }

    public void loadCountyTask() {
        UserCenterBridge.startLoadCountyTask();
    }

    public void uploadPicData() {
        SeniorMakeupModule.uploadPicData();
    }

    /**
     * Every outcome that is not a supported target URL falls back to syncSettingsAndInit,
     * including a null result or a null target Uri. If the view is gone when the result arrives,
     * nothing happens.
     */
    public void fetchDeferredLink() {
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                StartupCallbacks.Callback callback = getView();
                if (callback == null) {
                    return;
                }
                if (appLinkData == null) {
                    callback.syncSettingsAndInit();
                    return;
                }

                Uri targetUri = appLinkData.getTargetUri();
                if (targetUri == null) {
                    callback.syncSettingsAndInit();
                    return;
                }
                String targetUriStr = targetUri.toString();
                boolean isSupportedUrl = UrlProtocolUtils.isSupportedUrl(targetUriStr);
                // Only URLs accepted by UrlProtocolUtils are passed to openUrl.
                if (isSupportedUrl) {
                    callback.openUrl(targetUriStr);
                } else {
                    callback.syncSettingsAndInit();
                }
            }
        });
    }

    public void loadMaterialCourseAd() {
        SeniorMakeupModule.loadMaterialCourseAdData();
    }

    /**
     * Runs only for a logged-in user whose stored login time has expired. It then clears the
     * logged-in flag, resets the time to -1 and empties the account.
     */
    public void resetLoginIfNeeded() {
        if (LoginHelper.isLoggedIn() && EnvironmentSettings.isLoginExpired(LoginHelper.getLoginTime())) {
            LoginHelper.setLoggedIn(false);
            LoginHelper.setLoginTime(-1L);
            LoginHelper.setAccount("");
        }
    }

    public void stopLocation() {
        LocationService.stopLocation();
    }

    /**
     * Logs the event only when the view reports a wake-up start. Any exception from logging is
     * caught and printed so startup goes on.
     */
    public void logCallUp() {
        if (getView() != null && getView().isWakeUp()) {
            try {
                AnalyticsAgent.logEvent("7daycallup");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPageShow() {

    }

    public void onPageHide() {

    }

    public void onPageDestroy() {

    }


    /**
     * Both the privacy agreement and the settings switch must allow it before the last upload time
     * is even read.
     */
    public void reportGInsight() {
        if (!PrivacyUtil.isAgreed()) {
            return;
        }
        if (AppSettings.isGInsightDisabled()) {
            return;
        }

        // upload at most once a day
        boolean needUpload = (System.currentTimeMillis() - GInsightUploader.getLastUploadTime())
                > 86400000L;
        // 86400000 ms is 24 hours. An upload 10 hours ago gives 36000000, which is below the
        // limit, so nothing is sent.
        if (needUpload) {
            GInsightUploader.uploadGiuid();
        }
    }

    /**
     * Locates again without blocking navigation, after an app update or a detected SIM change, and
     * refreshes only the coordinates and country code.
     */
    public void relocateIfNeeded() {
        boolean isUpdate = AppStartup.isAppUpdate();
        // hasSimChanged runs even when isUpdate is already true, so its SIM flag updates always
        // take place.
        boolean isSimChange = hasSimChanged();
        if (isSimChange || isUpdate) {
            Debug.a(TAG, "re-Locate Because simChange " + isSimChange + " or  Update  " + isUpdate);
            LocationService.locate(new StartupPresenter() {
                @Override
                public void onFailed() {
                    Debug.a(TAG, "re-Locate failed");
                }

                @Override
                public void onTimeOut() {
                    Debug.a(TAG, "re-Locate timeout");
                }

                @Override
                public void onLocationUpdated(double longitude, double latitude) {
                    Debug.a(TAG, "longitude:" + longitude + "  latitude:" + latitude);
                    ChannelInfo.setLongitude(longitude);
                    ChannelInfo.setLatitude(latitude);
                }

                @Override
                public void onSuccessed(Localizer.Type type, String countryIso, LocationBean locationBean) {
                    // Only a successful result with a bean clears the update flag. Failure or
                    // timeout leaves it set, so the next launch tries to relocate again.
                    if (locationBean != null) {
                        Debug.a(TAG, "getBusinessCode success " + locationBean.getCountry_code());
                        ChannelInfo.setCountryCode(locationBean.getCountry_code());
                        AppStartup.setAppUpdate(false);
                    }
                }
            });
        }
    }

    /**
     * Runs on a worker thread and records the counts of enabled theme makeups and saved custom
     * makeups as strings.
     */
    public void updateStats() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                BeautyStats.themeCountStat.record(String.valueOf(ThemeMakeupConcreteQuery.listEnabled(false).size()));
                BeautyStats.customCountStat.record(String.valueOf(CustomMakeupRepository.loadAllNewestFirst().size()));
            }
        });
    }

    /**
     * After an app update the assistant experience flag is cleared before the assistant data is
     * initialised.
     */
    public void resetAssistant() {
        if (AppStartup.isAppUpdate()) {
            AssistantPrefs.setExperienceAiAssistant(false);
        }
        AssistantModuleBridge.initAssistantData();
    }
}
