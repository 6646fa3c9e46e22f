package com.fendavik.makeover.makeupcamera.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.application.BaseApplication;

/**
 * Camera facing kept across screens: the camera last used is opened next time, the front one
 * the first time.
 */
public class CameraSettings {

    private static final String PREFS_NAME = "camera_settings";
    private static final String KEY_FRONT_FACING = "FRONT_FACING";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFrontFacing() {
        return prefs().getBoolean(KEY_FRONT_FACING, true);
    }

    public static void setFrontFacing(boolean front) {
        prefs().edit().putBoolean(KEY_FRONT_FACING, front).apply();
    }
}
