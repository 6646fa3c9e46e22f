package com.fendavik.makeover.makeuptry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.trymakeup.TryMakeupDetailExtra;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeuptry.brand.detail.TryMakeupBrandDetailActivity;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupCameraActivity;
import com.fendavik.makeover.makeuptry.trycolor.TryMakeupColorCameraActivity;
import com.fendavik.makeover.makeuptry.trylist.subject.activity.TryMakeupProductDetailActivity;
import com.fendavik.makeover.makeuptry.tryhome.TryMakeupHomeActivity;
import com.fendavik.makeover.makeuptry.tryhome.prefs.TryHomePrefs;
import com.fendavik.makeover.makeuptry.tryhome.presenter.TryHomePresenter;
import com.fendavik.makeover.makeuptry.util.ProductCameraLauncher;
import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry points of the try-makeup module, called by reflection from
 * {@code makeupcore.modular.bridge.TryMakeupBridge}. Every method is public static; names and
 * parameter types must match the bridge's lookups.
 */
public class TryMakeupModule {

    /** Deep link parameters of "tryon" and "trycolor". */
    private static final String PARAM_PRODUCT_ID = "productid";
    private static final String PARAM_COLOR_ID = "colorid";
    private static final String PARAM_BRAND_ID = "brandid";

    private TryMakeupModule() {
    }

    public static Intent getBrandDetailIntent(Activity activity, long brandId) {
        return TryMakeupBrandDetailActivity.createIntent(activity, brandId);
    }

    public static Intent getProductDetailIntent(Activity activity, TryMakeupDetailExtra detailExtra) {
        return TryMakeupProductDetailActivity.createIntent(activity, detailExtra);
    }

    public static Intent getTryMakeupCameraIntent(Activity activity, CameraExtra extra) {
        return TryMakeupCameraActivity.createIntent(activity, extra);
    }

    public static Intent getTryHomeIntent(Activity activity) {
        return TryMakeupHomeActivity.createIntent(activity);
    }

    public static Product getProduct(long productId) {
        return ProductCache.findById(productId);
    }

    public static boolean checkProductDownloadState(long productId) {
        return ProductCache.isDownloaded(productId);
    }

    /**
     * Drops the cached try-on data and loads it again (when try-on is switched on).
     */
    public static void reLoadTryMakeupData() {
        TryHomePresenter presenter = new TryHomePresenter();
        presenter.invalidateCache();
        presenter.refreshTryOnSwitch(true);
    }

    public static void startTryMakeupHomeActivity(Activity activity) {
        TryMakeupHomeActivity.start(activity);
    }

    public static void startTryMakeupCameraActivity(Activity activity, CameraExtra extra, boolean active, int requestCode) {
        TryMakeupCameraActivity.start(activity, extra, active, requestCode);
    }

    public static void gotoTryMakeupStatistics(String from) {
        Map<String, String> params = new HashMap<>(2);
        params.put("from", from);
        AnalyticsAgent.logEvent("tryon_enter", params);
    }

    /**
     * Asks the server for the try-on switch; with forceRefresh the home data is reloaded as well
     * when try-on is on.
     */
    public static void getTryMakeupSwitch(boolean forceRefresh) {
        new TryHomePresenter().refreshTryOnSwitch(forceRefresh);
    }

    public static boolean isShowTryMakeup() {
        return TryHomePrefs.isTryOnEnabled();
    }

    /**
     * Starts target; when the link started the app, the app's home is put beneath it.
     */
    private static void startWithHome(boolean startedApp, Activity activity, Intent target) {
        if (startedApp) {
            Intent home = AppModuleBridge.getHomeIntent(activity, new HomeExtra());
            if (home != null) {
                activity.startActivities(new Intent[]{home, target});
                return;
            }
        }
        activity.startActivity(target);
    }

    /**
     * The "tryon" deep link: a product (and colour) opens on the try-on camera, downloaded first
     * when needed; a brand opens its series on the camera; otherwise the try-on home opens.
     *
     * @param startedApp the link started the app
     */
    public static void processTryOn(boolean startedApp, Uri photoUri, Activity activity) {
        if (activity == null) {
            return;
        }
        String productId = photoUri == null ? null : photoUri.getQueryParameter(PARAM_PRODUCT_ID);
        String brandId = photoUri == null ? null : photoUri.getQueryParameter(PARAM_BRAND_ID);
        if (!TextUtils.isEmpty(productId) && ParseUtils.parseLong(productId) > 0) {
            if (startedApp) {
                startWithHome(true, activity, TryMakeupHomeActivity.createIntent(activity));
            }
            String colorId = photoUri.getQueryParameter(PARAM_COLOR_ID);
            new ProductCameraLauncher().launchTryMakeup(activity, productId, TextUtils.isEmpty(colorId) ? "-1" : colorId);
        } else if (!TextUtils.isEmpty(brandId)) {
            CameraExtra extra = new CameraExtra();
            extra.mWhat = 2;
            extra.mTryMakeupProductExtra.brandId = brandId;
            startWithHome(startedApp, activity, TryMakeupCameraActivity.createIntent(activity, extra));
        } else {
            startWithHome(startedApp, activity, TryMakeupHomeActivity.createIntent(activity));
        }
    }

    /**
     * The "trycolor" deep link: opens the try-colour camera.
     *
     * @param startedApp the link started the app
     */
    public static void processTryColor(boolean startedApp, Uri photoUri, Activity activity) {
        if (activity == null) {
            return;
        }
        startWithHome(startedApp, activity, TryMakeupColorCameraActivity.createIntent(activity, new CameraExtra()));
    }
}
