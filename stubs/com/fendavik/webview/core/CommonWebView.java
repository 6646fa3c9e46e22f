/* Stand-in for the vendor common web view: a system WebView plus the SDK-wide settings the app sets at start. */
package com.fendavik.webview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.hinnpro.smtt.sdk.WebView;

public class CommonWebView extends WebView {

    private static final String TAG = "CommonWebView";

    private static volatile Context sAppContext;
    private static volatile int sSoftId;
    private static volatile boolean sWriteLog;
    private static volatile boolean sForTest;
    private static volatile String sAppProviderAuthority;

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
}
