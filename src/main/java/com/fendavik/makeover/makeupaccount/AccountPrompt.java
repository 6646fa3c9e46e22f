/*
 * Keeps one boolean per account in the "account_prompt" SharedPreferences, keyed by the uid
 * AccountManager reports for the signed-in user. isPromptShown reads the flag and is false until
 * markPromptShown has set it.
 */
package com.fendavik.makeover.makeupaccount;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.renvozo.library.application.BaseApplication;

/**
 * Remembers, per account, whether the prompt asking the user to complete the profile was shown.
 */
public class AccountPrompt {

    private static final String PREFS_NAME = "account_prompt";
    private static final String KEY_PREFIX = "info_prompt_shown_";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Java string concatenation turns a null uid into "null", so every signed-out call shares one
     * key.
     */
    private static String key() {
        return KEY_PREFIX + AccountManager.getUid();
    }

    public static boolean isPromptShown() {
        return prefs().getBoolean(key(), false);
    }

    public static void markPromptShown() {
        prefs().edit().putBoolean(key(), true).apply();
    }
}
