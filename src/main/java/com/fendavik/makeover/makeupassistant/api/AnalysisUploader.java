package com.fendavik.makeover.makeupassistant.api;

import com.fendavik.grace.http.HttpClient;
import com.fendavik.grace.http.HttpRequest;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.net.CommonParamsBuilder;
import com.fendavik.makeover.makeupcore.net.GsonHolder;
import com.fendavik.makeover.makeupcore.net.QueryParams;
import com.fendavik.makeover.makeupcore.net.callback.ApiCallback;

import java.io.IOException;
import java.util.Map;

/**
 * Sends the on-device analysis results to the app's API and gets the reports back.
 */
public class AnalysisUploader {

    private static final String PATH = "assistant/analysis";

    /**
     * Posts the results held in AnalysisRepository (form field "data", a JSON list) with the
     * common app, device, locale and user parameters. Without a configured API address nothing
     * is sent and the callback gets an exception.
     */
    public void request(ApiCallback<AssistantAnalysisResult> callback) {
        HttpRequest request = new HttpRequest();
        String url = ApiEnvironment.toApiUrl(PATH);
        if (url == null) {
            callback.onException(request, new IOException("no API address configured"));
            return;
        }
        request.url(url);
        QueryParams params = new QueryParams();
        new CommonParamsBuilder(params).addAppParams().addDeviceParams().addLocaleParams().addUserParams();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            request.addForm(entry.getKey(), entry.getValue());
        }
        request.addForm("data", GsonHolder.getInstance().getGson().toJson(AnalysisRepository.getInstance().getNativeResults()));
        HttpClient.getInstance().requestAsync(request, callback);
    }
}
