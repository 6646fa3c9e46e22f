/*
 * Starts third-party login for QQ, WeChat, Sina Weibo, Facebook and Google, and forwards activity
 * results and session clearing to SnsManager. The SNS platforms report through a
 * PlatformLoginListener. Google goes through a lazily created GoogleLoginHelper whose result
 * arrives later through handleGoogleResult and reaches a SocialLoginCallback. Both paths end in
 * PlatformTokenLogin with the received token. For QQ, Weibo and Facebook, login first checks that
 * the app is installed, and for all five platforms it checks the network, showing a toast when a
 * check fails.
 */
package com.fendavik.makeover.makeupaccount.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendavik.libmtsns.Facebook.PlatformFacebook;
import com.fendavik.libmtsns.SinaWeibo.PlatformSinaWeibo;
import com.fendavik.libmtsns.Tencent.PlatformTencent;
import com.fendavik.libmtsns.Weixin.PlatformWeixin;
import com.fendavik.libmtsns.framwork.SnsManager;
import com.fendavik.libmtsns.framwork.util.PackageUtils;
import com.fendavik.makeover.makeupaccount.R;
import com.fendavik.makeover.makeupcore.callback.AuthListener;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.PlatformToken;
import com.renvozo.library.account.open.PlatformTokenLogin;
import com.renvozo.library.account.open.ThirdPartyLoginHandler;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.app.AppVersionUtils;
import com.renvozo.library.util.net.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 第三方账号登录操作处理
 */
public class SocialLoginHandler extends ThirdPartyLoginHandler {

    /**
     * Created on the first Google login and then kept, so handleGoogleResult reaches the same
     * helper; it stays null until that first Google login.
     */
    private GoogleLoginHelper googleHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded whatever its request code; matching the result to a platform
        // is left to SnsManager.
        SnsManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clearSession(Activity activity) {
        if (activity == null) {
            return;
        }
        // A null activity skips clearing entirely.
        SnsManager.clearSession(true, true);
    }

    @Override
    public void login(final Activity activity, CommonWebView view,
                      final AccountSdkPlatform platform, final int requestCode) {
        // platform must not be null, because its getValue() is called next.
        if (activity == null) {
            return;
        }
        // Built for every platform but handed only to the SNS branches; Google uses its own
        // SocialLoginCallback.
        final PlatformLoginListener listener =
                new PlatformLoginListener(activity, view, platform, requestCode);
        if (AccountSdkPlatform.QQ.getValue().equals(platform.getValue())) {
            //如果安装QQ则授权登录
            if (PackageUtils.getInstallState(activity, "com.hinnpro.mobileqq") == 1) {
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                    PlatformTencent platformTecent =
                            (PlatformTencent) SnsManager.getPlatform(activity, PlatformTencent.class);
                    if (platformTecent != null) {
                        platformTecent.setCallback(listener);
                        platformTecent.authorize();
                    }
                    // Returns after starting authorization even when getPlatform gave null, so in
                    // that case no toast appears.
                    return;
                }
            } else {
                ToastUtils.show(
                        BaseApplication.getApplication().getString(R.string.uninstall_qq_detail));
                return;
            }

        } else if (AccountSdkPlatform.WECHAT.getValue().equals(platform.getValue())) {
            // WeChat has no install check, only the network check.
            if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                PlatformWeixin platformSNS =
                        (PlatformWeixin) SnsManager.getPlatform(activity, PlatformWeixin.class);
                if (platformSNS != null) {
                    platformSNS.setCallback(listener);
                    platformSNS.doAction(new PlatformWeixin.AuthorizeParams());
                }
                return;
            }
        } else if (AccountSdkPlatform.SINA.getValue().equals(platform.getValue())) {
            //如果安装微博则授权登录
            if (PackageUtils.getInstallState(activity, "com.sina.weibo") == 1) {
                if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                    PlatformSinaWeibo platformSinaWeibo =
                            (PlatformSinaWeibo) SnsManager.getPlatform(activity, PlatformSinaWeibo.class);
                    if (platformSinaWeibo != null) {
                        platformSinaWeibo.setCallback(listener);
                        platformSinaWeibo.authorize();
                    }
                    return;
                }
            } else {
                ToastUtils.show(
                        BaseApplication.getApplication().getString(R.string.uninstall_weibo_detail));
                return;
            }
        } else if (AccountSdkPlatform.FACEBOOK.getValue().equals(platform.getValue())) {
            // Facebook
            if (!AppVersionUtils.isAppInstalled("com.syvolix.katana")) {
                ToastUtils.show(String.format(BaseApplication.getApplication()
                        .getString(com.fendavik.makeover.makeupshare.R.string.share_uninstall_message),
                        "Facebook", "Facebook"));
                return;
            }
            if (NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                // The platform lookup and authorization are handed to ThreadUtils.execute, so this
                // method returns before they run.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        PlatformFacebook platformFacebook =
                                (PlatformFacebook) SnsManager.getPlatform(activity, PlatformFacebook.class);
                        if (platformFacebook != null) {
                            platformFacebook.setCallback(listener);
                            // An existing Facebook authorization is logged out first, so authorize
                            // always starts from a logged-out platform.
                            if (platformFacebook.isAuthorized()) {
                                platformFacebook.logout();
                            }
                            platformFacebook.authorize();
                        }
                    }
                });
                return;
            }
        } else if (AccountSdkPlatform.GOOGLE.getValue().equals(platform.getValue())) {
            // Google shows its own no-network toast and returns, so it never reaches the shared
            // toast at the end.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                ToastUtils.show(BaseApplication.getApplication().getString(R.string.no_network_msg));
                return;
            }
            if (googleHelper == null) {
                googleHelper = new GoogleLoginHelper();
                // The static client id is set only when the helper is first created.
                GoogleLoginHelper.setClientId("YOUR_GOOGLE_SERVER_CLIENT_ID");
            }
            // The activity must be a FragmentActivity; any other Activity fails this cast with
            // ClassCastException.
            googleHelper.signIn((FragmentActivity) activity,
                    new SocialLoginCallback(activity, view, platform, requestCode));
            return;
        } else {
            // Any other platform value returns with no message.
            return;
        }
        // Reached only when a branch found no network: QQ or Weibo installed but offline, WeChat
        // offline, or Facebook installed but offline.
        ToastUtils.show(BaseApplication.getApplication().getString(R.string.no_network_msg));
    }

    @Override
    public void handleGoogleResult(Activity activity, CommonWebView view,
                                   AccountSdkPlatform platform, int requestCode, Intent data) {
        // Does nothing unless a Google login ran earlier on this handler, because the helper is
        // created only then.
        if (googleHelper != null) {
            googleHelper.handleActivityResult(data,
                    new SocialLoginCallback(activity, view, platform, requestCode));
        }
    }

    /**
     * Holds the login context weakly so a late Google result does not keep the activity or web
     * view alive.
     */
    private static class SocialLoginCallback implements AuthListener {

        private WeakReference<Activity> activityRef;

        private WeakReference<CommonWebView> viewRef;

        private int requestCode;

        private AccountSdkPlatform platform;

        SocialLoginCallback(Activity activity, CommonWebView view,
                            AccountSdkPlatform platform, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.viewRef = new WeakReference<>(view);
            this.platform = platform;
            this.requestCode = requestCode;
        }

        @Override
        public void onLoginError() {
            ToastUtils.show(R.string.login_error);
        }

        /**
         * Both failure callbacks only show a fixed toast; the message passed in here is not
         * displayed.
         */
        @Override
        public void onConnectFail(String msg) {
            ToastUtils.show(R.string.connect_fail);
        }

        @Override
        public void onTokenReceived(String accessToken) {
            Activity activity = activityRef.get();
            CommonWebView view = viewRef.get();
            // With both references alive, the token goes through the web-view overload with
            // requestCode. With only the activity alive, it uses the shorter overload. With no
            // activity, the token is dropped.
            if (activity != null && view != null) {
                PlatformToken token = new PlatformToken();
                token.setAccessToken(accessToken);
                PlatformTokenLogin.loginWithToken(activity, view, token, platform, requestCode);
            } else if (activity != null) {
                PlatformToken token = new PlatformToken();
                token.setAccessToken(accessToken);
                PlatformTokenLogin.loginWithToken(activity, token, platform);
            }
        }

    }
}
