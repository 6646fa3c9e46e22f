/*
 * Runs the app's startup work in three entry points. initAll configures analytics, the
 * environment, web views, link routing, sharing, accounts, business modules, image loading, JSON
 * parsing, picture collection and crash reporting in one fixed sequence. initBeans opens the
 * database, and initLibraries starts the AR kit, the core application library and the face
 * detectors. Most steps are thin calls into other modules; the class itself keeps only the
 * analytics holder handed to Teemo. Device info setup and face detector setup run on a worker
 * thread through ThreadUtils, so they may still be running after the calling method returns. The
 * nested callbacks hold a back-reference to the initializer and handle downloads and banner share
 * lifecycle events.
 */
package com.fendavik.makeover.makeup.app.init.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.ViewTarget;
import com.syvolix.FacebookSdk;
import com.syvolix.appevents.AppEventsLogger;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.api.dataanalysis.BannerDeserializer;
import com.fendavik.makeover.makeup.api.dataanalysis.MainPopDeserializer;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.app.init.AppInitializer;
import com.fendavik.makeover.makeup.push.PushProtocol;
import com.fendavik.makeover.makeup.service.download.DownloadService;
import com.fendavik.makeover.makeupbusiness.BusinessModule;
import com.fendavik.makeover.makeupbusiness.BusinessStarter;
import com.fendavik.makeover.makeupcore.bean.BannerResultEntity;
import com.fendavik.makeover.makeupcore.bean.MainPopBean;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.config.JsonConfig;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.protocol.UrlProtocolUtils;
import com.fendavik.makeover.makeupcore.protocol.mtscript.BaseScript;
import com.fendavik.makeover.makeupcore.protocol.mtscript.MTScriptExecutor;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.DeviceUtil;
import com.fendavik.makeover.makeupcore.util.DownloadHelper;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.makeover.makeupshare.api.ShareOnlineBean;
import com.fendavik.makeover.makeupshare.api.SharePlatformDeserializer;
import com.fendavik.makeover.makeupshare.helper.ShareActivityHelper;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.fendavik.makeover.makeupshare.ShareManager;
import com.fendavik.webcore.MTWebSdk;
import com.fendavik.webview.core.CommonWebView;
import com.fendavik.schemetransfer.SchemeEntity;
import com.fendavik.schemetransfer.SchemeHandler;
import com.fendavik.schemetransfer.SchemeRouter;
import com.hinnpro.bugly.crashreport.CrashReport;
import com.renvozo.core.MteApplication;
import com.renvozo.library.analytics.ITeemoHolder;
import com.renvozo.library.analytics.LogLevel;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.extend.TeemoExtend;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtpicturecollection.core.CollectionConfig;
import com.renvozo.library.mtpicturecollection.core.PictureCollector;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkUtils;
import com.fendavik.makeover.makeup.library.arcorekit.ARCoreKit;

import com.google.gson.GsonBuilder;

public class ApplicationInitializer implements AppInitializer {
    /**
     * Created once per initializer and passed to the analytics configuration in initTeemo.
     */
    private ITeemoHolder.SimpleTeemoHolder teemoHolder = new ITeemoHolder.SimpleTeemoHolder();

    /**
     * Registers crash reporting with the app channel attached and ApiEnvironment's debug flag
     * passed in. Because it is the last call in initAll, initPrivacy has already run
     * ApiEnvironment.init by the time this executes.
     */
    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(BaseApplication.getApplication());
        strategy.setAppChannel(ApiEnvironment.getChannel());
        CrashReport.initCrashReport(BaseApplication.getApplication(), "YOUR_BUGLY_APP_ID", ApiEnvironment.isDebug(), strategy);
    }

    private void initModuleConfig() {
        UserCenterBridge.initPayment();
    }

    private void initModuleLogging() {
        UserCenterBridge.initMTCPWeb();
    }

    private void initApplication() {
        MakeupApplication.getInstance();
    }

    /**
     * Does two independent things. It starts DeviceUtil.init on a worker thread, so device info
     * may not be ready when this returns. It also stores a configurer in JsonConfig that registers
     * custom deserializers for the main popup, the share platform list and banner results whenever
     * a builder is handed to it.
     */
    private void initGson() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DeviceUtil.init();
            }
        });

        JsonConfig.setGsonConfigurer(new JsonConfig.GsonConfigurer() {
            @Override
            public void configure(GsonBuilder builder) {
                builder.registerTypeAdapter(MainPopBean.class, new MainPopDeserializer());
                builder.registerTypeAdapter(ShareOnlineBean.class, new SharePlatformDeserializer());
                builder.registerTypeAdapter(BannerResultEntity.class, new BannerDeserializer());
            }
        });

    }

    private void initGlide() {
        // Glide keeps its request on each target view as a tag, and a dedicated id keeps that tag
        // from colliding with other setTag uses on the same views.
        ViewTarget.setTagId(R.id.tag_glide);
    }

    private void initSkipped() {
    }

    private void initBusinessData() {
        BusinessStarter.init();
    }

    private void initModuleCore() {
        SelfieModule.initDeviceAdapt();
    }

    private void initBusinessModule() {
        BusinessModule.init();
    }

    private void initUnused() {
    }

    /**
     * The guard keeps ApiEnvironment.init from running again if it has already been initialized
     * elsewhere.
     */
    private void initPrivacy() {
        if (!ApiEnvironment.isInitialized()) {
            ApiEnvironment.init();
        }
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(MakeupApplication.getInstance());
        AppEventsLogger.activateApp(MakeupApplication.getInstance());
    }

    /**
     * Builds the analytics config, applies the privacy choice and starts it. The channel, the user
     * id and the extra services are set only after config.start(). This is the first step of
     * initAll.
     */
    private void initTeemo() {
        Teemo.Config config = Teemo.setup(MakeupApplication.getInstance())
                .setDefaultNetworkSwitcher(true)
                .setInDebug(ApiEnvironment.isDebug())
                .setLogConsoleLevel(LogLevel.DEBUG)
                .setLogFileLevel(LogLevel.INFO)
                .setActivityPageRecordTag(17)
                .setTeemoHolder(teemoHolder);

        // Privacy controls are switched all at once from the single PrivacyUtil flag, never one by
        // one.
        if (PrivacyUtil.isPrivacyControlEnabled()) {
            config.enableAllPrivacyControlls();
        } else {
            config.disableAllPrivacyControlls();
        }

        config.start();

        Teemo.setChannel(ApiEnvironment.getChannel());
        // Only a valid account session supplies a user id, so signed-out users are tracked without
        // one.
        if (UserCenterBridge.accountIsSessionValid()) {
            Teemo.setUserId(UserCenterBridge.getAccountUid());
        }
        startTeemoServices();
    }

    /**
     * 启动美呆sdk.
     */
    private void startTeemoServices() {
        TeemoExtend.startReceiverBroadcast();
        TeemoExtend.startABSDK(true, null);
    }

    /**
     * Market-channel builds initialize the web SDK with the system WebView type, and other builds
     * set up CommonWebView's environment directly. The settings after the branch apply to both
     * paths.
     */
    private void initWeb() {
        if (NetworkUtil.isMarketChannel()) {
            MTWebSdk.init(MakeupApplication.getInstance(), MTWebSdk.WebType.SYSTEM);
        } else {
            CommonWebView.initEnvironment(MakeupApplication.getInstance());
        }
        CommonWebView.setSoftId(2);
        // Web logging is on for test versions or debug builds, while the test flag follows debug
        // alone.
        CommonWebView.setWriteLog(VersionUtils.isTestVersion() || ApiEnvironment.isDebug());
        CommonWebView.setIsForTest(ApiEnvironment.isDebug());
        CommonWebView.setAppProviderAuthority("com.fendavik.makeover.makeup.ownfileprovider");

        // The provider returns null for every scheme, so this app supplies no script class to the
        // executor for any scheme.
        MTScriptExecutor.setScriptClassProvider(new MTScriptExecutor.ScriptClassProvider() {
            @Nullable
            @Override
            public Class<? extends BaseScript> getScriptClass(@NonNull String scheme) {
                return null;
            }
        });
    }

    /**
     * Links of the transfer schemes (the mtec... banner links) name one of the app's protocol
     * commands as host; each is handed on as the same makeup:// link to the app's own link entry.
     */
    private void initSchemeHandlers() {
        SchemeHandler handler = new SchemeHandler() {
            @Override
            public boolean processUri(boolean activityStarted, Context context, SchemeEntity entity) {
                Uri link = entity.mOriginUri.buildUpon().scheme(UrlProtocolUtils.SCHEME_MAKEUP).build();
                // setPackage restricts the ACTION_VIEW intent to activities of this app, so no
                // other app can claim the rewritten link.
                Intent intent = new Intent(Intent.ACTION_VIEW, link).setPackage(context.getPackageName());
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return false;
            }
        };
        // The router is keyed only by the host of each protocol URL. Every protocol except UNKNOWN
        // maps to the single shared handler above.
        for (PushProtocol protocol : PushProtocol.values()) {
            if (protocol != PushProtocol.UNKNOWN) {
                SchemeRouter.getInstance().registerHandler(Uri.parse(protocol.getUrl()).getHost(), handler);
            }
        }
    }

    private void initShare() {
        ShareManager.getInstance().init();
    }

    private void initUserCenter() {
        UserCenterBridge.initAccount();
    }

    /**
     * Initializes the collector only once, guarded by isInitialized. Both the test environment and
     * debug mode follow ApiEnvironment.isDebug().
     */
    private void initPictureCollection() {
        PictureCollector picCollection = PictureCollector.getInstance();
        if (!picCollection.isInitialized()) {
            picCollection.init(new CollectionConfig.Builder(BaseApplication.getApplication().getApplicationContext(), 4, 2, "YOUR_PICTURE_COLLECTION_APP_KEY")
                            .setTestEnvironment(ApiEnvironment.isDebug())
                            .setDebug(ApiEnvironment.isDebug())
                            .build()
            );
        }
    }

    private void preloadUserCenter() {
        UserCenterBridge.initWallet();
    }

    /**
     * A database setup failure is logged and swallowed, so the caller continues even when the
     * database could not be opened.
     */
    @Override
    public void initBeans() {
        try {
            MakeupDatabase.initDatabase(MakeupApplication.getInstance());
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
    }

    /**
     * Runs the steps in this sequence. Steps placed after initPrivacy see ApiEnvironment
     * initialized by it, and the Gson configurer exists only from initGson onward, so moving a
     * call changes what is ready when it runs.
     */
    @Override
    public void initAll() {
        initTeemo();
        initPrivacy();
        initSkipped();
        initUnused();
        initWeb();
        initSchemeHandlers();
        initShare();
        initFacebook();
        initUserCenter();
        initBusinessData();
        initBusinessModule();
        initModuleCore();
        initGlide();
        initGson();
        initPictureCollection();
        preloadUserCenter();
        initModuleConfig();
        initModuleLogging();

        // The application instance lookup and crash reporting come after all module setup.
        initApplication();
        initCrashReport();
    }

    /**
     * The AR kit's debug output follows developer mode, not the debug flag. The race detector and
     * then the attribute detector are created and initialized on a worker thread, so neither is
     * guaranteed ready when this method returns.
     */
    @Override
    public void initLibraries() {
        ARCoreKit.init(MakeupApplication.getInstance());
        ARCoreKit.setDebugEnabled(ApiEnvironment.isDeveloperMode());

        MteApplication.getInstance().init(MakeupApplication.getInstance());

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                FaceAttributeDetectors.createRaceDetector().init();
                FaceAttributeDetectors.createAttributeDetector().init();
            }
        });
    }

    /**
     * Holds only the initializer passed to its constructor and adds no behavior, the same as the
     * two classes that follow.
     */
    static class InitializerRef3 {
        final ApplicationInitializer initializer;

        InitializerRef3(ApplicationInitializer initializer) {
            this.initializer = initializer;
        }
    }

    static class InitializerRef4 {
        final ApplicationInitializer initializer;

        InitializerRef4(ApplicationInitializer initializer) {
            this.initializer = initializer;
        }
    }

    static class InitializerRef5 {
        final ApplicationInitializer initializer;

        InitializerRef5(ApplicationInitializer initializer) {
            this.initializer = initializer;
        }
    }

    static class DownloadCallback {
        final ApplicationInitializer initializer;

        DownloadCallback(ApplicationInitializer initializer) {
            this.initializer = initializer;
        }

        /**
         * With no network available, it shows an error toast and starts nothing. Otherwise,
         * market-channel builds download through DownloadHelper with an empty third argument, and
         * other builds use DownloadService targeting AppConfig.DOWNLOAD_DIR.
         */
        public void download(Context context, String url, Uri ignored) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils.show(R.string.error_network);
                return;
            }
            if (NetworkUtil.isMarketChannel()) {
                DownloadHelper.startDownload(context, url, "");
            } else {
                DownloadService.startDownload(context, url, AppConfig.DOWNLOAD_DIR);
            }
        }
    }

    static class ShareCallback {
        final ApplicationInitializer initializer;

        ShareCallback(ApplicationInitializer initializer) {
            this.initializer = initializer;
        }

        /**
         * Each callback casts context to Activity, so it must be given an Activity or it throws
         * ClassCastException. The helper is looked up by that activity together with the banner
         * share module.
         */
        public void onActivityResultCallback(Context context, int requestCode, int resultCode, Intent data) {
            ShareActivityHelper.obtain((Activity) context, SharePlatformStatistics.Module.BANNER).onActivityResult(requestCode, resultCode, data);
        }

        public void onCreate(Context context, Intent data) {

        }

        public void onDestroy(Context context) {
            // Releases the banner share helper obtained for this activity when the activity is
            // destroyed.
            ShareActivityHelper.obtain((Activity) context, SharePlatformStatistics.Module.BANNER).release();
        }

        public void onNewIntent(Context context, Intent data) {
            ShareActivityHelper.obtain((Activity) context, SharePlatformStatistics.Module.BANNER).onNewIntent(data);
        }
    }

}
