/*
 * Configures and starts the account, wallet, web and payment SDKs through static methods, and
 * refreshes the stored account user. initAccountSdk sets the environment, login handlers, platform
 * keys, request options, privacy agreement and a web page layout hook around its call to
 * AccountSdk.init. initWallet and initMTCPWeb read AccountSdk.getClientId, so they pass whatever
 * value the account SDK holds when they run. Each SDK's test or production mode follows
 * ApiEnvironment.isTestEnvironment.
 */
package com.fendavik.usercenter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;

import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupaccount.account.AccountUserRequest;
import com.fendavik.makeover.makeupaccount.login.SocialLoginHandler;
import com.fendavik.makeover.makeupaccount.login.WebAccountLoginListener;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.mtcpweb.MTCPWebHelper;
import com.fendavik.mtwallet.MTWalletSDK;
import com.fendavik.pay.MTPaySDK;
import com.renvozo.library.account.bean.AccountSdkAgreementBean;
import com.renvozo.library.account.open.AccountSdk;
import com.renvozo.library.account.open.DeviceMessage;
import com.renvozo.library.account.open.PlatformKeyConfig;
import com.renvozo.library.account.open.PrivacyConsentCallback;
import com.renvozo.library.account.open.WebPageLayoutHook;
import com.renvozo.library.account.util.AccountSdkRequestConfig;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.a.ResourceHelper;

public class SdkInitializer {
    public static void initAccountSdk() {
        // Only the test environment sets an API environment here (1). Otherwise the account SDK
        // keeps its own default.
        if (ApiEnvironment.isTestEnvironment()) {
            AccountSdk.setApiEnvironment(1);
        }
        AccountSdk.setDebuggable(true);
        AccountSdk.setThirdPartyLoginHandler(new SocialLoginHandler());
        AccountSdk.setAccountSdkCallback(new WebAccountLoginListener());

        PlatformKeyConfig.FirstPlatformKey firstPlatformKey = new PlatformKeyConfig.FirstPlatformKey("YOUR_PLATFORM_APP_ID_1", "YOUR_PLATFORM_APP_KEY_1");

        PlatformKeyConfig.SecondPlatformKey secondPlatformKey = new PlatformKeyConfig.SecondPlatformKey("YOUR_PLATFORM_APP_ID_2", "YOUR_PLATFORM_APP_KEY_2");

        AccountSdk.setPlatformKeyConfig(new PlatformKeyConfig(secondPlatformKey, firstPlatformKey));
        AccountSdk.setWebLoginEnabled(true);
        AccountSdkRequestConfig requestConfig = new AccountSdkRequestConfig.Builder()
                .setFirst(false).setSecond(false).setThird(true)
                .build();

        // The agreement the account SDK shows uses the app's privacy title and URL. It is joined
        // to other items with 、 and drawn in black.
        AccountSdkAgreementBean.Builder builder = new AccountSdkAgreementBean.Builder();
        builder.setTitle(ResourceHelper.getString(R.string.user_privacy));
        builder.setUrl(ResourceHelper.getString(R.string.user_privacy_agreement_url));
        builder.setSeparator("、");
        builder.setColor(Color.BLACK);

        AccountSdkAgreementBean agreement = new AccountSdkAgreementBean(builder);

        // 初始化SDK
        AccountSdk.getSettings().setUse_sdk_profile(false);
        // Both flags passed to setEnvironment come from the same isTestEnvironment check. The
        // device message carries the analytics gid.
        AccountSdk.init(BaseApplication.getApplication(), new com.renvozo.library.account.open.AccountSdkConfig.Builder(ApiEnvironment.getChannel(), new DeviceMessage(Teemo.getGid()))
                .setEnvironment(ApiEnvironment.isTestEnvironment(), ApiEnvironment.isTestEnvironment())
                .setRequestConfig(requestConfig)
                .setAgreement(agreement, new PrivacyConsentCallback() {

                    // isAgreed() answers from PrivacyUtil and onAgreed() sets it to true. Consent given through
                    // the account SDK and through the privacy dialog therefore share one flag.
                    @Override
                    public boolean isAgreed() {
                        return PrivacyUtil.isAgreed();
                    }

                    @Override
                    public void onAgreed() {
                        PrivacyUtil.setAgreed(true);
                    }
                }).build());


        // Every account web page gets DisplayUtil's full-screen setup, and its web view is
        // adjusted for the status bar.
        AccountSdk.setWebPageLayoutHook(new WebPageLayoutHook() {
            @Override
            public void layoutWebPage(Activity activity, View webView) {
                DisplayUtil.setFullScreen(activity, false, true);
                DisplayUtil.adjustForStatusBar(webView);
            }
        });
    }


    public static void refreshAccountUser() {
        // Without a valid session nothing is requested. On success the fetched user replaces the
        // stored one, and only the success path is handled here.
        if (AccountManager.isSessionValid()) {
            new AccountUserRequest().execute(new ApiCallback<AccountUser>() {
                @Override
                public void onSuccess(int code, @NonNull AccountUser result) {
                    super.onSuccess(code, result);
                    AccountManager.saveUser(result);
                }
            });
        }
    }

    public static void initWallet() {
        // 1 selects the test API and 0 production. This is set before init so the SDK starts
        // against the chosen one.
        MTWalletSDK.setupApiEnvironment(ApiEnvironment.isTestEnvironment() ? 1 : 0);
        try {
            // An init failure is printed and swallowed, and setChannel below still runs.
            MTWalletSDK.init(BaseApplication.getApplication(), AccountSdk.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        MTWalletSDK.setChannel(ApiEnvironment.getChannel());
    }

    public static void initMTCPWeb() {
        // Client id, channel and gid all come from values the account and analytics SDKs hold at
        // call time.
        MTCPWebHelper.init(BaseApplication.getApplication(), AccountSdk.getClientId());
        MTCPWebHelper.setChannel(ApiEnvironment.getChannel());
        MTCPWebHelper.setGid(Teemo.getGid());
    }


    public static void initPayment() {
        // Unlike initWallet, the channel is set before init here. An init exception is printed and
        // swallowed.
        MTPaySDK.setupApiEnvironment(ApiEnvironment.isTestEnvironment() ? 1 : 0);
        MTPaySDK.setChannel(ApiEnvironment.getChannel());
        try {
            MTPaySDK.init(BaseApplication.getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
