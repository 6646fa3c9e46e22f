package com.fendavik.makeover.makeuptry.api;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Try-on requests for brands and products, and the addresses of the try-on web pages (subject,
 * product detail). Everything goes to the app's API address ({@link ApiEnvironment#getApiBase()}).
 */
public class BrandDetailApi extends BaseRequest {

    private static QueryParams commonParams() {
        QueryParams params = new QueryParams();
        new CommonParamsBuilder(params).addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        return params;
    }

    /**
     * A brand with its categories and products.
     */
    public void fetch(String brandId, @Nullable ApiCallback apiCallback) {
        QueryParams params = commonParams();
        params.put("brand_id", brandId);
        request(getUrlBuilder().append("tryon/brand_detail").toString(), CommonParams.getDefault(), params, null, "",
                apiCallback);
    }

    /**
     * One page of the hot product list; pages start at 1.
     */
    public void loadHotProducts(int page, @Nullable ApiCallback apiCallback) {
        QueryParams params = commonParams();
        params.put("page", page);
        request(getUrlBuilder().append("tryon/hot_list").toString(), CommonParams.getDefault(), params, null, "",
                apiCallback);
    }

    /**
     * Colours and shapes of one product; the reply carries a "code" and the detail in "data".
     */
    public void getProductDetail(long productId, @Nullable ApiCallback apiCallback) {
        QueryParams params = commonParams();
        params.put("product_id", productId);
        request(getUrlBuilder().append("tryon/product_detail").toString(), CommonParams.getDefault(), params, null,
                "", apiCallback);
    }

    private static Uri.Builder pageBuilder(String path) {
        return Uri.parse(ApiEnvironment.getApiBase() + "/" + path).buildUpon();
    }

    /**
     * Web page of a subject (a themed set of products).
     */
    public static String getSubjectUrl(String subjectId) {
        return pageBuilder("tryon/h5/subject").appendQueryParameter("id", subjectId).build().toString();
    }

    /**
     * Web page of a product opened from the try-on screens.
     *
     * @param hideButton hide the page's "try on" button
     * @param toolMode   the page was opened from a tool (camera) rather than from the lists
     */
    public static String getProductUrl(String productId, long colorId, boolean hideButton, boolean toolMode) {
        return pageBuilder("tryon/h5/product")
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("color_id", String.valueOf(colorId))
                .appendQueryParameter("hide_button", hideButton ? "1" : "0")
                .appendQueryParameter("tool", toolMode ? "1" : "0")
                .build().toString();
    }

    /**
     * Web page of a product with one colour chosen, e.g. for the QR code on a saved photo.
     *
     * @param from       where the page is opened from (0 = saved photo)
     * @param hideButton hide the page's "try on" button
     */
    public static String getDetailUrl(String productId, String colorId, int from, boolean hideButton) {
        return pageBuilder("tryon/h5/product")
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("color_id", colorId)
                .appendQueryParameter("from", String.valueOf(from))
                .appendQueryParameter("hide_button", hideButton ? "1" : "0")
                .build().toString();
    }
}
