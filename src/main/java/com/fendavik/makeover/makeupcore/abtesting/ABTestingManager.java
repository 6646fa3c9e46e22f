package com.fendavik.makeover.makeupcore.abtesting;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

import java.util.Random;

/**
 * The A/B test group of this install: a number 0..99 drawn once and kept.
 */
public class ABTestingManager {
    private static final String PREFS = "ab_testing";
    private static final String KEY_CODE = "ab_code";

    private ABTestingManager() {
    }

    /**
     * Makes sure the install has its group number.
     */
    public static void updateABTestingCode() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_CODE)) {
            prefs.edit().putInt(KEY_CODE, new Random().nextInt(100)).apply();
        }
    }
}
