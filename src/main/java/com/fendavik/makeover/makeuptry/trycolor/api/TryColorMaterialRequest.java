/*
 * Fetches the try-color material list for one color system from the tryon/product/try_color path
 * and delivers it through a callback as a TryColorMaterialBean.
 */
package com.fendavik.makeover.makeuptry.trycolor.api;

import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.QueryParams;
import com.fendavik.makeover.makeuptry.trycolor.bean.TryColorMaterialBean;

/**
 * 查询试色材料列表
 */

public class TryColorMaterialRequest extends BaseRequest {

    private String buildTryColorUrl() {
        return getUrlBuilder()
                .append("tryon/product/try_color")
                .toString();
    }

    public void loadMaterials(int colorSystem, ApiCallback<TryColorMaterialBean> callback) {
        QueryParams queryParams = new QueryParams();
        // colorSystem is sent unchanged as color_system; the product request uses the same path,
        // so these query values are the only difference between the two calls.
        queryParams.put("color_system", colorSystem);
        request(buildTryColorUrl(), CommonParams.create(), queryParams, null, "", callback);
    }
}
