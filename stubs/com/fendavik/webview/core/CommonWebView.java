/*
 * Stand-in for the vendor common web view: a system WebView plus the SDK-wide settings the app sets at start,
 * and the page's command links handed to the app's MTCommandScriptListener.
 */
package com.fendavik.webview.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.fendavik.webview.listener.MTCommandScriptListener;
import com.fendavik.webview.mtscript.MTCommandOpenCameraScript;
import com.fendavik.webview.mtscript.OpenWebViewConfig;
import com.hinnpro.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The static setters keep settings shared by every view. executeCommandScript dispatches a
 * webcommand link by its host to the attached listener. HTTP requests run on the AsyncTask thread
 * pool and come back to the main thread through mainHandler. Each result reaches the page through
 * postMessage, which loads a javascript: URL that calls MTJs.postMessage with the page's handler.
 */
public class CommonWebView extends WebView {

    private static final String TAG = "CommonWebView";

    private static volatile Context sAppContext;
    private static volatile int sSoftId;
    private static volatile boolean sWriteLog;
    private static volatile boolean sForTest;
    private static volatile String sAppProviderAuthority;

    /** Scheme of a page's command links: webcommand://<listener method>?<its parameters>&handler=<page callback>. */
    public static final String COMMAND_SCHEME = "webcommand";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MTCommandScriptListener commandScriptListener;

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Prepares the SDK; the stand-in uses the system WebView, so it only keeps the app context. */
    public static void initEnvironment(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
        log("initEnvironment");
    }

    /** The id of the app in the vendor's web scripts. */
    public static void setSoftId(int softId) {
        sSoftId = softId;
    }

    public static void setWriteLog(boolean writeLog) {
        sWriteLog = writeLog;
    }

    public static void setIsForTest(boolean forTest) {
        sForTest = forTest;
    }

    /** The FileProvider authority the SDK uses to hand files to other apps. */
    public static void setAppProviderAuthority(String authority) {
        sAppProviderAuthority = authority;
    }

    private static void log(String msg) {
        if (sWriteLog) {
            Log.d(TAG, msg);
        }
    }

    public void setMTCommandScriptListener(MTCommandScriptListener listener) {
        commandScriptListener = listener;
    }

    /**
     * Runs a page's command link: its host names the listener's method, its query parameters carry
     * the method's parameters by name (a POST body and a log event's map: the other parameters; a
     * download goes to the cache's "webview" folder). A result goes back to the page's "handler"
     * callback through MTJs.postMessage. False for other links and unknown commands.
     */
    public boolean executeCommandScript(final Uri uri) {
        final MTCommandScriptListener listener = commandScriptListener;
        if (listener == null || !COMMAND_SCHEME.equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            return false;
        }
        final Context context = getContext();
        final String handler = uri.getQueryParameter("handler");
        final String url = uri.getQueryParameter("url");
        switch (uri.getHost()) {
            case "onOpenAlbum":
                new MTCommandOpenCameraScript(context instanceof Activity ? (Activity) context : null, this, uri);
                return listener.onOpenAlbum(context, uri.getQueryParameter("filters"));
            case "onOpenCamera":
                new MTCommandOpenCameraScript(context instanceof Activity ? (Activity) context : null, this, uri);
                return listener.onOpenCamera(context, uri.getQueryParameter("filters"));
            case "onDoHttpGetSyncRequest":
            case "onDoHttpPostSyncRequest":
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final String body = "onDoHttpGetSyncRequest".equals(uri.getHost())
                                ? listener.onDoHttpGetSyncRequest(context, url, null, null)
                                : listener.onDoHttpPostSyncRequest(context, url, params(uri, "handler", "url"), null, null);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (body == null) {
                                    listener.onRequestProxyShowError(context, CommonWebView.this, url);
                                }
                                postMessage(handler, body == null ? null : JSONObject.quote(body));
                            }
                        });
                    }
                });
                return true;
            case "onDownloadFile":
                final String path = new File(new File(context.getCacheDir(), "webview"),
                        Integer.toHexString(String.valueOf(url).hashCode())).getPath();
                listener.onDownloadFile(context, url, path, new MTCommandScriptListener.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        postMessage(handler, JSONObject.quote(path));
                    }

                    @Override
                    public void onError() {
                        postMessage(handler, null);
                    }
                });
                return true;
            case "onWebViewShare":
                listener.onWebViewShare(context, url, uri.getQueryParameter("iconUrl"), uri.getQueryParameter("title"),
                        uri.getQueryParameter("summary"), shareCallback(handler));
                return true;
            case "onWebViewSharePhoto":
                listener.onWebViewSharePhoto(context, uri.getQueryParameter("title"), uri.getQueryParameter("content"),
                        parseInt(uri.getQueryParameter("channel")), shareCallback(handler));
                return true;
            case "onWebViewLoadingStateChanged":
                listener.onWebViewLoadingStateChanged(context, Boolean.parseBoolean(uri.getQueryParameter("isLoading")));
                return true;
            case "onWebViewBouncesEnableChanged":
                listener.onWebViewBouncesEnableChanged(context,
                        Boolean.parseBoolean(uri.getQueryParameter("bouncesEnable")));
                return true;
            case "onWebViewLogEvent":
                listener.onWebViewLogEvent(context, uri.getQueryParameter("eventType"), params(uri, "handler", "eventType"));
                return true;
            case "onOpenWebViewActivity":
                listener.onOpenWebViewActivity(context, Boolean.parseBoolean(uri.getQueryParameter("activeNewActivity")),
                        url, uri.getQueryParameter("titleName"), new OpenWebViewConfig());
                return true;
            default:
                return false;
        }
    }

    private MTCommandScriptListener.ShareCallback shareCallback(final String handler) {
        return new MTCommandScriptListener.ShareCallback() {
            @Override
            public void onShareSuccess(String platform) {
                postMessage(handler, platform == null ? null : JSONObject.quote(platform));
            }
        };
    }

    /** Calls the page's handler with the data (a JavaScript value; none gives ''). */
    private void postMessage(String handler, String data) {
        final String call = "javascript:MTJs.postMessage({handler: " + (TextUtils.isEmpty(handler) ? "0" : handler)
                + ", data: " + (TextUtils.isEmpty(data) ? " '' " : data) + "});";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(call);
            }
        });
    }

    private static HashMap<String, String> params(Uri uri, String... skip) {
        HashMap<String, String> map = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            if (!Arrays.asList(skip).contains(name)) {
                map.put(name, uri.getQueryParameter(name));
            }
        }
        return map;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
