/*
 * The home screen activity joins a HomePresenter, a HomeDialogManager and a home fragment, and
 * implements HomeDialogView so the presenter can ask it for dialogs, tips and try-on visibility.
 * onCreate reads the HomeExtra from the launch intent, sets up the pull-down camera area, picks
 * the fragment by the Halloween flag, then registers a layout listener, a network receiver and two
 * EventBus subscribers, which onDestroy releases. The overridden updateCameraScale and
 * onSelfieClick drive the camera area as the container scrolls. onWindowFocusChanged does its
 * startup work on the first focus only. A link kept in AppStartup.clipboardText is cleared as soon
 * as it is parsed, so it opens at most once.
 */
package com.fendavik.makeover.makeup.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeup.home.halloween.HalloweenManager;
import com.fendavik.makeover.makeup.home.statistics.HomeTracker;
import com.fendavik.makeover.makeup.home.util.HomeRouteUtil;
import com.fendavik.makeover.makeup.home.widget.HomeContainerLayout;
import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.fendavik.makeover.makeup.push.innerpush.PushDialog;
import com.fendavik.makeover.makeup.push.innerpush.PushReporter;
import com.fendavik.makeover.makeup.push.outerpush.DeviceTokenReader;
import com.fendavik.makeover.makeup.push.outerpush.OuterPushEvent;
import com.fendavik.makeover.makeup.startup.activity.StartupFinishEvent;
import com.fendavik.makeover.makeupalbum.activity.AlbumActivity;
import com.fendavik.makeover.makeupbusiness.BusinessStarter;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.data.HomeReloadEvent;
import com.fendavik.makeover.makeupcore.modular.data.TryMakeupShowEvent;
import com.fendavik.makeover.makeupcore.modular.data.TryMakeupUpdateEvent;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupcore.util.NetWorkChangeReceiver;
import com.fendavik.makeover.makeupcore.util.NetworkStateEvent;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.IndexWrapper;
import com.fendavik.makeover.makeupoperation.ActivityOperationTracker;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.usercenter.setting.activity.UserCenterActivity;
import com.makeb.ads.App;
import com.ralvalor.photo.adscenter.HomeAds;
import com.ralvalor.photo.utility.LogFirebase;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("homepage")
public class MakeupMainActivity extends MTBaseActivity implements HomeDialogView, HomeContainerLayout.LayoutScrollListener {

    /**
     * Set once the selfie camera has been started. onResume then resets and unlocks the container,
     * so it stays locked while the camera screen is in front.
     */
    private boolean pendingUnlock = false;

    private HomePresenter presenter;
    private HomeDialogManager dialogHelper;
    private BaseHomeFragment homeFragment;
    private HomeEventSubscriber homeEventSubscriber = new HomeEventSubscriber();
    private OuterPushEventSubscriber outerPushSubscriber = new OuterPushEventSubscriber();
    /**
     * handleMessage only defers to the base class. onDestroy still clears any queued messages or
     * callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ActivityOperationTracker operationManager;
    /**
     * The content height seen at the last global layout. A value of 0 means no layout has been
     * measured yet, so the first callback only records a height.
     */
    private int lastHeight = 0;
    /**
     * Stays false until the first window focus. The reload and try-on update events set it back to
     * false, so the next focus calls refreshLayout again. onConfigurationChanged also relays only
     * while it is true.
     */
    private boolean fragmentInitialized = false;
    private HomeExtra homeExtra;
    private ImageView cameraButton;
    private Matrix matrix;
    private RelativeLayout.LayoutParams cameraLayoutParams;
    /**
     * The upper bound for the camera image scale in updateCameraScale. It is computed in
     * initCameraButton.
     */
    private float cameraScale;
    /**
     * The intrinsic width of the camera drawable in pixels. It is the divisor for the scale and,
     * halved, the scale pivot.
     */
    private int cameraSize;
    private HomeContainerLayout homeContainer;
    /**
     * Makes the StartupFinishEvent post and the route handling in onWindowFocusChanged run on the
     * first focus change only.
     */
    private boolean focusHandled;
    /**
     * Read in onCreate before initHomeContainer and initFragment, which both branch on it, so it
     * must be set before they run.
     */
    private boolean halloween;
    /**
     * Non-null only after the receiver has been registered. It guards against a second
     * registration and tells onDestroy whether to unregister.
     */
    private NetWorkChangeReceiver networkReceiver;


    /**
     * A click handler that asks HomeAds to load and show the "gif_ads" placement with an empty
     * extra string.
     */
    public void startAds(View view) {
        HomeAds.loadAndShowLoading("gif_ads", MakeupMainActivity.this, "");
    }

    /**
     * Builds the same CameraExtra as startSelfieCamera, but opens SelfieCameraActivity directly
     * and applies no open animation.
     */
    public void startCamera(View view) {
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        extra.mStatisticFrom = "MAIN_TO_SELFIE";
        SelfieCameraActivity.startSelfieCamera(this, extra);
    }

    public void startEdit(View view) {
        startActivity(new Intent(this, AlbumActivity.class));

    }

    public void startSetting(View view) {
        startActivity(new Intent(this, UserCenterActivity.class));
    }
    /**
     * Opens the same AlbumActivity as startEdit.
     */
    public void startTry(View view) {
        startActivity(new Intent(this, AlbumActivity.class));
    }

    /**
     * Request code 100 is the one dismissAll uses. onRequestPermissionsResult calls this only when
     * the first result is granted, so hideTip runs after the storage permission is granted.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 100) {
            hideTip();
        }
    }

    /**
     * Passes a null extra and finishes the calling activity.
     */
    public static void launch(Activity activity) {
        launchWithExtra(activity, null);
    }

    public static void launchWithExtra(Activity activity, HomeExtra extra) {
        launchWithExtraAndFinish(activity, extra, true);
    }

    /**
     * Posts ClassWhitelist before the start, finishes the caller only when asked, then applies the
     * open animation to the caller.
     */
    public static void launchWithExtraAndFinish(Activity activity, HomeExtra extra, boolean finishCurrent) {
        EventBus.getDefault().post(new ClassWhitelist());
        activity.startActivity(createIntent(activity, extra));
        if (finishCurrent) {
            activity.finish();
        }
        ActivityUtils.applyOpenAnimation(activity);
    }

    /**
     * The extra is keyed by the simple class name of HomeExtra. onCreate, onNewIntent and hideTip
     * read the same key, and a null extra is read back as null.
     */
    public static Intent createIntent(Activity activity, HomeExtra extra) {
        Intent intent = new Intent(activity, MakeupMainActivity.class);
        intent.putExtra(HomeExtra.class.getSimpleName(), extra);
        return intent;
    }

    /**
     * Whenever the content height changes after the first measurement while the activity is in the
     * foreground, the container is nudged by -1 px and refreshScroll is called. For example,
     * heights 1920 then 1200 trigger the nudge, while the very first callback only records 1920.
     */
    private void observeLayoutChanges() {
        final View content = findViewById(android.R.id.content);
        ViewTreeObserver vto = content.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = content.getHeight();
                if (lastHeight != 0 && lastHeight != h && !inBackground) {
                    homeContainer.scrollBy(0, -1);
                    homeContainer.refreshScroll();
                }
                lastHeight = h;
            }
        });
    }


    /**
     * Registration runs only on API level N and above, and at most once because of the null check.
     * On older levels networkReceiver stays null, so onDestroy skips the unregister.
     */
    private void registerNetworkReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkReceiver == null) {
            networkReceiver = new NetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * The pending QR link hand-over is used up, so neither the home setup nor a later IndexWrapper
     * event opens it a second time.
     */
    private void resetQrState() {
        AppStartup.pendingCount = 0;
    }

    /**
     * Resets pendingCount first, so neither trigger path fires again. The handler for a missing
     * link only logs.
     */
    private void handleQrCodeUrl() {
        Log.d("iSDK:", "mes");
        resetQrState();
        //二维码
        if (AppStartup.clipboardText != null) {
            Debug.c("dev_", "动用协议处理===" + AppStartup.clipboardText);
            Uri uri = Uri.parse(AppStartup.clipboardText);
            // The link is cleared before startActivity, so a failing start is not retried with the
            // same text on a later call.
            AppStartup.clipboardText = null;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                String country = uri.getQueryParameter("country");
                String makeupid = uri.getQueryParameter("makeupid");
                // Analytics needs both parameters. For example, a link ending in
                // ?country=x&makeupid=12 logs UD_QRcode_download, while a link missing either
                // parameter logs nothing.
                if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(makeupid)) {
                    Map<String, String> params = new HashMap<>(2);
                    params.put("country", country);
                    params.put("makeupid", makeupid);
                    AnalyticsAgent.logEvent("UD_QRcode_download", EventType.ACTION, params);
                }
            } catch (Exception ex) {
                Debug.b("dev_", "--url:" + uri + "--ex:" + ex.getMessage());
            }
        } else {
            Debug.c("dev_", "f非协议===" + AppStartup.clipboardText);
        }
    }

    @Override
    public void showUserPlanDialog() {
        if (operationManager != null) {
            operationManager.show();
        }
    }

    @Override
    public void updateCameraScale(int top, int max) {
        if (top > max) {
            top = max;
        }
        matrix.reset();
        float scale = (top * 1.0f) / cameraSize;
        //不让放大
        if (scale >= cameraScale) {
            scale = cameraScale;
        } else if (scale < 0) {
            scale = 0;
        }
        cameraLayoutParams.height = top > 0 ? top : 0;
        // The pivot is the drawable centre. cameraSize / 2 uses integer division, so an odd size
        // rounds down.
        matrix.postScale(scale, scale, cameraSize / 2, cameraSize / 2);
        cameraButton.setImageMatrix(matrix);

        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) cameraButton.getLayoutParams();
        imageParams.topMargin = (top - cameraSize) / 2;
        cameraButton.setLayoutParams(imageParams);
    }

    @Override
    public void showBackgroundUpdateDialog(DialogInterface.OnClickListener listener) {
        dialogHelper.showBackgroundUpdateDialog(listener);
    }

    @Override
    public void showBetaDialog(DialogInterface.OnDismissListener listener) {
        dialogHelper.showBetaDialog(listener);
    }

    @Override
    public void showInnerPushDialog(final PushData data, DialogInterface.OnClickListener listener) {
        dialogHelper.showInnerPushDialog(data, listener);
    }

    @Override
    public void showInnerPushDialogWithCallback(final PushData data, final PushDialog.PushDialogListener listener) {
        // Nothing is shown while the activity is in the background. runOnUiThread runs the code at
        // once on the main thread and posts it from any other thread.
        if (!inBackground) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PushReporter.showPushDialog(MakeupMainActivity.this, data, listener);
                }
            });
        }
    }

    @Override
    public void showTip(final String link) {
        dialogHelper.showTip(link);
    }

    @Override
    public void setTryonVisible(final boolean isShow) {
        // The fragment null check sits inside the runnable, so it is tested when the code actually
        // runs on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (homeFragment != null) {
                    homeFragment.applyTryonVisible(isShow);
                }
            }
        });
    }

    @Override
    public void showPermissionDialog() {
        // Goes to the dialog manager's user plan dialog, not to showUserPlanDialog above, which
        // uses operationManager.
        dialogHelper.showUserPlanDialog();
    }

    public void startSelfieCamera(boolean autoEdit) {
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        extra.mStatisticFrom = "MAIN_TO_SELFIE";
        // The autoEdit argument is not read. This path goes through SelfieModule and adds the open
        // animation.
        SelfieModule.startSelfieCamera(MakeupMainActivity.this, extra);
        ActivityUtils.applyOpenAnimation(MakeupMainActivity.this);
    }

    @Override
    public void dismissAll() {
        // Both branches issue the same WRITE_EXTERNAL_STORAGE request with code 100. The answer
        // arrives in onRequestPermissionsResult. The method runs from onCreate before
        // super.onCreate and on each HomeRefreshEvent.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }

    public void setLock(boolean lock) {
        homeContainer.setLock(lock);
    }

    @Override
    public void hideTip() {
        // Returns early unless the presenter reports that state should be kept. Otherwise it
        // re-reads the extra from the current intent, which onNewIntent may have replaced, and
        // asks the presenter to check for updates.
        if (!presenter.shouldRetainState()) {
            return;
        }
        // 恢复状态
        homeExtra = getIntent().getParcelableExtra(HomeExtra.class.getSimpleName());
        presenter.checkUpdate();
    }

    public void initHomeContainer() {
        homeContainer = (HomeContainerLayout) findViewById(R.id.home_container);
        homeContainer.setLayoutScrollListener(this);
        initCameraButton();
        // A pending link is opened here only when pendingCount is exactly 2. Otherwise it waits
        // for an IndexWrapper event with index 2.
        if (AppStartup.clipboardText != null && AppStartup.pendingCount == 2) {
            handleQrCodeUrl();
        }
    }


    public void initListeners() {
        observeLayoutChanges();
        registerNetworkReceiver();
    }

    public void initFragment() {
        // replace swaps out any fragment already in home_one_container instead of stacking a
        // second one. commit is applied asynchronously.
        homeFragment = halloween ? new HalloweenHomeFragment() : new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.home_one_container, homeFragment).commit();
    }

    public void initCameraButton() {
        RelativeLayout cameraContainer = (RelativeLayout) findViewById(R.id.home_pull_bg);
        cameraLayoutParams = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();
        cameraButton = (ImageView) findViewById(R.id.home_pull_camera);
        if (halloween) {
            cameraContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color070707));
            cameraButton.setImageResource(R.drawable.home_halloween_selfie_ic);
        }
        cameraButton.setVisibility(View.VISIBLE);

        matrix = new Matrix();
        // Example: a target size of 96 px and a 128 px drawable give cameraScale 96 * 1.5 / 128 =
        // 1.125 normally, and 96 / 128 = 0.75 in the Halloween theme. The drawable must be set, or
        // getIntrinsicWidth fails.
        float finalSize = com.renvozo.library.util.a.ResourceHelper.getDimension(halloween ? R.dimen.home_halloween_tab_selfie_size : R.dimen.home_selfie_btn_size);
        int currentSize = cameraButton.getDrawable().getIntrinsicWidth();
        cameraScale = (finalSize * (halloween ? 1f : 1.5f)) / currentSize;
        cameraSize = currentSize;
    }

    public boolean isOperationShowing() {
        if (operationManager != null) {
            return operationManager.isShowing();
        }
        return false;
    }

    @Override
    public void onSelfieClick() {
        // Locks the container first. If privacy has not been agreed, it returns the container to
        // its rest position and unlocks it. Otherwise it starts the camera and leaves the lock for
        // onResume to release.
        homeContainer.setLock(true);
        if (!PrivacyUtil.isAgreed()) {
            homeContainer.resetPosition();
            setLock(false);
            return;
        }
        startSelfieCamera(true);
        pendingUnlock = true;
        HomeTracker.trackSelfieClick();
    }

    public void clearDialogRef() {
        HomeDialogManager dialogHelper = this.dialogHelper;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        if (homeFragment != null) {
            homeFragment.onRefresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relays only after the first focus has set fragmentInitialized.
        if (homeFragment != null && fragmentInitialized) {
            homeFragment.refreshLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the storage permission request is issued before the
        // content view exists.
        stast();
        dismissAll();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        HomeAds.init(this);
        halloween = HalloweenManager.getInstance().isHalloween();
        operationManager = new ActivityOperationTracker(this, "MakeupMainActivity");
        presenter = new HomePresenter(this);
        // Must be read before initHomeContainer runs, and before the first focus, which passes it
        // to handleHomeExtra.
        homeExtra = getIntent().getParcelableExtra(HomeExtra.class.getSimpleName());
        dialogHelper = new HomeDialogManager(this);
        // The container and camera must exist before initListeners, because the layout listener
        // scrolls homeContainer.
        initHomeContainer();
        initFragment();
        initListeners();

        // Registration comes after the presenter, dialogs and fragment exist, because handlers use
        // them. onDestroy unregisters both.
        EventBus.getDefault().register(homeEventSubscriber);
        EventBus.getDefault().register(outerPushSubscriber);
        presenter.checkStoragePermission();

        BusinessStarter.start(getString(R.string.id_album_banner));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(homeEventSubscriber);
        EventBus.getDefault().unregister(outerPushSubscriber);
        handler.removeCallbacksAndMessages(null);
        if (dialogHelper != null) {
            dialogHelper.dismissAll();
        }

        if (operationManager != null) {
            operationManager.onDestroy();
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. It stops the picture collector, finishes, notifies analytics and
        // exits the app instead of running the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            com.renvozo.library.mtpicturecollection.core.PictureCollector.getInstance().stop();
            MakeupMainActivity.this.finish();
            AnalyticsAgent.onKillProcess();
            AppStartup.exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent lets later getIntent calls, such as the one in hideTip, see these extras. A
        // missing extra is replaced by an empty HomeExtra, so the field reads below cannot hit
        // null. A non-empty tip URL takes priority over mOpenExtraDialog.
        setIntent(intent);
        inBackground = false;

        homeExtra = getIntent().getParcelableExtra(HomeExtra.class.getSimpleName());
        if (homeExtra == null) {
            homeExtra = new HomeExtra();
        }

        String tip = homeExtra.mOuterPushOperateDialogUrl;
        if (!TextUtils.isEmpty(tip)) {
            showTip(tip);
        } else if (homeExtra.mOpenExtraDialog) {
            presenter.handleHomeExtra(homeExtra);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before index 0.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            handlePermissionResult(requestCode, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        App.onResume();
        // Clears the lock left by onSelfieClick once the user returns from the camera.
        if (pendingUnlock) {
            homeContainer.resetPosition();
            homeContainer.setLock(false);
            pendingUnlock = false;
        }

        presenter.refreshHomeState();

        presenter.uploadPendingErrors();

        if (operationManager != null) {
            operationManager.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Home-shown tracking is skipped whenever isWithinInterval(300L) returns true.
        if (!isWithinInterval(300L)) {
            HomeTracker.trackHomeShown();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs once: it signals that startup has finished and routes the launch extra, unless
        // HomeRouteUtil reports routing already happened.
        if (!focusHandled) {
            EventBus.getDefault().post(new StartupFinishEvent());
            focusHandled = true;
            // 路由信息已经处理过则不需要处理
            if (!HomeRouteUtil.isRouted()) {
                presenter.handleHomeExtra(homeExtra);
            }
        }
        if (!fragmentInitialized) {
            fragmentInitialized = true;
            if (homeFragment != null) {
                homeFragment.refreshLayout();
            }
        }

        // Every focus change, gained or lost, is forwarded to the fragment.
        if (homeFragment != null) {
            homeFragment.onWindowFocusChanged(hasFocus);
        }
    }

    public void stast() {
        LogFirebase.logEventOnCreate(this, "MainActivity", "2");
    }

    /**
     * A non-static inner class, so the handlers reach activity fields. Each handler runs on the
     * main thread.
     */
    public class HomeEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HomeRefreshEvent event) {
            if (event != null) {
                // Any HomeRefreshEvent re-issues the storage permission request.
                dismissAll();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HomeReloadEvent event) {
            // Also clears fragmentInitialized, so the next focus change calls refreshLayout again.
            fragmentInitialized = false;
            if (homeFragment != null) {
                homeFragment.reloadData();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TryMakeupShowEvent event) {
            setTryonVisible(true);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TryMakeupUpdateEvent event) {
            fragmentInitialized = false;
            if (homeFragment != null) {
                // Visibility comes from TryMakeupBridge rather than from the event object.
                homeFragment.setTryonVisible(TryMakeupBridge.isShowTryMakeup());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(NetworkStateEvent event) {
            if (event.networkState != NetworkStateEvent.STATE_INITIAL) {
                if (event.networkState == NetworkStateEvent.NETWORK_AVAILABLE) {
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(IndexWrapper wrapper) {
            // Any wrapper resets pendingCount, so a later initHomeContainer will not open the
            // link. Only index 2 opens it now.
            if (wrapper != null) {
                resetQrState();
                if(wrapper.index == 2) {
                    handleQrCodeUrl();
                }

            }
        }
    }

    public class OuterPushEventSubscriber {

        /**
         * As a sticky subscriber, it also receives an event posted before registration. Removing
         * the sticky copy makes the token read happen once instead of on each later registration.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(OuterPushEvent event) {
            EventBus.getDefault().removeStickyEvent(event);
            DeviceTokenReader.readToken(MakeupApplication.getInstance(), event.getToken());
        }
    }

}
