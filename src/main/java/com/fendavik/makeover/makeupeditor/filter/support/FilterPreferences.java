/*
 * Stores the chosen filter id in the private "camera_filter" preferences, the same file
 * FilterResourceResolver keeps its ready flag in, under its own key so the two values do not
 * overwrite each other.
 */
package com.fendavik.makeover.makeupeditor.filter.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Remembers the camera filter the user chose last.
 */
public class FilterPreferences {

    private static final String PREFS_NAME = "camera_filter";
    private static final String KEY_SELECTED_FILTER_ID = "SELECTED_FILTER_ID";

    private FilterPreferences() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSelectedFilterId(String filterId) {
        // apply() writes to disk in the background, but getSelectedFilterId sees the new id at
        // once from memory.
        prefs().edit().putString(KEY_SELECTED_FILTER_ID, filterId).apply();
    }

    /**
     * Empty until a filter was chosen.
     */
    public static String getSelectedFilterId() {
        return prefs().getString(KEY_SELECTED_FILTER_ID, "");
    }
}
