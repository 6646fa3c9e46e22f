/*
 * Handles a deep link that shows a web page taken from the url query parameter. After posting a
 * DeepLinkJumpEvent for logged-in users, it checks the url with NetworkUtil.isUrlBlocked. When
 * outside=1 it hands the url to an external viewer; otherwise it opens the in-app web view,
 * stacked on the main screen when the user is logged in. The calling activity is finished on every
 * path that returns true.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.common.webview.MakeupCommonWebViewActivity;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

public class WebViewAction extends DeepLinkAction {

    private static final String TAG = "Debug_" + WebViewAction.class.getSimpleName();

    public WebViewAction() {
    }

    @Override
    public boolean isSingleTask() {
        return true;
    }

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        if(activity == null){
            return false;
        }
        boolean isLogin = isLogin(activity);
        if (isLogin) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
        }
        String url = uri.getQueryParameter("url");
        // A missing url returns false without finishing the activity, and by then the jump event
        // has already been posted.
        if (TextUtils.isEmpty(url)) {
            Debug.c(TAG, "open WebView field,url is empty");
            return false;
        }

        if (NetworkUtil.isUrlBlocked(url)) {
            activity.finish();
            return true;
        }
        String outSideStr = uri.getQueryParameter("outside");
        // Only the exact string "1" selects the external viewer; any other value, or no value,
        // uses the in-app web view.
        if (outSideStr != null && outSideStr.equals("1")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            activity.finish();
            return true;
        }

        Intent webViewIntent = MakeupCommonWebViewActivity.createIntentWithUrl(activity, url);
        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent target = MakeupMainActivity.createIntent(activity, null);
        if (isLogin) {
            activity.startActivities(new Intent[]{
                    target,
                    webViewIntent
            });
        } else {
            activity.startActivity(webViewIntent);
        }
        activity.finish();
        return true;
    }
}
