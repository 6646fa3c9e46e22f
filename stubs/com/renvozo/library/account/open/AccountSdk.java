/* Stand-in for the account SDK entry point: keeps its settings and the session token; never signs anyone in by itself. */
package com.renvozo.library.account.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renvozo.library.application.BaseApplication;

/**
 * Static entry of the account SDK. The session token lives in the SharedPreferences file
 * {@link #PREFS_NAME} under {@link #KEY_ACCESS_TOKEN}; nothing in this stand-in writes it, so
 * the app stays signed out unless a test stores a token there.
 */
public class AccountSdk {

    private static final String TAG = "AccountSdk";
    public static final String PREFS_NAME = "account_sdk";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_CLIENT_ID = "client_id";

    /**
     * Profile settings the app may change before init.
     */
    public static class Settings {
        private boolean useSdkProfile = true;

        public void setUse_sdk_profile(boolean use) {
            useSdkProfile = use;
        }

        public boolean isUse_sdk_profile() {
            return useSdkProfile;
        }
    }

    private static final Settings SETTINGS = new Settings();
    private static int apiEnvironment;
    private static boolean debuggable;
    private static boolean webLoginEnabled;
    private static ThirdPartyLoginHandler loginHandler;
    private static AccountSdkCallback callback;
    private static PlatformKeyConfig platformConfig;
    private static WebPageLayoutHook webLayoutHook;
    private static AccountSdkConfig config;
    private static Context context;

    private AccountSdk() {
    }

    private static SharedPreferences prefs() {
        Context c = context != null ? context : BaseApplication.getApplication();
        return c == null ? null : c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sets the API environment (1 = test). */
    public static void setApiEnvironment(int environment) {
        apiEnvironment = environment;
    }

    /** Turns the SDK debug log on or off. */
    public static void setDebuggable(boolean debug) {
        debuggable = debug;
    }

    public static void setThirdPartyLoginHandler(ThirdPartyLoginHandler handler) {
        loginHandler = handler;
    }

    public static void setAccountSdkCallback(AccountSdkCallback sdkCallback) {
        callback = sdkCallback;
    }

    public static void setPlatformKeyConfig(PlatformKeyConfig config) {
        platformConfig = config;
    }

    public static void setWebPageLayoutHook(WebPageLayoutHook hook) {
        webLayoutHook = hook;
    }

    /** Enables the web login page. */
    public static void setWebLoginEnabled(boolean enabled) {
        webLoginEnabled = enabled;
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    /** Initializes the SDK with its configuration. */
    public static void init(Context appContext, AccountSdkConfig sdkConfig) {
        context = appContext == null ? null : appContext.getApplicationContext();
        config = sdkConfig;
        if (debuggable) {
            Log.d(TAG, "init, environment=" + apiEnvironment + ", webLogin=" + webLoginEnabled);
        }
    }

    /** Called once the phone permissions were asked for; the SDK only notes it. */
    public static void onPhonePermissionsRequested(Context appContext) {
        if (debuggable) {
            Log.d(TAG, "phone permissions requested");
        }
    }

    /** The access token of the current session, or null when signed out. */
    public static String getAccessToken() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(KEY_ACCESS_TOKEN, null);
    }

    /** The client id of the app at the account server, or null when not configured. */
    public static String getClientId() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString(KEY_CLIENT_ID, null);
    }

    /** Ends the session: the token is removed. */
    public static void logout() {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().remove(KEY_ACCESS_TOKEN).apply();
        }
    }
}
