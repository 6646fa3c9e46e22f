/*
 * Sends three material list requests through BaseRequest.request. Each call builds a fresh set of
 * shared query params and adds its own key when it has one. It then hands the answer to the
 * caller's callback, which is marked @Nullable. The makeup and single-item requests answer one
 * MakeupMaterialBean, and the selfie request answers a wrapped list.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.ApiResponseCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.BaseResponse;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

import java.util.List;

/**
 * Requests material lists: the materials of one makeup, the AR single items of one category, and
 * the selfie part materials.
 */
public class ArMaterialApi extends BaseRequest {

    /**
     * A new QueryParams is made on each call, so a key put by one request never reaches another.
     * The builder fills params in place, so its chained return value is not kept.
     */
    private QueryParams buildParams() {
        QueryParams params = new QueryParams();
        new CommonParamsBuilder(params)
                .addDeviceParams()
                .addAppParams()
                .addLocaleParams()
                .addUserParams()
                .addChannelParams();
        return params;
    }

    public void fetchMakeupMaterials(String makeupId, @Nullable ApiCallback<MakeupMaterialBean> callback) {
        QueryParams params = buildParams();
        // The makeup's id is the only key added on top of the common params.
        params.put("makeup_id", makeupId);
        request(getUrlBuilder().append("material/makeup_materials").toString(), CommonParams.getDefault(),
                params, null, "", callback);
    }

    public void requestSingleItems(int type, @Nullable ApiCallback<MakeupMaterialBean> callback) {
        QueryParams params = buildParams();
        // type goes out as its decimal string, so category 3 is sent as "3".
        params.put("type", String.valueOf(type));
        request(getUrlBuilder().append("material/ar_single_items").toString(), CommonParams.getDefault(),
                params, null, "", callback);
    }

    /**
     * The selfie request adds no key of its own. Its callback gets a BaseResponse wrapping a list
     * of beans rather than a single bean.
     */
    public void requestSelfieMaterials(@Nullable ApiResponseCallback<BaseResponse<List<MakeupMaterialBean>>> callback) {
        request(getUrlBuilder().append("material/selfie_materials").toString(), CommonParams.getDefault(),
                buildParams(), null, "", callback);
    }
}
