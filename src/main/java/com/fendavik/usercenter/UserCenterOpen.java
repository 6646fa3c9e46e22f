/*
 * Static entry points marked @ExportedMethod that open user-center screens, start SDKs and read
 * account state. Each method forwards to a single activity start, SdkInitializer call or
 * AccountManager call. Behavior such as null handling and threading therefore comes from that
 * target.
 */
package com.fendavik.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupaccount.activity.UserAccountActivity;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.modular.extra.UserCenterExtra;
import com.fendavik.modular.annotation.ExportedMethod;
import com.fendavik.usercenter.setting.activity.PersonalSettingActivity;
import com.fendavik.usercenter.setting.activity.SelfieCameraSettingActivity;
import com.fendavik.usercenter.setting.activity.UserCenterActivity;
import com.fendavik.usercenter.setting.activity.UserPlanActivity;
import com.fendavik.usercenter.setting.country.CountryLoader;
import com.renvozo.library.account.open.AccountSdk;
import com.renvozo.library.application.BaseApplication;

public class UserCenterOpen {

    @ExportedMethod
    public static void startPersonalSettingActivity(Activity activity) {
        // Starts the screen from the given activity without extra flags, so it opens in that
        // activity's task.
        Intent intent = new Intent(activity, PersonalSettingActivity.class);
        activity.startActivity(intent);
    }

    @ExportedMethod
    public static void startSelfieCameraSetting(Fragment fragment, int requestCode) {
        // The fragment and request code are passed straight to SelfieCameraSettingActivity.start.
        SelfieCameraSettingActivity.start(fragment, requestCode);
    }

    @ExportedMethod
    public static void startSettingMainActivity(Activity activity) {
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
    }

    @ExportedMethod
    public static void initPayment() {
        SdkInitializer.initPayment();
    }


    @ExportedMethod
    public static void initWallet() {
        SdkInitializer.initWallet();
    }


    @ExportedMethod
    public static void initMTCPWeb() {
        SdkInitializer.initMTCPWeb();
    }


    @ExportedMethod
    public static void startUserAccount(Activity activity, UserCenterExtra extra) {
        // A null extra is replaced by a new one with mFrom set to 1, so UserAccountActivity always
        // receives an extra.
        if (extra == null) {
            extra = new UserCenterExtra();
            extra.mFrom = 1;
        }
        Intent intent = new Intent(activity, UserAccountActivity.class);
        // The extra is stored under the simple class name, "UserCenterExtra", which the reading
        // side must use as its key.
        intent.putExtra(UserCenterExtra.class.getSimpleName(), extra);
        activity.startActivity(intent);
    }


    @ExportedMethod
    public static void startUserPlanActivity(Context context, String planTitle) {
        UserPlanActivity.start(context, planTitle);
    }

    @ExportedMethod
    public static boolean accountIsSessionValid() {
        return AccountManager.isSessionValid();
    }


    @ExportedMethod
    public static void getAccountUserInfo() {
        // Returns nothing. It only starts the asynchronous refresh, which saves the user when a
        // valid session gets a successful reply.
        SdkInitializer.refreshAccountUser();
    }


    @ExportedMethod
    public static String getAccountUid() {
        return AccountManager.getUid();
    }


    @ExportedMethod
    public static long getAccountUidLong() {
        return AccountManager.getUidLong();
    }


    @ExportedMethod
    public static String getAccessToken() {
        return AccountManager.getAccessToken();
    }

    @ExportedMethod
    public static String getOldAccountUid() {
        return AccountManager.getOldUid();
    }


    @ExportedMethod
    public static void initMeituAccount() {
        // Runs the full account SDK setup, which sets up the AccountSdk whose client id initWallet
        // and initMTCPWeb pass on.
        SdkInitializer.initAccountSdk();
    }


    @ExportedMethod
    public static void onRequestPhonePermissions() {
        // Passes the application context, not an activity, to the account SDK.
        AccountSdk.onPhonePermissionsRequested(BaseApplication.getApplication());
    }


    @ExportedMethod
    public static void accountLogout() {
        AccountManager.logout();
    }


    @ExportedMethod
    public static void startLoadCountyTask() {
        // Starts country loading on the CountryLoader singleton.
        CountryLoader.getInstance().loadCountries();
    }

}
