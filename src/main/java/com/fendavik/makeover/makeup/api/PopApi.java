/*
 * Sends one GET to the pop/main path on the API base and passes the answer to the callback, which
 * is handed on exactly as given.
 */
package com.fendavik.makeover.makeup.api;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Requests the home pop-up config. The reply is handed over as text.
 */
public class PopApi extends BaseRequest {

    public void requestMainPop(@Nullable ApiCallback<String> callback) {
        QueryParams queryParams = new QueryParams();
        CommonParamsBuilder paramsBuilder = new CommonParamsBuilder(queryParams);
        // Adds the user parameters on top of the app, device and locale ones, so the request
        // carries the signed-in account.
        paramsBuilder.addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        request(getUrlBuilder().append("pop/main").toString(), CommonParams.getDefault(), queryParams, null, "GET",
                callback);
    }
}
