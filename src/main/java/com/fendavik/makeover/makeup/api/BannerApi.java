package com.fendavik.makeover.makeup.api;

import com.fendavik.makeover.makeupcore.bean.BannerResultEntity;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

/**
 * Home page banners: one GET to the API, answered with the banners of the everyday page and of
 * the Halloween page.
 */
public class BannerApi extends BaseRequest {

    private static final String PATH = "banner/index.json";

    public void requestBanners(ApiCallback<BannerResultEntity> callback) {
        QueryParams queryParams = new QueryParams();
        new CommonParamsBuilder(queryParams).addAppParams().addDeviceParams().addLocaleParams();
        request(getUrlBuilder().append(PATH).toString(), CommonParams.getDefault(), queryParams, null, "GET", callback);
    }
}
