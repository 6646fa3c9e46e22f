/* Stand-in for the account SDK token login: there is no account server here, so it only logs the attempt and signs nobody in. */
package com.renvozo.library.account.open;

import android.app.Activity;
import android.util.Log;

import com.fendavik.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;

public class PlatformTokenLogin {

    private static final String TAG = "AccountSdk";

    private PlatformTokenLogin() {
    }

    public static void loginWithToken(Activity activity, CommonWebView view, PlatformToken token,
                                      AccountSdkPlatform platform, int requestCode) {
        Log.w(TAG, "token login with " + platform + " not available (request " + requestCode + ")");
    }

    public static void loginWithToken(Activity activity, PlatformToken token, AccountSdkPlatform platform) {
        Log.w(TAG, "token login with " + platform + " not available");
    }
}
