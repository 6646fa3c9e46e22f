/*
 * Opens the try-on camera for a product and color given as id strings. If TryMakeupBridge has the
 * product and reports it downloaded, openCamera runs at once. Otherwise a ProductDownloader
 * fetches it, and the camera opens from the onStart callback, which ProductDownloader forwards
 * only after the download succeeded. openCamera reloads the product from the bridge so that it
 * sees the data the download stored.
 */
package com.fendavik.makeover.makeuptry.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupCameraActivity;

/**
 * 商品试妆入口的处理逻辑
 * 1. 校验商品是否已经下载，未下载则走下载逻辑
 * 2. 已下载则走入口的常规逻辑
 */
public class ProductCameraLauncher {

    /**
     * 启动试妆界面
     * @param productId 商品id
     */
    public void launchTryMakeup(@NonNull Activity activity,
                                @NonNull String productId,
                                @NonNull String colorId) {
        long productIdl = ParseUtils.parseLong(productId);
        long colorIdl = ParseUtils.parseLong(colorId);

        Product product = TryMakeupBridge.getProduct(productIdl);

        // Both checks must pass: a product that is known but not downloaded still goes through the
        // download.
        if (product != null && TryMakeupBridge.checkProductDownloadState(productIdl)) {
            openCamera(productIdl, colorIdl, activity);
        } else {
            // Only the id is set; everything else about the product comes from the download.
            Product downProduct = new Product();
            downProduct.setId(productIdl);
            new ProductDownloader(activity).download(downProduct, new ProductDownloader.DownloadProgressCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }

                @Override
                public void onStart() {
                    // Reached only after a successful download, so the bridge lookup in openCamera
                    // can find the stored product.
                    openCamera(productIdl, colorIdl, activity);
                }
            });
        }
    }

    private void openCamera(long productId, long colorId, Activity activity) {
        Product product = TryMakeupBridge.getProduct(productId);
        // If the product is still not stored, no camera is opened.
        if (product == null) return;
        CameraExtra cameraExtra = new CameraExtra();
        cameraExtra.mWhat = 2;
        cameraExtra.mTryMakeupProductExtra.categoryId = product.getCategory_id();
        cameraExtra.mTryMakeupProductExtra.brandId = product.getBrand_id();
        cameraExtra.mTryMakeupProductExtra.productId = product.getId();
        cameraExtra.mTryMakeupProductExtra.colorId = colorId;
        TryMakeupCameraActivity.start(activity, cameraExtra, false, -1);
    }

}
