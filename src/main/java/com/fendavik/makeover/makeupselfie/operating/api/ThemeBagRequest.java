/*
 * Builds and sends the request that fetches one makeup bag by id. It adds device, app, locale,
 * user and channel parameters to the query and delivers the parsed bag response to the caller's
 * callback.
 */
package com.fendavik.makeover.makeupselfie.operating.api;

import com.fendavik.makeover.makeupcore.net.ApiResponseCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.BaseResponse;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;
import com.fendavik.makeover.makeupeditor.material.thememakeup.api.ThemeMakeupCategoryBean;

public class ThemeBagRequest extends BaseRequest {
    private String buildBagUrl() {
        return getUrlBuilder().append("material/makeup_bag").toString();
    }

    public void requestBag(String bagId, ApiResponseCallback<BaseResponse<ThemeMakeupCategoryBean>> callback) {
        QueryParams params = new QueryParams();

        // The builder writes the common parameters into params, so they go out in the same query
        // map that later carries the bag id.
        CommonParamsBuilder builder = new CommonParamsBuilder(params);

        builder.addDeviceParams()
                .addAppParams()
                .addLocaleParams()
                .addUserParams()
                .addChannelParams();

        params.put("", bagId);

        request(buildBagUrl(), CommonParams.create(), params, null, "", callback);
    }
}
