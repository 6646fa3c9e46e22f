package com.fendavik.makeover.makeup.setting.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.env.LoginHelper;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

/**
 * Developer settings for the API environment: the hidden feedback commands that unlock the
 * pre-release environment switch, the switch itself, and the expiry of a test-environment login.
 */
public class EnvironmentSettings {

    private static final String TAG = "EnvironmentSettings";
    private static final String PREFS_NAME = "environment_settings";
    private static final String KEY_SHOW_PRE_ENVIRONMENT = "SHOW_PRE_ENVIRONMENT";

    /**
     * Feedback input that starts with this toggles the pre-environment switch in the user center.
     */
    private static final String COMMAND_TEST = "mttest";

    /**
     * A test-environment login stays valid for seven days.
     */
    private static final long LOGIN_VALID_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private static volatile EnvironmentSettings instance;

    /**
     * Results of a command or a sync. Each caller overrides only the ones it listens to.
     */
    public abstract static class MessageSendCallback {

        public void onSuccess() {
        }

        public void onError(String errorMsg) {
        }

        public void onFailure() {
        }

        public void onReset() {
        }

        public void onMessage(String message) {
        }

        public void onEnvironmentChanged() {
        }
    }

    private EnvironmentSettings() {
    }

    public static EnvironmentSettings getInstance() {
        if (instance == null) {
            synchronized (EnvironmentSettings.class) {
                if (instance == null) {
                    instance = new EnvironmentSettings();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when no login time was saved or the login is older than seven days.
     */
    public static boolean isLoginExpired(long loginTime) {
        if (loginTime <= 0) {
            return true;
        }
        return System.currentTimeMillis() - loginTime > LOGIN_VALID_MILLIS;
    }

    /**
     * Whether the user center shows the pre-environment switch.
     */
    public boolean isShowPreEnvironmentSetting() {
        return prefs().getBoolean(KEY_SHOW_PRE_ENVIRONMENT, false);
    }

    /**
     * Flips between the pre-release and the release environment.
     */
    public void changeEnvironment() {
        boolean isPre = !LoginHelper.isPreEnvironment();
        LoginHelper.setPreEnvironment(isPre);
        Debug.a(TAG, "changeEnvironment: pre=" + isPre);
    }

    /**
     * Handles a developer command typed into feedback. The test command toggles the
     * pre-environment switch and reports onEnvironmentChanged; any other text is not a command
     * this build knows, and gets onError.
     */
    public void handleCommand(String message, boolean fromSync, MessageSendCallback callback) {
        String command = message == null ? "" : message.trim();
        if (command.startsWith(COMMAND_TEST)) {
            boolean show = !isShowPreEnvironmentSetting();
            prefs().edit().putBoolean(KEY_SHOW_PRE_ENVIRONMENT, show).apply();
            if (!show) {
                // Hiding the switch also leaves the pre-release environment.
                LoginHelper.setPreEnvironment(false);
            }
            if (callback != null) {
                callback.onEnvironmentChanged();
                if (fromSync) {
                    callback.onSuccess();
                }
            }
            return;
        }
        if (callback != null) {
            callback.onError(TextUtils.isEmpty(command) ? "empty command" : "unknown command");
        }
    }

    /**
     * Syncs the developer settings of the test-environment account uid. There is no settings
     * server in this build, so the sync reports onFailure and the caller goes on with the settings
     * it has.
     */
    public void sync(String uid, boolean force, MessageSendCallback callback) {
        Debug.a(TAG, "sync uid=" + uid + " force=" + force + ": no settings server");
        if (callback != null) {
            callback.onFailure();
        }
    }
}
