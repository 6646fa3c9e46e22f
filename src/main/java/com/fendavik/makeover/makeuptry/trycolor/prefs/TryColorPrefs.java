/*
 * Stores the try-color screen's chosen mouth type and material id in one named preference file
 * through PreferenceHelper.
 */
package com.fendavik.makeover.makeuptry.trycolor.prefs;

import com.renvozo.library.util.d.PreferenceHelper;

public class TryColorPrefs {

    private static final String PREF_NAME = "TRY_COLOR_SP";
    private static final String KEY_MOUTH_TYPE = "MOUTH_TYPE";
    private static final String KEY_MATERIAL_ID = "MATERIAL_ID";

    public static void setMaterialId(String materialId) {
        PreferenceHelper.putString(PREF_NAME, KEY_MATERIAL_ID, materialId);
    }

    public static String getMaterialId() {
        // Returns "-1" when no id has been saved.
        return PreferenceHelper.getString(PREF_NAME, KEY_MATERIAL_ID, "-1");
    }

    public static void setMouthType(int type) {
        PreferenceHelper.putInt(PREF_NAME, KEY_MOUTH_TYPE, type);
    }

    public static int getMouthType() {
        // Returns 0 when no type has been saved; the fragment passes this value straight to
        // MouthType.get.
        return PreferenceHelper.getInt(PREF_NAME, KEY_MOUTH_TYPE, 0);
    }
}
