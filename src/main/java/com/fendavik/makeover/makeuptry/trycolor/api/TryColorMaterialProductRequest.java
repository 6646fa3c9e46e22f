/*
 * Asks the server's tryon/product/try_color path for the products of one try-color material and
 * passes the parsed TryColorMaterialProductBean to the caller's callback.
 */
package com.fendavik.makeover.makeuptry.trycolor.api;

import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.QueryParams;
import com.fendavik.makeover.makeuptry.trycolor.bean.TryColorMaterialProductBean;

/**
 * 查询试色材料的商品
 */

public class TryColorMaterialProductRequest extends BaseRequest {

    /**
     * Adds the relative path to the base URL builder that BaseRequest provides.
     */
    private String buildTryColorUrl() {
        return getUrlBuilder()
                .append("tryon/product/try_color")
                .toString();
    }

    /**
     * @param materialId 材料id
     */
    public void loadProducts(int colorSystem, String materialId, ApiCallback<TryColorMaterialProductBean> callback) {
        QueryParams queryParams = new QueryParams();
        queryParams.put("color_system", -1);// 色系id
        queryParams.put("material_id", materialId);
        // Common parameters and the query values go out with the request; the method returns
        // nothing, so the outcome reaches the caller only through callback.
        request(buildTryColorUrl(), CommonParams.create(), queryParams, null, "", callback);
    }
}
