/*
 * Runs the startup screen's flow: privacy consent, a permission explainer and request, a one-time
 * cache clear, then loading through StartupController and a background init task, before routing
 * to the home screen, a startup ad or a link. onCreate parses the launch intent into schemeExtra
 * and takes startMode from AppStartup.checkUpgrade, and these two fields decide most later
 * branches. An inner-scheme link skips the layout and the whole flow and is opened at once.
 * Otherwise the flow moves through onRequestPermissionsResult, initAppData and onStartupReady,
 * then via the Callback methods through syncSettingsAndInit, the init task and routeToNextPage.
 * The screen finishes after the ad step opens home, on any activity result, or when a
 * StartupFinishEvent is posted.
 */
package com.fendavik.makeover.makeup.startup.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fendavik.analytics.AdTracker;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeup.util.MakeupPrefs;
import com.fendavik.makeover.makeup.util.NoMediaFile;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.home.banner.BannerManager;
import com.fendavik.makeover.makeup.home.util.HomeRouteUtil;
import com.fendavik.makeover.makeup.push.innerpush.RecommendManager;
import com.fendavik.makeover.makeup.push.outerpush.OuterPushManager2;
import com.fendavik.makeover.makeup.setting.env.EnvironmentSettings;
import com.fendavik.makeover.makeup.startup.ad.HotAdManager;
import com.fendavik.makeover.makeup.startup.ad.StartupAdListener;
import com.fendavik.makeover.makeup.startup.bean.PermissionBean;
import com.fendavik.makeover.makeup.startup.data.SchemeExtra;
import com.fendavik.makeover.makeup.startup.widget.PermissionAlertDialog;
import com.fendavik.makeover.makeup.wakeup.WakeupService;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupaccount.manager.AccountUtil;
import com.fendavik.makeover.makeupbusiness.BusinessStarter;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.env.LoginHelper;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.modular.bridge.AlbumModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.config.ModularConfig;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.util.UserPrivacyUtil;
import com.fendavik.makeover.makeupeditor.data.EditorDataCleaner;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalPartParseFlag;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.usercenter.MTPrivacyDialogActivity;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开机界面controller
 */
public class MakeupStartupBaseActivity extends MTPrivacyDialogActivity implements StartupCallbacks.Callback {
    /**
     * Created in onCreate before the intent is parsed; every loading and init step delegates to
     * it, and it is released in onDestroy.
     */
    private StartupController startupController;
    /**
     * Kept so onDestroy can cancel a running init task.
     */
    private StartupInitTask initTask;
    /**
     * Built lazily on the first showLoadingDialog and reused after that; it stays null until then.
     */
    private Dialog loadingDialog;
    /**
     * Maps each checked permission name to whether it was granted. Every recorded key, granted or
     * not, goes into the request array.
     */
    private Map<String, Boolean> permissionStates = new HashMap<String, Boolean>(8);
    /**
     * Set once in onCreate from AppStartup.checkUpgrade. 1 and 2 count as update runs in
     * routeToNextPage; 1 also sets the recommend flag and can send the init task to country
     * location, and 2 adds the account refresh and shows the startup ad.
     */
    private int startMode = 0;// 启动方式
    /**
     * Guards handleLaunchIntent so its path shows the startup ad only once.
     */
    private boolean flowStarted = false;
    /**
     * Parsed from the launch intent; it is set back to null on first run, so a first launch never
     * follows a link.
     */
    private SchemeExtra schemeExtra = null;
    private ActivityFinishSubscriber activityFinishSubscriber = new ActivityFinishSubscriber();

    /**
     * Finishes this screen on the main thread when any non-null StartupFinishEvent is posted.
     */
    public class ActivityFinishSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StartupFinishEvent event) {
            if (event != null) {
                finish();
            }
        }
    }

    /**
     * Reached from onCreate when privacy is already agreed, or from notifyPrivacyResult after the
     * privacy dialog.
     */
    private void checkStartupPermissions(int startMode) {
        RecommendManager.recommendFlagB = (startMode == 1);
        if (startMode == 2) {
            if (AlbumModuleBridge.isMeizuMediaGalleryError()) {
                ModularConfig.handleMediaGalleryError();
            }
            // For mode 2 with accounts on and a valid session, the account refresh and sync are
            // handed to ThreadUtils.execute as one Runnable, so the permission step does not wait
            // for them.
            if (AppSettings.isAccountEnabled() && UserCenterBridge.accountIsSessionValid()) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.refresh();
                        AccountUtil.sync();
                    }
                });
            }
        }

        // needsUpgrade is set to whether storage write is granted. If it is not granted, the
        // explainer dialog comes first and its button starts the request; if it is granted, the
        // other permissions are requested straight away.
        AppStartup.needsUpgrade = ContextCompat.checkSelfPermission(BaseApplication.getApplication(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        if (!AppStartup.needsUpgrade) {
            showPermissionDialog();
        } else {
            requestMissingPermissions();
        }
    }

    /**
     * 唤醒闪屏界面
     */
    public static void launchStartup(Activity activity) {
        // Always targets MakeupStartupActivity; LauncherSplashActivity.onResume calls it.
        Intent splash = new Intent(activity, MakeupStartupActivity.class);
        activity.startActivity(splash);
    }

    /**
     * Returns true only for a non-empty permission that is not granted, and records it as false.
     * An empty or null name is recorded as granted and returns false.
     */
    private boolean recordPermission(String permission) {
        if (!TextUtils.isEmpty(permission) && ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionStates.put(permission, false);
            return true;
        } else {
            permissionStates.put(permission, true);
            return false;
        }
    }

    private void showSplashAndEnterMain() {
        ImageView logoView = (ImageView) findViewById(R.id.qudao_logo);
        try {
            // Any failure to decode the asset is caught, so a missing channel icon leaves the logo
            // view unchanged.
            logoView.setImageBitmap(com.renvozo.library.util.b.BitmapHelper.decodeAsset(this, "channel/icon_channel.png"));
        } catch (Exception e) {
            Debug.e("hsl", "assets/channel/icon_channel.png not exist");
        }
        if (ApiEnvironment.isBeta()) {
            findViewById(R.id.startup_bate_iv).setVisibility(View.VISIBLE);
        }
        // The main screen is not opened here: it opens at the end of the start flow (after the
        // privacy and permission dialogs, init and the startup ad), from routeToNextPage or
        // onStartupAdDone. Opening it here would put it over this screen's dialogs, and its
        // StartupFinishEvent would close this screen before the flow ran.
    }

    /**
     * 显示权限授权页面
     */
    private void showPermissionDialog() {
        final List<PermissionBean> items = new ArrayList<PermissionBean>();
        // The list only describes permissions to the user, with four items for Chinese locales and
        // seven otherwise. The actual request is always built by requestMissingPermissions.
        if (com.renvozo.library.util.c.LocaleHelper.isZh()) {
            items.add(new PermissionBean(R.drawable.permission_sdcard_ic, getString(R.string.permission_item1_title), getString(R.string.permission_item1_msg)));
            items.add(new PermissionBean(R.drawable.permission_camera_ic, getString(R.string.permission_item2_title), getString(R.string.permission_item2_msg)));
            items.add(new PermissionBean(R.drawable.permission_audio_ic, getString(R.string.permission_item3_title), getString(R.string.permission_item3_msg)));
            items.add(new PermissionBean(R.drawable.permission_location_ic, getString(R.string.permission_item4_title), getString(R.string.permission_item4_msg)));
        } else {
            items.add(new PermissionBean(R.drawable.permission_readphone_state_ic, getString(R.string.permission_item6_title), getString(R.string.permission_item6_msg)));
            items.add(new PermissionBean(R.drawable.permission_sdcard_ic, getString(R.string.permission_item1_title), getString(R.string.permission_item1_msg)));
            items.add(new PermissionBean(R.drawable.permission_write_ic, getString(R.string.permission_item2_title), getString(R.string.permission_item2_msg)));
            items.add(new PermissionBean(R.drawable.permission_camera_ic, getString(R.string.permission_item3_title), getString(R.string.permission_item3_msg)));
            items.add(new PermissionBean(R.drawable.permission_audio_ic, getString(R.string.permission_item4_title), getString(R.string.permission_item4_msg)));
            items.add(new PermissionBean(R.drawable.permission_location_ic, getString(R.string.permission_item5_title), getString(R.string.permission_item5_msg)));
            items.add(new PermissionBean(R.drawable.permission_location_ic, getString(R.string.permission_item7_title), getString(R.string.permission_item7_msg)));
        }
        PermissionAlertDialog.Builder dialogBuilder = new PermissionAlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.permission_dialog_title);
        dialogBuilder.setSubtitle(R.string.permission_alert_subtitle);
        // With no cancel, no outside-touch dismiss and only a positive button, the dialog can be
        // left only by starting the permission request.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setItems(items);
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setPositiveButton(R.string.permission_btn_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestMissingPermissions();
            }
        });

        PermissionAlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 申请缺少的权限
     */
    private void requestMissingPermissions() {
        boolean needLocationPermission = false;
        boolean needReadPhoneStatePermission = false;
        boolean needSdCardPermission = false;

        // If a check throws, the flags not yet set stay false and the request may cover fewer
        // permissions.
        try {
            // 1.定位权限
            needLocationPermission = recordPermission("android.permission.ACCESS_COARSE_LOCATION");
            // 2.设备信息权限
            needReadPhoneStatePermission = recordPermission("android.permission.READ_PHONE_STATE");
            // 3.存储空间权限
            needSdCardPermission = recordPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The size check covers an exception on the first check, when nothing was recorded.
        // Request code 100 is the case handled in onRequestPermissionsResult. Example: location
        // missing while phone state and storage are granted gives three keys, all three are
        // requested, and the result handler then continues the flow.
        if ((needLocationPermission || needReadPhoneStatePermission || needSdCardPermission) && (permissionStates.size() > 0)) {
            ActivityCompat.requestPermissions(this, permissionStates.keySet().toArray(new String[permissionStates.size()]), 100);
        } else {
            initAppData();
        }
    }

    /**
     * 初始化应用数据
     */
    private void initAppData() {
        // The cache clear runs until its flag is set; after that, startup goes straight to
        // onStartupReady.
        if (!AppStartup.hasClearedBelow3000()) {
            new CacheClearTask(this).executeOnExecutor(ThreadUtils.getExecutor());
        } else {
            onStartupReady();
        }
    }

    /**
     * 清除缓存异步任务
     */
    private static class CacheClearTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MakeupStartupBaseActivity> activityRef;

        CacheClearTask(MakeupStartupBaseActivity activity) {
            this.activityRef = new WeakReference<MakeupStartupBaseActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Debug.b("hsl", "====clearSP");
            LocalPartParseFlag.clearParsedFlag();
            EditorDataCleaner.clear();
            RecommendManager.initRecommendLog();
            OuterPushManager2.clearCache();
            MakeupPrefs.clearPrefs();
            CameraDataUtil.clearData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The flag is set once the clear completes even if the activity is gone, so the clear
            // does not run again next launch. The flow continues only for a live, non-finishing
            // activity.
            AppStartup.setHasClearedBelow3000(true);
            MakeupStartupBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dismissLoadingDialog();
                activity.onStartupReady();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the loading dialog covers the whole
            // clear; onPostExecute dismisses it.
            activityRef.get().showLoadingDialog();
        }
    }

    private void onStartupReady() {
        // Read again because the request step may have changed the storage grant since
        // checkStartupPermissions.
        AppStartup.needsUpgrade = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        startupController.loadModelConfig();
        startupController.loadStartupData();
        startupController.fetchDeferredLink();
    }

    /**
     * 启动方式跳转到对应的界面
     */
    private void routeToNextPage() {
        WakeupService.start(this);
        // Modes 1 and 2 take the update path unless an outer-scheme link is present. Example: mode
        // 2 with an outer-scheme link goes to handleLaunchIntent and opens the link instead of the
        // ad.
        boolean isUpdateRun = startMode == 1 || startMode == 2;
        boolean isFromOuter = schemeExtra != null && (schemeExtra.isFromOuterScheme);
        if (isUpdateRun && !isFromOuter) {
            if (startMode == 2) {
                showStartupAd();
            } else {
                // Mode 1 opens home directly, with no startup ad, and clears the routed flag.
                MakeupMainActivity.launchWithExtraAndFinish(this, null, true);
                HomeRouteUtil.setRouted(false);
            }
        } else {
            handleLaunchIntent();
        }
    }

    /**
     * 打开scheme链接
     */
    private void openSchemeUrl() {
        if (schemeExtra != null) {
            // Trimmed so whitespace around the stored link does not affect parsing.
            Uri uri = Uri.parse(schemeExtra.url.trim());
            startupController.openScheme(this, uri);
        }
    }

    /**
     * 处理Intent
     */
    private void handleLaunchIntent() {
        if (schemeExtra != null) {
            // The routed flag is reset for every mode except 2; the link then replaces the startup
            // ad.
            if (startMode != 2) {
                HomeRouteUtil.setRouted(false);
            }
            openSchemeUrl();
            return;
        }
        if (!flowStarted) {
            flowStarted = true;
            showStartupAd();
        }
    }

    private void showStartupAd() {
        if (BusinessStarter.isEnabled()) {
            // Both the ad's end callback and the disabled case lead to onStartupAdDone.
            HotAdManager.getInstance().show(this, new StartupAdListener() {
                @Override
                public void onAdStart() {
                }

                @Override
                public void onAdEnd() {
                    onStartupAdDone();
                }
            });
        } else {
            onStartupAdDone();
        }
    }

    private void onStartupAdDone() {
        // Posted to the UI thread so the same code works from whichever thread the ad callback
        // uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MakeupMainActivity.launchWithExtraAndFinish(MakeupStartupBaseActivity.this, null, false);
                finishStartup();
            }
        });
    }

    @Override
    public void openUrl(final String url) {
        // A null or empty url falls back to normal routing. Otherwise the link is viewed and this
        // screen is not finished here.
        if (TextUtils.isEmpty(url)) {
            goToNextPage();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * 开启异步任务
     */
    private void startInitTask() {
        initTask = new StartupInitTask(this);
        initTask.executeOnExecutor(ThreadUtils.getExecutor());
        // initPush runs on the caller's thread right after the task is queued, not inside it.
        // Through syncSettingsAndInit that thread is the UI thread.
        startupController.initPush();
    }

    /**
     * Holds the activity weakly and checks it is alive before each use of its controller.
     */
    private class StartupInitTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<MakeupStartupBaseActivity> activityRef;

        StartupInitTask(MakeupStartupBaseActivity activity) {
            this.activityRef = new WeakReference<MakeupStartupBaseActivity>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            NoMediaFile.createNoMediaFile();
            com.renvozo.library.util.d.FileHelper.delete(com.renvozo.library.util.d.FileHelper.getCacheDir(AppContextHolder.getContext()), false);

            RecommendManager.deleteApkFiles();
            RecommendManager.logInstalledRecommends();

            // 计数最多累加到10
            if (MakeupPrefs.getStartCount() < 10) {
                // Example: a count of 9 becomes 10, and at 10 it stays 10.
                MakeupPrefs.setStartCount(MakeupPrefs.getStartCount() + 1);
            }

            CameraDataUtil.setReady(false);

            MakeupPrefs.setFirstStart(false);
            if (ModularConfig.needUpdateTime()) {
                ModularConfig.setUpdateTime(new Date().getTime());
            }

            MakeupStartupBaseActivity activity = activityRef.get();
            // These controller calls run on the background thread inside doInBackground and are
            // skipped if the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.startupController.stopLocation();
                activity.startupController.initAppEvents();
                // The prefetch always runs: with a copied link its sync tells home to open the link.
                activity.startupController.prefetchMaterials();
                // When clipboard text was read on first run, this block (relocation, banner load,
                // call-up log, stats, picture upload and course ad) is skipped. The course ad also
                // loads below in both cases.
                if (AppStartup.clipboardText == null) {
                    activity.startupController.relocateIfNeeded();
                    BannerManager.getInstance().load();
                    activity.startupController.logCallUp();
                    activity.startupController.updateStats();
                    activity.startupController.uploadPicData();
                    activity.startupController.loadMaterialCourseAd();
                }
                activity.startupController.loadMaterialCourseAd();
                activity.startupController.resetLoginIfNeeded();
                activity.startupController.reportGInsight();
                activity.startupController.startBusiness(MakeupStartupBaseActivity.this);
                activity.startupController.loadCountyTask();
                activity.startupController.resetAssistant();
                StartupController.loadBannerData();
                activity.startupController.initShare();
                TryMakeupBridge.setTryMakeupSwitch(false);
                ThemeMakeupCategoryManager.getInstance().clearHiddenNames();
                AdTracker.onActivityVisibilityChanged(MakeupStartupBaseActivity.this, !AppSettings.isAccountEnabled());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            MakeupStartupBaseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // Example: mode 1 with a non-zh-CN locale and a network hands off to
                // locateCountry, and no routing happens here. zh-CN, offline or any other mode
                // routes now.
                if (activity.startMode == 1 && !com.renvozo.library.util.c.LocaleHelper.isZhCn() && NetworkUtil.isNetworkAvailable()) {
                    activity.startupController.locateCountry();
                } else {
                    activity.routeToNextPage();
                }
            }
        }
    }

    /**
     * 同步设置后开始初始化任务
     */
    @Override
    public void syncSettingsAndInit() {
        // Runs on the UI thread, so the init task and initPush start from there on every branch.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String uid = LoginHelper.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    // With a uid, settings sync first. Success clears the sync flag, and failure
                    // or an error still starts init.
                    EnvironmentSettings.getInstance().sync(uid, true, new EnvironmentSettings.MessageSendCallback() {
                        @Override
                        public void onSuccess() {
                            // The sync flag is cleared only on success; after an error or failure
                            // it stays set while init still proceeds.
                            LoginHelper.setSyncRequired(false);
                            startInitTask();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            startInitTask();
                        }

                        @Override
                        public void onFailure() {
                            startInitTask();
                        }
                    });
                } else {
                    startInitTask();
                }
            }
        });
    }

    public void showLoadingDialog() {
        // Built once as non-cancelable, so the user cannot dismiss it during the cache clear.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.LoadingDialogBuilder(this).setCancelable(false).create();
        }
        loadingDialog.show();
    }

    @Override
    protected void notifyPrivacyResult(Boolean pass) {
        super.notifyPrivacyResult(pass);
        // The permission step runs for either result value.
        checkStartupPermissions(startMode);
    }

    public void dismissLoadingDialog() {
        // Valid only after showLoadingDialog, because the field is null until then.
        loadingDialog.dismiss();
    }

    @Override
    public boolean isWakeUp() {
        // False when the WAKE_UP extra is absent.
        return getIntent().getBooleanExtra("WAKE_UP", false);
    }

    @Override
    public int getStartMode() {
        return startMode;
    }

    /**
     * 跳转到下一个页面
     */
    @Override
    public void goToNextPage() {
        // Moves to the UI thread so callers on any thread can route.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                routeToNextPage();
            }
        });
    }

    public void finishStartup() {
        finish();
    }

    public boolean isFromExternal() {
        // Only an inner-scheme launch returns false, so onStart and onStop skip page tracking for
        // it.
        return schemeExtra == null || schemeExtra.isFromOuterScheme || schemeExtra.isFromOuterPush;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.c("hsl", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // The result is passed back to this screen's caller and the screen finishes, whatever the
        // request code.
        setResult(resultCode, data);
        finishStartup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so a StartupFinishEvent posted at any point in the flow closes this
        // screen.
        EventBus.getDefault().register(activityFinishSubscriber);
        // Must exist before parseIntent and before any later step that delegates to it.
        this.startupController = new StartupController(this);

        this.schemeExtra = startupController.parseIntent(getIntent());
        if (schemeExtra != null) {
        }
        // 第一次运行
        if (AppStartup.isFirstRun()) {
            // On first run the parsed link is dropped and the clipboard is read; the init task
            // later checks the clipboard text.
            schemeExtra = null;
            AppStartup.readClipboard();
            Debug.b("hsl_", "第一次启动");
        }
        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (null != data) {
                String sourceType = data.getQueryParameter("source_type");
                if (TextUtils.isEmpty(sourceType)) {
                    // A missing source_type is reported as "0", while the other three parameters
                    // pass through as read, possibly null.
                    sourceType = "0";
                }
                String originAppKey = data.getQueryParameter("origin_app_key");
                String positionId = data.getQueryParameter("position_id");
                String creativeId = data.getQueryParameter("creative_id");
                Teemo.setStartSource(sourceType, originAppKey, positionId, creativeId);
            }
        }

        // Must be set before openSchemeUrl or checkStartupPermissions, since both branch on it.
        startMode = AppStartup.checkUpgrade(this);
        boolean isInnerScheme = schemeExtra != null && !schemeExtra.isFromOuterScheme && !schemeExtra.isFromOuterPush;
        // An inner link opens immediately, with no layout, privacy dialog or permission step.
        if (isInnerScheme) {// 处理内部协议跳转
            Debug.c("hsl", "处理内部协议跳转=======" + schemeExtra.url);
            openSchemeUrl();
        } else {
            // The layout must be set before showSplashAndEnterMain looks up its views.
            setContentView(R.layout.startup_activity);
            //进入主界面
            showSplashAndEnterMain();
            // 检查权限
            if (UserPrivacyUtil.isAgreed()) {
                checkStartupPermissions(startMode);
            } else {
                showPrivacyDialog(getString(R.string.user_privacy_message));
            }
        }

    }

    @Override
    public void onDestroy() {
        if (initTask != null) {
            // Cancelling means AsyncTask skips onPostExecute, so a destroyed screen does not route
            // onward.
            initTask.cancel(true);
        }
        initTask = null;
        super.onDestroy();
        startupController.release();

        EventBus.getDefault().unregister(activityFinishSubscriber);
        if (!BusinessStarter.isEnabled()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and super is not called, so the back key cannot leave the startup
        // screen.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean denied = false;
        // One denied result marks the whole request as denied.
        for (int result : grantResults) {
            Debug.b("hsl", "grantResults===" + result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                denied = true;
            }
        }
        // 读取手机信息权限
        for (int i = 0; i < permissions.length; i++) {
            // Matched by index, with a bounds check on grantResults, so the phone-permission hook
            // runs only when that entry was granted.
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    UserCenterBridge.onRequestPhonePermissions();
                }
            }
        }
        switch (requestCode) {
            case 100: {
                // Empty results go straight to initAppData. Example: with storage denied and a
                // rationale allowed, the explainer is shown again; if no permission allows a
                // rationale, startup continues without the grant.
                if (denied && (grantResults.length > 0)) {
                    boolean showPermissionRational = false;
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            showPermissionRational = true;
                            break;
                        }
                    }
                    if (showPermissionRational) {
                        showPermissionDialog();
                        return;
                    }
                }
                initAppData();
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the controller on every resume.
        startupController.onPageShow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page tracking starts here and stops in onStop, only for launches counted as external.
        if (isFromExternal()) {
            Teemo.trackPageStart("startuppage");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFromExternal()) {
            Teemo.trackPageStop("startuppage");
        }
    }
}
