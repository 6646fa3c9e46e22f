/*
 * Builds and sends the two try-on home requests, the index and the switches. Each carries the same
 * app, device, locale and user query parameters and passes its outcome to the optional callback.
 */
package com.fendavik.makeover.makeuptry.tryhome.api;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

public class TryHomeRequest extends BaseRequest {

    public void fetchIndex(@Nullable ApiCallback apiCallback) {
        QueryParams queryParams = new QueryParams();
        CommonParamsBuilder paramsBuilder = new CommonParamsBuilder(queryParams);
        paramsBuilder.addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        // Here the parameters travel as their own argument beside the plain URL, whereas
        // fetchSwitches folds them into the URL string and passes null in that slot.
        request(getUrlBuilder().append("tryon/v2/index").toString(), CommonParams.getDefault(), queryParams, null, "", apiCallback);
    }

    public void fetchSwitches(@Nullable ApiCallback apiCallback) {
        QueryParams queryParams = new QueryParams();
        CommonParamsBuilder paramsBuilder = new CommonParamsBuilder(queryParams);
        paramsBuilder.addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        // The parameters go into the URL itself, so none are passed separately.
        String url = getUrlBuilder().append("tryon/get_switches").toString() + "" + queryParams.toQueryString();
        request(url, CommonParams.getDefault(), null, null, "", apiCallback);
    }
}
