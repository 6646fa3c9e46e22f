package com.fendavik.makeover.makeupaccount.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendavik.makeover.makeupaccount.account.AccountUserRequest;
import com.fendavik.makeover.makeupaccount.event.AccountLoginEvent;
import com.fendavik.makeover.makeupaccount.event.AccountLogoutEvent;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.net.ApiCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.library.account.open.AccountSdk;
import com.renvozo.library.application.BaseApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's view of the signed-in account. The session (access token) belongs to the account
 * SDK; the profile of the signed-in user is kept here as JSON in SharedPreferences, so it
 * survives restarts until logout.
 */
public class AccountManager {

    private static final String PREFS_NAME = "makeup_account";
    private static final String KEY_USER = "account_user";
    /**
     * Uid of the last account seen. Kept after logout, so data saved under it stays reachable.
     */
    private static final String KEY_LAST_UID = "last_uid";

    private static final Gson GSON = new Gson();

    private static AccountUser cachedUser;

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True while the account SDK holds an access token.
     */
    public static boolean isSessionValid() {
        return !TextUtils.isEmpty(AccountSdk.getAccessToken());
    }

    @Nullable
    public static String getAccessToken() {
        return AccountSdk.getAccessToken();
    }

    /**
     * The saved profile of the signed-in user, or null without a valid session or before the
     * profile was first fetched.
     */
    @Nullable
    public static synchronized AccountUser getAccountUser() {
        if (!isSessionValid()) {
            return null;
        }
        if (cachedUser == null) {
            String json = prefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedUser = GSON.fromJson(json, AccountUser.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return cachedUser;
    }

    /**
     * Stores the user (null removes it) and remembers its uid as the last known one.
     */
    public static synchronized void saveUser(@Nullable AccountUser user) {
        cachedUser = user;
        SharedPreferences.Editor editor = prefs().edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, GSON.toJson(user));
            if (user.getId() > 0) {
                editor.putString(KEY_LAST_UID, String.valueOf(user.getId()));
            }
        }
        editor.apply();
    }

    /**
     * The uid of the signed-in user, or null when there is none.
     */
    @Nullable
    public static String getUid() {
        AccountUser user = getAccountUser();
        if (user == null || user.getId() <= 0) {
            return null;
        }
        return String.valueOf(user.getId());
    }

    /**
     * The uid as a long, 0 when there is none.
     */
    public static long getUidLong() {
        AccountUser user = getAccountUser();
        return user == null ? 0L : user.getId();
    }

    /**
     * The uid of the last account signed in on this device, even after it logged out; null if
     * there never was one.
     */
    @Nullable
    public static String getOldUid() {
        return prefs().getString(KEY_LAST_UID, null);
    }

    /**
     * Ends the session in the account SDK and drops the saved profile. AccountLogoutEvent is
     * posted only when there was something to log out.
     */
    public static void logout() {
        boolean hadAccount;
        synchronized (AccountManager.class) {
            hadAccount = isSessionValid() || cachedUser != null || prefs().contains(KEY_USER);
        }
        AccountSdk.logout();
        saveUser(null);
        if (hadAccount) {
            EventBus.getDefault().post(new AccountLogoutEvent());
        }
    }

    /**
     * Called when the account SDK reports a login. Fetches the profile and announces the login
     * with it.
     */
    public static void notifyLoggedIn() {
        if (!isSessionValid()) {
            return;
        }
        new AccountUserRequest().execute(new ApiCallback<AccountUser>() {
            @Override
            public void onSuccess(int code, @NonNull AccountUser result) {
                super.onSuccess(code, result);
                saveUser(result);
                EventBus.getDefault().post(new AccountLoginEvent(result, AccountLoginEvent.TYPE_LOGIN,
                        GSON.toJson(result)));
            }
        });
    }

    /**
     * Fetches the profile again and saves it when the session is valid. Failures keep the old
     * profile.
     */
    public static void refresh() {
        if (!isSessionValid()) {
            return;
        }
        new AccountUserRequest().execute(new ApiCallback<AccountUser>() {
            @Override
            public void onSuccess(int code, @NonNull AccountUser result) {
                super.onSuccess(code, result);
                saveUser(result);
            }
        });
    }

    /**
     * One line on the account state, for logs.
     */
    public static String getDebugInfo() {
        return "account: session=" + isSessionValid() + ", uid=" + getUid() + ", lastUid=" + getOldUid();
    }
}
