/*
 * One instance drives the download of a single Product, whose state and progress it writes through
 * DownloadStateHelper as it goes. start checks the url and folder, marks the product DOWNLOADING
 * and hands the url to FileDownloader; the listener turns progress, cancel, error and finish into
 * updates of that state. Every failure, whether before the request, on cancel, on exception or on
 * a bad unpack, ends in fail, which resets the product and reports UNKNOWN_ERROR. Success saves
 * the product as FINISH before its events are posted.
 */
package com.fendavik.makeover.makeuptry.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.download.core.FileDownloader;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.MainThreadPoster;
import com.fendavik.makeover.makeupcore.util.ZipUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.event.DownloadStateEvent;
import com.fendavik.makeover.makeuptry.event.ProductDownloadingEvent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Downloads the resource package of a product (its colour and shape materials), unpacks it into
 * the material folder and marks the product downloaded. Progress and the outcome are posted as
 * {@link ProductDownloadingEvent} / {@link DownloadStateEvent} and given to the callback.
 */
public class ProductResourceDownloader {

    private static final String TAG = "Debug_ProductResourceDownloader";
    /**
     * Zip files land here, named by product id, e.g. id 42 becomes 42.zip in this folder; each is
     * deleted after unpacking.
     */
    private static final String DOWNLOAD_DIR = StoragePaths.MATERIAL_DIR + "/download/product/";

    private final Product product;

    public ProductResourceDownloader(Product product) {
        this.product = product;
    }

    /**
     * Resets progress to 0 and state to INIT and stores that in ProductCache, so the saved product
     * no longer reads as downloading, then posts the same events and callback for every kind of
     * failure.
     */
    private void fail(@Nullable ProductDownloadCallback callback) {
        DownloadStateHelper.setProgress(product, 0);
        DownloadStateHelper.setState(product, DownloadState.INIT);
        ProductCache.save(product);
        EventBus.getDefault().post(new ProductDownloadingEvent(product));
        EventBus.getDefault().post(new DownloadStateEvent(TryMakeupDownloadState.UNKNOWN_ERROR));
        if (callback != null) {
            callback.onError(TryMakeupDownloadState.UNKNOWN_ERROR.getState(),
                    BaseApplication.getApplication().getString(R.string.material_download_failed));
        }
    }

    /**
     * All four failure paths go through here, so fail runs via MainThreadPoster, the same route
     * the success events take.
     */
    private void failOnMainThread(@Nullable final ProductDownloadCallback callback) {
        new MainThreadPoster().post(new Runnable() {
            @Override
            public void run() {
                fail(callback);
            }
        });
    }

    public void start(@Nullable final ProductDownloadCallback callback) {
        String url = product.getZipurl();
        File dir = new File(DOWNLOAD_DIR);
        // An empty url, or a folder that neither exists nor can be made, fails at once before any
        // request is sent.
        if (TextUtils.isEmpty(url) || (!dir.exists() && !dir.mkdirs())) {
            Debug.b(TAG, "no package to download for product " + product.getId());
            failOnMainThread(callback);
            return;
        }
        // Skips the reset when the product is already DOWNLOADING, so a repeated start keeps its
        // progress and posts no extra event.
        if (DownloadStateHelper.getState(product) != DownloadState.DOWNLOADING) {
            DownloadStateHelper.setProgress(product, 0);
            DownloadStateHelper.setState(product, DownloadState.DOWNLOADING);
            EventBus.getDefault().post(new ProductDownloadingEvent(product));
        }
        String savePath = DOWNLOAD_DIR + product.getId() + ".zip";
        FileDownloader.getInstance().download(url, savePath, new DownloadListener() {
            @Override
            public void onCancel(DownloadTask task) {
                failOnMainThread(callback);
            }

            @Override
            public void onProgress(DownloadTask task, double progress) {
                // The double progress is truncated, e.g. 37.9 becomes 37.
                DownloadStateHelper.setProgress(product, (int) progress);
                EventBus.getDefault().post(new ProductDownloadingEvent(product));
            }

            @Override
            public void onException(DownloadTask task) {
                failOnMainThread(callback);
            }

            @Override
            public void onFinish(DownloadTask task) {
                // The zip is deleted whether or not unpacking worked, so no package file stays in
                // the download folder either way.
                boolean unzipped = ZipUtils.unzip(task.getSavePath(), StoragePaths.MATERIAL_DIR);
                new File(task.getSavePath()).delete();
                if (!unzipped) {
                    Debug.b(TAG, "cannot unpack product " + product.getId());
                    failOnMainThread(callback);
                    return;
                }
                DownloadStateHelper.setProgress(product, 100);
                DownloadStateHelper.setState(product, DownloadState.FINISH);
                // Marks the colour materials as present before the product is saved to the cache.
                product.setHasProductColor(true);
                ProductCache.save(product);
                new MainThreadPoster().post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ProductDownloadingEvent(product));
                        EventBus.getDefault().post(new DownloadStateEvent(TryMakeupDownloadState.SUCCESS));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        });
    }
}
