/* Stand-in for the vendor web script listener: what a page's JavaScript commands ask the app to do. */
package com.fendavik.webview.listener;

import android.content.Context;

import com.fendavik.webview.mtscript.NetworkConfig;
import com.fendavik.webview.mtscript.OpenWebViewConfig;
import com.hinnpro.smtt.sdk.WebView;

import java.util.HashMap;

public interface MTCommandScriptListener {

    /** Result of a share the page asked for. */
    interface ShareCallback {
        void onShareSuccess(String platform);
    }

    /** Result of a download the page asked for. */
    interface DownloadCallback {
        void onSuccess();

        void onError();
    }

    void onRequestProxyShowError(Context context, WebView webView, String requestUrl);

    void onWebViewSharePhoto(Context context, String title, String content, int channel, ShareCallback callback);

    void onWebViewShare(Context context, String url, String iconUrl, String title, String summary,
            ShareCallback callback);

    void onWebViewBouncesEnableChanged(Context context, boolean bouncesEnable);

    void onWebViewLoadingStateChanged(Context context, boolean isLoading);

    boolean onOpenAlbum(Context context, String filters);

    boolean onOpenCamera(Context context, String filters);

    String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> header,
            NetworkConfig networkConfig);

    String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> requestBody,
            HashMap<String, String> header, NetworkConfig networkConfig);

    void onDownloadFile(Context context, String url, String saveFilePath, DownloadCallback callback);

    void onWebViewLogEvent(Context context, String eventType, HashMap<String, String> infoMap);

    void onOpenWebViewActivity(Context context, boolean activeNewActivity, String url, String titleName,
            OpenWebViewConfig openWebViewConfig);
}
