/*
 * Builds and sends the request for one page of products in one category. Common app, device,
 * locale and user parameters go into the query first, then the category id and page number. The
 * call goes to the tryon/v2/product_list path under the base URL, and the callback may be null.
 */
package com.fendavik.makeover.makeuptry.tryhome.category.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;

public class CategoryProductRequest extends BaseRequest {
    public void requestProductList(@NonNull String categoryId, int page, @Nullable ApiCallback callback) {
        QueryParams params = new QueryParams();
        CommonParamsBuilder builder = new CommonParamsBuilder(params);
        builder.addAppParams().addDeviceParams().addLocaleParams().addUserParams();

        // The page value is sent as given, so the caller decides which page comes next.
        params.put("category", categoryId);
        params.put("page", page);

        StringBuilder url = getUrlBuilder().append("tryon/v2/product_list");
        request(url.toString(), CommonParams.getDefault(), params, null, "", callback);
    }
}
