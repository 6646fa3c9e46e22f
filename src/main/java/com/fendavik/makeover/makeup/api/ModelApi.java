/*
 * Builds one GET to the model/list path on the API base, with app, device and locale parameters,
 * and hands the reply to the given callback as a ResultModelBean.
 */
package com.fendavik.makeover.makeup.api;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.ResultModelBean;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Requests the list of online editor models, each with the app version range it fits.
 */
public class ModelApi extends BaseRequest {

    public void requestModels(@Nullable ApiCallback<ResultModelBean> callback) {
        QueryParams queryParams = new QueryParams();
        CommonParamsBuilder paramsBuilder = new CommonParamsBuilder(queryParams);
        // No user parameters are added here, unlike PopApi, so the request carries no account.
        paramsBuilder.addAppParams().addDeviceParams().addLocaleParams();
        request(getUrlBuilder().append("model/list").toString(), CommonParams.getDefault(), queryParams, null, "GET",
                callback);
    }
}
