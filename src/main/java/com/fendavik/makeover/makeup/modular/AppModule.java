/*
 * Exposes app-level operations to other modules as static methods marked with ExportedMethod. Each
 * method hands off to a helper in the app: reading the device token, update dialogs, the
 * guide-page flag, A/B testing codes, downloads, hot ads, and opening the camera, web view and
 * home screens. The selfie button size, icon and icon scale all depend on the same Halloween flag
 * from HalloweenManager, so they always change together. No state is kept here; values are read
 * from or written through the called helpers.
 */
package com.fendavik.makeover.makeup.modular;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.common.webview.MakeupCommonWebViewActivity;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeup.util.MakeupPrefs;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.home.halloween.HalloweenManager;
import com.fendavik.makeover.makeup.push.outerpush.DeviceTokenReader;
import com.fendavik.makeover.makeup.service.download.DownloadService;
import com.fendavik.makeover.makeup.startup.ad.HotAdManager;
import com.fendavik.makeover.makeup.update.UpdateDialogs;
import com.fendavik.makeover.makeupcore.abtesting.ABTestingManager;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.modular.annotation.ExportedMethod;
import com.renvozo.library.application.BaseApplication;

/**
 * <p>
 * main移动组件:
 * 定义的{@link ExportedMethod}方法，用来向外提供调用。
 * 这些对外暴露的到发方法应该像一份api文档。
 * <p>
 *
 */
public class AppModule {

    /**
     * Returns whatever DeviceTokenReader reads for the given application.
     */
    @ExportedMethod
    public static String readDeviceToken(Application app) {
        return DeviceTokenReader.readDeviceToken(app);
    }

    /**
     * During Halloween a separate selfie-tab dimension is used; otherwise the normal selfie button
     * dimension.
     */
    @ExportedMethod
    public static int getHomeSelfieBtnSize() {
        // Both sizes come from BaseApplication.getApplication() resources via getDimensionPixelSize, so the
        // result is in whole pixels for the current density.
        return isHalloween() ? BaseApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_selfie_size) : BaseApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.home_selfie_btn_size);
    }

    /**
     * Pairs with getHomeSelfieIconRes, which tests the same flag: 1f goes with the Halloween
     * drawable and 1.5f with the normal drawable.
     */
    @ExportedMethod
    public static float getHomeSelfieIconEnlargeScale() {
        return isHalloween() ? 1f : 1.5f;
    }

    @ExportedMethod
    public static int getHomeSelfieIconRes() {
        // Reads HalloweenManager directly instead of calling isHalloween(), but it checks the same
        // flag, so the icon always matches the size and scale.
        return HalloweenManager.getInstance().isHalloween() ? R.drawable.home_halloween_selfie_ic_1_2 : R.drawable.home_icon_selfie_x1_5;
    }

    @ExportedMethod
    public static void startNormalCamera(Activity context, CameraExtra cameraExtra, boolean selfieWithInitMode, int requestCode) {
        // The app's camera screen, started for a result under requestCode.
        SelfieCameraActivity.startSelfieCameraForResult(context, cameraExtra, requestCode);
    }

    /**
     * Both overloads return the shown dialog, so the caller keeps a handle to it; this overload
     * passes only the version.
     */
    @ExportedMethod
    public static CommonAlertDialog showUpdateDialog(Activity activity, String version) {
        return UpdateDialogs.showUpdateDialog(activity, version);
    }

    /**
     * Same as the two-argument overload, but also passes release notes for the dialog to show.
     */
    @ExportedMethod
    public static CommonAlertDialog showUpdateDialog(Activity activity, String releaseNote, String version) {
        return UpdateDialogs.showUpdateDialog(activity, releaseNote, version);
    }

    /**
     * The answer comes from AppStartup.
     */
    @ExportedMethod
    public static boolean isUpdateUser() {
        return AppStartup.isUpdateUser();
    }

    @ExportedMethod
    public static void updateABTestingCode() {
        ABTestingManager.updateABTestingCode();
    }

    /**
     * Returns a boxed Boolean taken from MakeupPrefs.
     */
    @ExportedMethod
    public static Boolean getIsShowGuidePage() {
        return MakeupPrefs.isShowGuidePage();
    }

    /**
     * Writes the same preference that getIsShowGuidePage reads.
     */
    @ExportedMethod
    public static void setIsShowGuidePage(boolean isShow) {
        MakeupPrefs.setShowGuidePage(isShow);
    }

    @ExportedMethod
    public static void registerPush(Application app, long uid) {
    }

    @ExportedMethod
    public static void unbindPush() {
    }

    /**
     * The third argument to DownloadService.startDownload is always -1 here; url, fileName and
     * isDataReport are passed through unchanged.
     */
    @ExportedMethod
    public static void download(Context context, String url, String fileName, boolean isDataReport) {
        DownloadService.startDownload(context, url, -1, fileName, isDataReport);
    }

    @ExportedMethod
    public static void showHotAd(Activity activity){
        // Uses the HotAdManager singleton, so every caller shares one manager.
        HotAdManager.getInstance().showHotAd(activity);
    }

    @ExportedMethod
    public static void startCommonWebViewActivity(Activity activity, CommonWebViewExtra commonWebViewExtra) {
        // Builds the same intent that getCommonWebIntent returns and starts it from activity at
        // once.
        activity.startActivity(MakeupCommonWebViewActivity.createIntent(activity, commonWebViewExtra));
    }

    @ExportedMethod
    public static void startMainActivity(Activity activity) {
        MakeupMainActivity.launch(activity);
    }

    @ExportedMethod
    public static void startMainActivity(Activity activity,HomeExtra homeExtra,boolean clearTop) {
        // clearTop and homeExtra go straight to MakeupMainActivity, which launches the home screen
        // with the extra.
        MakeupMainActivity.launchWithExtraAndFinish(activity, homeExtra, clearTop);
    }

    @ExportedMethod
    public static Intent getHomeIntent(Activity activity, HomeExtra homeExtra) {
        // Only builds the intent and does not start it, so the caller decides when and how to
        // launch it.
        return MakeupMainActivity.createIntent(activity, homeExtra);
    }

    @ExportedMethod
    public static Intent getCommonWebIntent(Context context, CommonWebViewExtra commonWebViewExtra) {
        return MakeupCommonWebViewActivity.createIntent(context, commonWebViewExtra);
    }

    /**
     * This is the flag that getHomeSelfieBtnSize and getHomeSelfieIconEnlargeScale test.
     */
    @ExportedMethod
    public static boolean isHalloween() {
        return HalloweenManager.getInstance().isHalloween();
    }
}
