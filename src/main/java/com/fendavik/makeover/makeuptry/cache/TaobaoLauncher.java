/*
 * Opens a shopping link either in an installed external app, through an explicit intent to its
 * product detail activity, or in the app's shared web view. The app intent is used only when both
 * the URL check and the installed-app check pass; any other non-empty link goes to the web view.
 */
package com.fendavik.makeover.makeuptry.cache;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.AppInfoHelper;

/**
 * 打开淘宝或者天猫页面
 */
public class TaobaoLauncher {

    public static void openLink(Activity activity, String fromWhich, String linkUrl) {
        // Null or empty links are logged and ignored, so nothing opens.
        if (TextUtils.isEmpty(linkUrl)) {
            Debug.b("");
            return;
        }

        // 打开本地的淘宝或者天猫
        if ((linkUrl.contains("tmall.com") || linkUrl.contains("")) && AppInfoHelper.isAppInstalled("")) {
            // A failed launch is only printed; it does not fall back to the web view.
            try {
                Intent intent = new Intent();
                intent.setAction("Android.intent.action.VIEW");
                intent.setData(Uri.parse(linkUrl));
                String componentName = "com.taobao.tao.detail.activity.DetailActivity";
                intent.setClassName("", componentName);

                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // 打开网页
            CommonWebViewExtra extra = new CommonWebViewExtra();
            extra.mUrl = linkUrl;
            activity.startActivity(AppModuleBridge.getCommonWebIntent(activity, extra));
        }
    }
}
