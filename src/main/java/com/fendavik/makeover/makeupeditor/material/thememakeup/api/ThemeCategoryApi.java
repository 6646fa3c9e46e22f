/*
 * Sends the two category list requests through BaseRequest.request with the same common params.
 * The requests differ only in their path segment, and each hands its answer to the caller's
 * @Nullable callback.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.api;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Requests the makeup category lists: the plain one and the AR one. Both answer a
 * ThemeMakeupCategoryWrapperBean.
 */
public class ThemeCategoryApi extends BaseRequest {

    /**
     * Fresh params are made on each call and filled in place with device, app, locale, user and
     * channel values, so the two requests never share one map.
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

    public void requestCategories(@Nullable ApiCallback<ThemeMakeupCategoryWrapperBean> callback) {
        request(getUrlBuilder().append("material/makeup_category").toString(), CommonParams.getDefault(),
                buildParams(), null, "", callback);
    }

    /**
     * Apart from the path, the arguments match requestCategories exactly.
     */
    public void requestArCategories(@Nullable ApiCallback<ThemeMakeupCategoryWrapperBean> callback) {
        request(getUrlBuilder().append("material/ar_makeup_category").toString(), CommonParams.getDefault(),
                buildParams(), null, "", callback);
    }
}
