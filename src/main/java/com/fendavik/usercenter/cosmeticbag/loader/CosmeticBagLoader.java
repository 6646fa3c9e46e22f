/*
 * Builds the shared query parameters, sends a GET to cosmetic_bag/history under the base url from
 * getUrlBuilder, and turns the ApiCallback result into the two LoadCallback outcomes.
 */
package com.fendavik.usercenter.cosmeticbag.loader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.net.BaseRequest;
import com.fendavik.makeover.makeupcore.net.CommonParams;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.QueryParams;
import com.fendavik.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cosmetic history of the signed-in account from the server. The callback runs on the
 * main thread.
 */
public class CosmeticBagLoader extends BaseRequest {

    public interface LoadCallback {
        void onSuccess(@Nullable List<CosmeticHistoryDataBean> history);

        void onError(@Nullable String message);
    }

    public void load(@NonNull final LoadCallback callback) {
        QueryParams queryParams = new QueryParams();
        CommonParamsBuilder paramsBuilder = new CommonParamsBuilder(queryParams);
        // Adds app, device, locale and user parameters to queryParams before it is passed to
        // request.
        paramsBuilder.addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        request(getUrlBuilder().append("cosmetic_bag/history").toString(), CommonParams.getDefault(), queryParams,
                null, "GET", new ApiCallback<CosmeticHistoryDataBean>() {
                    @Override
                    public void onSuccess(int code, @NonNull ArrayList<CosmeticHistoryDataBean> list) {
                        // The base handling runs before the caller sees the list, which
                        // ApiCallback hands over as non-null.
                        super.onSuccess(code, list);
                        callback.onSuccess(list);
                    }

                    @Override
                    public void onFailure(int statusCode, String errorType, String message) {
                        super.onFailure(statusCode, errorType, message);
                        // Only the message is passed on; statusCode and errorType stay here, and
                        // the message may be null.
                        callback.onError(message);
                    }
                });
    }
}
