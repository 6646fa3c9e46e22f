/* Stand-in for the account SDK hook through which the app performs third-party logins. */
package com.renvozo.library.account.open;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;

public abstract class ThirdPartyLoginHandler {

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void clearSession(Activity activity);

    public abstract void login(Activity activity, CommonWebView view, AccountSdkPlatform platform, int requestCode);

    public abstract void handleGoogleResult(Activity activity, CommonWebView view, AccountSdkPlatform platform,
                                            int requestCode, Intent data);
}
