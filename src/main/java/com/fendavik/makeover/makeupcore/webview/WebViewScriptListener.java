/*
 * Answers script commands from the page with native actions. Album and camera requests start
 * activities with request codes 1281, 1282 or 1283, and only when the context is an Activity.
 * Synchronous GET and POST requests go through doRequest, which copies headers, can add a token,
 * common device parameters and a signature, then runs the call on the shared SyncHttpClient.
 * Downloads go to DownloadManager, and log events go to AnalyticsAgent. The remaining callbacks
 * only log or do nothing.
 */
package com.fendavik.makeover.makeupcore.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.modular.bridge.AlbumModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.net.DownloadManager;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.DeviceInfoUtils;
import com.fendavik.makeover.makeupcore.util.JsonUtils;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.makeover.makeupcore.util.RequestSigner;
import com.fendavik.webview.listener.MTCommandScriptListener;
import com.fendavik.webview.mtscript.NetworkConfig;
import com.fendavik.webview.mtscript.OpenWebViewConfig;
import com.hinnpro.smtt.sdk.WebView;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 监听JS脚本请求,一般用于实现原生App与Html/js交互事件
 */
public class WebViewScriptListener implements MTCommandScriptListener {

    @Override
    public void onRequestProxyShowError(Context context, WebView webView, String requestUrl) {
        Debug.b("tag", "requestUrl==" + requestUrl);
    }

    /**
     * 分享图片
     */
    @Override
    public void onWebViewSharePhoto(Context context, String title, String content, int channel, ShareCallback callback) {
    }

    /**
     * 分享网页地址、标题、图标
     */
    @Override
    public void onWebViewShare(Context context, String url, String iconUrl, String title, String summary, ShareCallback callback) {
    }

    @Override
    public void onWebViewBouncesEnableChanged(Context context, boolean bouncesEnable) {

    }

    /**
     * WebView当前加载状态
     */
    @Override
    public void onWebViewLoadingStateChanged(Context context, boolean isLoading) {

    }

    /**
     * 打开相册
     */
    @Override
    public boolean onOpenAlbum(Context context, String filters) {
        // A plain Context cannot launch the album for a result, so non-Activity callers get false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            openAlbum(activity);
            return true;
        }
        return false;
    }

    /**
     * 打开相机
     */
    @Override
    public boolean onOpenCamera(Context context, String filters) {
        // Filters are parsed as JSON into H5Param only when present; a non-empty bag id then picks
        // the operating camera over the normal one.
        H5Param h5Param = null;
        if (!TextUtils.isEmpty(filters)) {
            h5Param = JsonUtils.fromJson(filters, H5Param.class);
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            if (h5Param != null && !TextUtils.isEmpty(h5Param.getBagId())) {
                openCameraWithParam(activity, h5Param);
            } else {
                // 3000 becomes the camera's mSelectMaxPictureSize.
                openCamera(activity, 3000);
            }
            return true;
        }
        return false;
    }

    @Override
    public String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> header, NetworkConfig networkConfig) {
        // GET passes no form body and sets the isGetRequest flag, which makes a signed request
        // rebuild its URL.
        return doRequest(url, null, header, networkConfig, true);
    }

    @Override
    public String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> requestBody, HashMap<String, String> header, NetworkConfig networkConfig) {
        return doRequest(url, requestBody, header, networkConfig, false);
    }

    @Override
    public void onDownloadFile(Context context, String url, String saveFilePath, final DownloadCallback callback) {
        // Failure maps to callback.onError and completion to callback.onSuccess; progress and
        // start are ignored. The callback must be non-null.
        DownloadManager.getInstance().download(url, new com.fendavik.grace.http.a.FileDownloadCallback(saveFilePath) {
            @Override
            public void onProgress(long l, long l1) {

            }

            @Override
            public void onFailure(com.fendavik.grace.http.BaseHttpRequest httpRequest, int i, Exception e) {
                callback.onError();
            }

            @Override
            public void onStart(long l, long l1, long l2) {

            }

            @Override
            public void onComplete(long l, long l1, long l2) {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onWebViewLogEvent(Context context,String eventType,HashMap<String,String> infoMap){
        if(TextUtils.isEmpty(eventType)){
            return;
        }
        // An event is logged only when it has a type and at least one info entry; otherwise it is
        // silently dropped.
        if(infoMap!=null && infoMap.size()>0) {
            AnalyticsAgent.logEvent(eventType, EventType.ACTION, infoMap);
        }
    }

    @Override
    public void onOpenWebViewActivity(Context context, boolean activeNewActivity, String url, String titleName,OpenWebViewConfig openWebViewConfig) {
    }

    private void openAlbum(Activity activity) {
        AlbumExtra albumExtra = new AlbumExtra();
        // Origin code 5 and request code 1281 identify album results coming back from a web page.
        albumExtra.mFrom = 5;
        AlbumModuleBridge.startAlbumForResultWithArgs(activity, albumExtra,
                1281, Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        ActivityUtils.applyOpenAnimation(activity);
    }

    private void openCamera(Activity activity, int maxSize) {
        CameraExtra cameraExtra = new CameraExtra();
        // The camera is tagged with mWhat 8 and returns under request code 1282.
        cameraExtra.mWhat = 8;
        cameraExtra.mSelectMaxPictureSize = maxSize;

        AppModuleBridge.startNormalCamera(activity, cameraExtra, false, 1282);
        ActivityUtils.applyOpenAnimation(activity);
    }

    private void openCameraWithParam(Activity activity, H5Param h5Param) {
        // Request code 1283 separates results of the parameterised camera from the normal camera.
        SelfieModule.starOperatingCamera(activity, h5Param, 1283);
        ActivityUtils.applyOpenAnimation(activity);
    }

    /**
     * 联网请求,Get/Post
     *
     * @param url              请求的url地址
     * @param requestBody      请求的body参数,当请求时Get时无此参数,当请求是Post时此参数有效
     * @param header           请求头,key为参数名,value为参数值
     * @param networkConfig    请求的一些配置,可能为空
     */
    private static String doRequest(String url, HashMap<String, String> requestBody, HashMap<String, String> header, NetworkConfig networkConfig, boolean isGetRequest) {
        // The timeout config is set on the singleton client, not on this request, so it stays in
        // effect for later calls until another config replaces it.
        boolean needSign = false;
        if (networkConfig != null) {
            needSign = networkConfig.isMeituProxy;
            com.fendavik.grace.http.HttpClientConfig config = new com.fendavik.grace.http.HttpClientConfig();
            config.setTimeout(networkConfig.timeout);
            com.fendavik.grace.http.SyncHttpClient.getInstance().setConfig(config);
        }

        com.fendavik.grace.http.BaseHttpRequest request = new com.fendavik.grace.http.BaseHttpRequest();

        // Null form values are replaced with "" in the caller's own map, before signing and before
        // they are added as form fields.
        if (requestBody != null && !requestBody.isEmpty()) {
            for (Map.Entry<String, String> entry : requestBody.entrySet()) {
                if (entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }

        String token = null;
        // Every header is copied as given, and an Access-Token header is remembered for signing.
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if ("Access-Token".equals(key)) {
                    token = value;
                }
                request.addHeader(key, value);
            }
        }

        // Signing falls back to the logged-in user's token when the page sent none, and adds it as
        // a header.
        if (needSign) {
            if (TextUtils.isEmpty(token)) {
                token = UserCenterBridge.getAccessToken();
                if (!TextUtils.isEmpty(token)) {
                    request.addHeader("Access-Token", token);
                }
            }

            // A supplied requestParams map is filled in place with the common parameters.
            HashMap<String, String> params = networkConfig.requestParams == null ? new HashMap<String, String>(16) : networkConfig.requestParams;
            // Fill the common params
            fillCommonParams(params);
            // Sign the request
            if (isGetRequest) {
                // A signed GET builds its URL from the config's requestURL plus parameters, not
                // from the url argument, and then signs it.
                url = appendParams(networkConfig.requestURL, params);
                url = RequestSigner.signRequestUrl(url, token, params);
            } else {
                // A signed POST passes the form map to the signer, and the URL is used unchanged.
                RequestSigner.signRequestParams(url, token, requestBody);
            }
        }
        request.url(url);
        // GET calls arrive with a null body, so only POST requests get form fields.
        if (requestBody != null && !requestBody.isEmpty()) {
            for (Map.Entry<String, String> entry : requestBody.entrySet()) {

                request.addForm(entry.getKey(), entry.getValue());
            }
        }

        String reponseBody = null;
        // Any exception is swallowed, so a failed call and an empty body both return null.
        try {
            reponseBody = com.fendavik.grace.http.SyncHttpClient.getInstance().execute(request).getBodyText();
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(reponseBody) ? null : reponseBody;
    }

    private static String appendParams(String url, HashMap<String, String> params) {
        if (params == null)
            return url;

        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) &&
                    !TextUtils.isEmpty(entry.getValue())) {
                sb.append(sb.indexOf("?") < 0 ? "?" : "&");
                sb.append(URLEncoder.encode(entry.getKey()));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static void fillCommonParams(HashMap<String, String> mCommonRequestParameters) {
        // Optional values are added only when non-empty, so their keys may be absent; client_id,
        // sdk_version, os_type and device_name are always put.
        HashMap params = mCommonRequestParameters == null ? new HashMap(16) : mCommonRequestParameters;

        params.put("client_id", "YOUR_CLIENT_ID");

        String value = String.valueOf(com.renvozo.library.util.a.AppInfoHelper.getVersionCode());
        if (!TextUtils.isEmpty(value)) {
            params.put("version", value);
        }

        params.put("sdk_version", "2.1.6.0");

        value = Teemo.getGid();
        if (!TextUtils.isEmpty(value)) {
            params.put("gid", value);
        }

        // The ICCID lookup falls back to "", which then skips the key.
        value = DeviceInfoUtils.getIccid(BaseApplication.getApplication(), "");
        if (!TextUtils.isEmpty(value)) {
            params.put("iccid", value);
        }

        value = com.renvozo.library.util.c.DeviceHelper.getImei();
        if (!TextUtils.isEmpty(value)) {
            params.put("imei", value);
        }

        value = DeviceInfoUtils.getMacAddress();
        if (!TextUtils.isEmpty(value)) {
            params.put("mac", value);
        }

        value = LanguageUtils.getLanguage();
        if (!TextUtils.isEmpty(value)) {
            params.put("client_language", value);
        }

        value = com.renvozo.library.util.c.DeviceHelper.getAndroidVersion();
        if (!TextUtils.isEmpty(value)) {
            params.put("client_os", value);
        }

        params.put("os_type", "android");

        value = com.renvozo.library.util.c.DeviceHelper.getModel();
        if (!TextUtils.isEmpty(value)) {
            params.put("client_model", value);
        }

        value = com.renvozo.library.util.e.NetworkHelper.getNetworkTypeName(BaseApplication.getApplication());
        if (!TextUtils.isEmpty(value)) {
            params.put("client_network", value);
        }

        value = ApiEnvironment.getChannelId();
        if (!TextUtils.isEmpty(value)) {
            params.put("client_channel_id", value);
        }

        // device_name is brand + "_" + Build.MODEL, e.g. brand "acme" and model "X1" give
        // "acme_X1".
        StringBuilder sb = new StringBuilder();
        sb.append(com.renvozo.library.util.c.DeviceHelper.getBrand()).append("_");
        sb.append(Build.MODEL);

        value = sb.toString();
        params.put("device_name", value);
    }
}
