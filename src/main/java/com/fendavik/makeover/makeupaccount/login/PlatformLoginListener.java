/*
 * Receives status callbacks from the SNS platform objects during third-party login and turns a
 * successful authorization into an account-SDK token login. Platforms are told apart by simple
 * class name. Sina Weibo, Tencent and Facebook are handled only on action 65537, and Weixin only
 * on action 3008, each with result code 0. On success it reads the tokens the platform's
 * TokenKeeper holds for the activity, fills a PlatformToken and calls PlatformTokenLogin. The web
 * view and request code are passed along only while the view is still alive. Any other action or
 * result code is ignored.
 */
package com.fendavik.makeover.makeupaccount.login;

import android.app.Activity;

import com.fendavik.libmtsns.Facebook.PlatformFacebook;
import com.fendavik.libmtsns.Facebook.util.FacebookTokenKeeper;
import com.fendavik.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.fendavik.libmtsns.SinaWeibo.util.SinaWeiboTokenKeeper;
import com.fendavik.libmtsns.Tencent.PlatformTencent;
import com.fendavik.libmtsns.Tencent.util.TencentTokenKeeper;
import com.fendavik.libmtsns.Weixin.PlatformWeixin;
import com.fendavik.libmtsns.Weixin.util.WeixinTokenKeeper;
import com.fendavik.libmtsns.framwork.bean.ResultMsg;
import com.fendavik.libmtsns.framwork.core.AbsPlatform;
import com.fendavik.libmtsns.framwork.core.PlatformActionListener;
import com.fendavik.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.open.PlatformTokenLogin;
import com.renvozo.library.account.util.AccountSdkLog;

import java.lang.ref.WeakReference;

/**
 * 第三方登录的回调处理
 *
 */
public class PlatformLoginListener extends PlatformActionListener {

    /**
     * Held weakly so a pending platform callback does not keep a closed activity in memory; once
     * the reference is cleared, onStatus does nothing.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Also weak; when the view has been collected the login still runs, but through the overload
     * that takes neither view nor request code.
     */
    private WeakReference<CommonWebView> viewRef;

    /**
     * Used only by the web-view overload of loginWithToken.
     */
    private int requestCode;

    PlatformLoginListener(Activity activity, CommonWebView view,
                          AccountSdkPlatform platform, int requestCode) {
        this.activityRef = new WeakReference<>(activity);
        this.viewRef = new WeakReference<>(view);
        this.requestCode = requestCode;
    }

    @Override
    public void onStatus(final AbsPlatform plat, int action, ResultMsg result, Object... args) {
        AccountSdkLog.debug("login: onStatus");
        // Matching by simple name means any class with the same simple name matches, while a class
        // with a different simple name, including a subclass, falls through every branch and is
        // ignored.
        if (plat.getClass().getSimpleName().equals(PlatformSinaWeibo.class.getSimpleName())) {
            switch (action) {
                case 65537:
                    switch (result.getResultCode()) {
                        case 0:
                            //授权成功
                            final Activity activity = activityRef.get();
                            final CommonWebView view = viewRef.get();
                            // Checked before any token is read because the TokenKeeper reads take
                            // the activity as context; a finishing activity ends the callback with
                            // no login.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            PlatformToken token = new PlatformToken();
                            // Weibo sends an access token and a refresh token but no expiry,
                            // unlike the Tencent branch.
                            final String accessToken = SinaWeiboTokenKeeper.getAccessToken(activity);
                            final String refreshToken = SinaWeiboTokenKeeper.getRefreshToken(activity);
                            token.setAccessToken(accessToken);
                            token.setRefreshToken(refreshToken);
                            AccountSdkLog.debug("accessToken received");
                            // Example: if the activity is alive but the view has been collected,
                            // the call is loginWithToken(activity, token, SINA); if both are
                            // alive, it is the five-argument call carrying requestCode.
                            if (view == null) {
                                PlatformTokenLogin.loginWithToken(activity, token, AccountSdkPlatform.SINA);
                                break;
                            }
                            PlatformTokenLogin.loginWithToken(activity, view, token, AccountSdkPlatform.SINA,
                                    requestCode);
                            break;
                    }
                    break;
            }
        } else if (plat.getClass().getSimpleName()
                .equals(PlatformTencent.class.getSimpleName())) {
            switch (action) {
                case 65537:
                    switch (result.getResultCode()) {
                        case 0:
                            //授权成功
                            final Activity activity = activityRef.get();
                            final CommonWebView view = viewRef.get();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            PlatformToken token = new PlatformToken();
                            final String accessToken = TencentTokenKeeper.getAccessToken(activity);
                            // The QQ token carries the expiry string in place of a refresh token.
                            final String expiresin = TencentTokenKeeper.getExpiresIn(activity);
                            token.setAccessToken(accessToken);
                            token.setExpiresIn(expiresin);
                            if (view == null) {
                                PlatformTokenLogin.loginWithToken(activity, token, AccountSdkPlatform.QQ);
                                // Returning here has the same effect as the break used in the
                                // other branches, since nothing follows the outer if chain.
                                return;
                            }
                            PlatformTokenLogin.loginWithToken(activity, view, token, AccountSdkPlatform.QQ,
                                    requestCode);
                            break;
                        // Result code -1003 is listed but, like any unlisted code, leads to no
                        // login and no message.
                        case -1003:
                            break;
                    }
                    break;
            }
        } else if (plat.getClass().getSimpleName()
                .equals(PlatformWeixin.class.getSimpleName())) {
            switch (action) {
                // This is the only branch keyed on action 3008; a Weixin callback with action
                // 65537 is ignored.
                case 3008:
                    switch (result.getResultCode()) {
                        case 0:
                            AccountSdkLog.debug("login: weichat get token ");

                            final Activity activity = activityRef.get();
                            // Here the view is read only after the activity check; the outcome is
                            // the same as in the other branches.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            final CommonWebView view = viewRef.get();
                            PlatformToken token = new PlatformToken();
                            // Only an access token is sent for Weixin, with no refresh token or
                            // expiry.
                            token.setAccessToken(WeixinTokenKeeper.getAccessToken(activity));
                            if (view == null) {
                                PlatformTokenLogin.loginWithToken(activity, token, AccountSdkPlatform.WECHAT);
                                break;
                            }
                            PlatformTokenLogin.loginWithToken(activity, view, token, AccountSdkPlatform.WECHAT,
                                    requestCode);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        } else if (plat.getClass().getSimpleName()
                .equals(PlatformFacebook.class.getSimpleName())) {
            switch (action) {
                case 65537:
                    switch (result.getResultCode()) {
                        case 0:
                            //授权成功
                            final Activity activity = activityRef.get();
                            final CommonWebView view = viewRef.get();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            PlatformToken token = new PlatformToken();
                            // Like Weixin, Facebook supplies only an access token.
                            final String accessToken = FacebookTokenKeeper.getAccessToken(activity);
                            token.setAccessToken(accessToken);
                            AccountSdkLog.debug("accessToken received");
                            if (view == null) {
                                PlatformTokenLogin.loginWithToken(activity, token, AccountSdkPlatform.FACEBOOK);
                                break;
                            }
                            PlatformTokenLogin.loginWithToken(activity, view, token, AccountSdkPlatform.FACEBOOK,
                                    requestCode);

                            break;
                    }
                    break;
            }
        }

    }
}
