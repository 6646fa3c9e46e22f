/* Stand-in for the vendor "open camera" web script command: keeps the page's callback handler code. */
package com.fendavik.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.webview.core.CommonWebView;

/**
 * A page asks for the camera with a command URI; its "handler" parameter names the JavaScript
 * callback that gets the picture. The last handler code seen is kept for the app's answer.
 */
public class MTCommandOpenCameraScript {

    private static volatile String sCurrentHandlerCode = "0";

    protected final Activity activity;
    protected final CommonWebView webView;
    protected final Uri protocolUri;

    public MTCommandOpenCameraScript(Activity activity, CommonWebView webView, Uri protocolUri) {
        this.activity = activity;
        this.webView = webView;
        this.protocolUri = protocolUri;
        if (protocolUri != null && protocolUri.isHierarchical()) {
            String handler = protocolUri.getQueryParameter("handler");
            if (!TextUtils.isEmpty(handler)) {
                sCurrentHandlerCode = handler;
            }
        }
    }

    /** The handler code of the latest open-camera command ("0" when there was none). */
    public static String getCurrentHandlerCode() {
        return sCurrentHandlerCode;
    }
}
