/*
 * Singleton that downloads a try-on product. It checks the network and marks the product as
 * downloading. When the product has no stored detail yet, it requests the detail, checks the app
 * version against it, and saves the product and its colors into ProductCache; for non-lip
 * categories it also saves shapes and per-color eyebrows. It then hands off to
 * ProductResourceDownloader. Failures go both to the optional ProductDownloadCallback and onto
 * EventBus as a DownloadStateEvent, while a list of in-flight ids stops a second detail request
 * for the same product.
 */
package com.fendavik.makeover.makeuptry.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.GsonHolder;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.api.BrandDetailApi;
import com.fendavik.makeover.makeuptry.bean.ProductDetail;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.event.DownloadStateEvent;
import com.fendavik.makeover.makeuptry.event.ProductDeleteEvent;
import com.fendavik.makeover.makeuptry.event.ProductDownloadingEvent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 商品下载管理类
 */
public class ProductDownloadManager {

    private static final String TAG = "Debug_" + ProductDownloadManager.class.getSimpleName();

    private BrandDetailApi api;
    /**
     * Ids whose detail request is in flight. It is changed both where requests start and inside
     * the network callbacks, hence a copy-on-write list.
     */
    private CopyOnWriteArrayList<Long> downloadingIds;

    public ProductDownloadManager() {
        api = new BrandDetailApi();
        downloadingIds = new CopyOnWriteArrayList<>();
    }

    /**
     * The holder class is initialized by the JVM only on first use and only once, which gives
     * lazy, thread-safe creation.
     */
    public static ProductDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final ProductDownloadManager INSTANCE = new ProductDownloadManager();
    }

    /**
     * Returns the product to INIT and clears its detail flag, so the next downloadProduct call
     * starts over with a fresh detail request; a ProductDownloadingEvent tells listeners.
     */
    private void resetDownloadState(Product product) {
        DownloadStateHelper.setState(product, DownloadState.INIT);
        product.setHasProductColor(false);
        EventBus.getDefault().post(
                new ProductDownloadingEvent(product));
    }

    private void postDownloadState(TryMakeupDownloadState downloadState) {
        EventBus.getDefault().post(
                new DownloadStateEvent(downloadState));
    }

    static String getTag() {
        return TAG;
    }

    private void fetchProductDetail(final Product product, final ProductDownloadCallback downloadCallback) {
        final long productId = product.getId();
        // A product whose detail is already being fetched is ignored entirely; the second caller
        // gets no callback.
        if (!downloadingIds.contains(productId)) {
            downloadingIds.add(productId);
            api.getProductDetail(productId, new ApiCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, String errorTitle, String errorMessage) {
                    super.onFailure(errorCode, errorTitle, errorMessage);
                    Debug.a(ProductDownloadManager.getTag(), "request product detail failed");
                    downloadingIds.remove(productId);
                    resetDownloadState(product);

                    if (downloadCallback != null) {
                        // Prefers the title; the internal failure calls below pass their resource
                        // string as the title and an empty message, so that string is what the
                        // caller sees.
                        String message = TextUtils.isEmpty(errorTitle) ? errorMessage : errorTitle;
                        downloadCallback.onError(errorCode, message);
                    }

                    // Maps the code back to a state. Codes from the internal calls match their own
                    // state, e.g. 3 gives PRODUCT_OFFLINE, while a code no state uses falls back
                    // to UNKNOWN_ERROR.
                    TryMakeupDownloadState downloadState = TryMakeupDownloadState.getDownloadState(errorCode);
                    postDownloadState(downloadState);
                }

                @Override
                public void onBackgroundSuccess(int statusCode, @NonNull JsonObject responseBean) {
                    super.onBackgroundSuccess(statusCode, responseBean);
                    // The body is read as a raw JsonObject with its own code field: 0 is success,
                    // 400 means the product went offline, and any other code, or a missing one, is
                    // a failure.
                    if (responseBean.has("code")) {
                        int code = responseBean.get("code").getAsInt();

                        if (code == 0) {
                            //请求成功
                            JsonElement jsonElement = responseBean.get("data");
                            ProductDetail productDetail = GsonHolder.getInstance().getGson().
                                    fromJson(jsonElement, ProductDetail.class);

                            //是否版本可用
                            if (!VersionUtils.isVersionSupported(productDetail.getMaxversion(),
                                    productDetail.getMinversion())) {
                                //版本不可用
                                Debug.a(ProductDownloadManager.getTag(), "current version not available");
                                if (downloadCallback != null) {
                                    downloadCallback.onError(
                                            TryMakeupDownloadState.VERSION_NOT_AVAILABLE.getState(),
                                            com.renvozo.library.util.a.ResourceHelper.getString(R.string.app_update_msg));
                                }
                                downloadingIds.remove(productId);
                                resetDownloadState(product);
                                postDownloadState(TryMakeupDownloadState.VERSION_NOT_AVAILABLE);
                                return;
                            }

                            Product realProduct;
                            // With no product_id string, the passed product holds little more than
                            // an id, so a full Product is parsed from the same data element;
                            // otherwise the caller's object is updated in place.
                            if (TextUtils.isEmpty(product.getProduct_id())) {
                                realProduct = GsonHolder.getInstance().getGson().
                                        fromJson(jsonElement, Product.class);
                                if (realProduct == null) return;
                            } else {
                                realProduct = product;
                            }

                            realProduct.setCategory_id(productDetail.getCategory_id());
                            realProduct.setTaobao_id(productDetail.getTaobao_id());

                            // link shapes to the product and eyebrows to their colors
                            if (CategoryUtils.isSupportedCategory(realProduct.getCategory_id())) {
                                for (int i = 0; i < productDetail.getEyebrows().size(); i++) {
                                    productDetail.getEyebrows().get(i).setP_id(realProduct.getId());
                                }
                                for (int i = 0; i < productDetail.getColors().size(); i++) {
                                    for (int j = 0; j < productDetail.getColors().get(i).getEyebrow().size(); j++) {
                                        productDetail.getColors().get(i).getEyebrow().get(j).setP_id(productDetail.getColors().get(i).getId());
                                    }
                                }
                            }

                            // Setting the flag before saving means a later downloadProduct call
                            // for this product skips the detail request and goes straight to
                            // resource download.
                            realProduct.setHasProductColor(true);
                            DownloadStateHelper.setState(realProduct, DownloadState.INIT);
                            ProductCache.save(realProduct);

                            // Stored colors are deleted before the new ones are saved, so the
                            // cache holds exactly the server's current set; shapes and eyebrows
                            // follow the same delete-then-save order.
                            ProductCache.deleteColorsByProduct(realProduct.getId());
                            ProductCache.saveColors(productDetail.getColors());

                            if (CategoryUtils.isSupportedCategory(realProduct.getCategory_id())) {
                                ProductCache.deleteShapesByProduct(realProduct.getId());
                                ProductCache.saveShapes(productDetail.getEyebrows());
                                for (int i = 0; i < productDetail.getColors().size(); i++) {
                                    ProductCache.deleteEyeBrowsByProduct(productDetail.getColors().get(i).getId());
                                    ProductCache.saveEyeBrows(productDetail.getColors().get(i).getEyebrow());
                                }
                            }

                            //开始下载
                            new ProductResourceDownloader(realProduct).start(downloadCallback);
                        } else if (code == 400) {
                            //productID下线了
                            ProductCache.deleteById(product.getId());
                            // Once the product is gone from the cache, ProductDeleteEvent lets
                            // listeners drop it; onFailure then resets its state and reports
                            // PRODUCT_OFFLINE.
                            EventBus.getDefault().post(
                                    new ProductDeleteEvent(product.getId()));
                            onFailure(TryMakeupDownloadState.PRODUCT_OFFLINE.getState(),
                                    com.renvozo.library.util.a.ResourceHelper.getString(R.string.product_off), "");
                        } else {
                            onFailure(TryMakeupDownloadState.UNKNOWN_ERROR.getState(),
                                    com.renvozo.library.util.a.ResourceHelper.getString(R.string.material_download_failed), "");
                        }
                    } else {
                        onFailure(TryMakeupDownloadState.DATA_REQUEST_ERROR.getState(),
                                com.renvozo.library.util.a.ResourceHelper.getString(R.string.material_download_failed), "");
                    }
                    // Also runs after the failure paths above, which already removed the id;
                    // removing an absent id leaves the list unchanged.
                    downloadingIds.remove(productId);
                }
            });
        }
    }

    /**
     * 下载商品
     * 包括商品的基本信息、以及所有的资源的下载
     *
     * @param product             商品信息 需要传商品id或者保证打包有相对应的资源文件
     * @param downloadCallback 外部自己调用下载,除了自身的回调外,可以附带一个
     */
    public void downloadProduct(final Product product, final ProductDownloadCallback downloadCallback) {
        // Without a connection the product's state is not touched; only the error callback and the
        // NET_ERROR event fire.
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            if (downloadCallback != null) {
                downloadCallback.onError(TryMakeupDownloadState.NET_ERROR.getState(),
                        com.renvozo.library.util.a.ResourceHelper.getResources().getString(R.string.error_network));
            }
            postDownloadState(TryMakeupDownloadState.NET_ERROR);
            return;
        }

        if (product != null) {
            // Only a product in INIT gets the downloading mark, progress 0 and onStart. A product
            // already downloading skips these but still continues below, where the in-flight id
            // check stops a duplicate detail request.
            if (DownloadStateHelper.getState(product) == DownloadState.INIT) {
                DownloadStateHelper.setState(product, DownloadState.DOWNLOADING);
                DownloadStateHelper.setProgress(product, 0);
                EventBus.getDefault().post(
                        new ProductDownloadingEvent(product));

                if (downloadCallback != null) {
                    //开始下载的时候回调
                    downloadCallback.onStart();
                }
            }

            // The flag is set once detail has been saved, so it separates products that still need
            // a detail request from those that can go straight to resource download.
            final boolean hasProductDetail = BooleanUtils.isTrue(product.getHasProductColor());
            Debug.a(TAG, "download product  have product detail " + hasProductDetail);

            if (!hasProductDetail) {
                //拥有模板的数据直接下载,否则获取商品详情
                fetchProductDetail(product, downloadCallback);
            } else {
                int category_id = -1;
                try {
                    // A category id that is missing or not a number leaves -1 and ends in
                    // PRODUCT_DATA_ERROR; e.g. "12" parses to 12, while null or "" throws and is
                    // caught.
                    category_id = Integer.valueOf(product.getCategory_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (category_id != -1) {
                    //拥有商品详情和商品ID后,直接下载下来
                    new ProductResourceDownloader(product).start(downloadCallback);
                } else {
                    if (downloadCallback != null) {
                        downloadCallback.onError(TryMakeupDownloadState.PRODUCT_DATA_ERROR.getState(),
                                com.renvozo.library.util.a.ResourceHelper.getString(R.string.material_download_failed));
                    }
                    postDownloadState(TryMakeupDownloadState.PRODUCT_DATA_ERROR);
                }
            }
        } else {
            // A null product is reported as PRODUCT_DATA_ERROR without any downloading event being
            // posted.
            if (downloadCallback != null) {
                downloadCallback.onError(TryMakeupDownloadState.PRODUCT_DATA_ERROR.getState(),
                        com.renvozo.library.util.a.ResourceHelper.getString(R.string.material_download_failed));
            }
            postDownloadState(TryMakeupDownloadState.PRODUCT_DATA_ERROR);
        }
    }

}
