package com.fendavik.makeover.makeup.setting.feedback.helper;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;

/**
 * The device description sent along with a feedback message, so replies can take the phone and
 * app version into account.
 */
public class DeviceInfo {

    private DeviceInfo() {
    }

    /**
     * One line such as "Pixel 6 (Google); Android 13 (API 33); app 1.2.0; en; 1080x2400".
     */
    public static String collect(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MODEL).append(" (").append(Build.MANUFACTURER).append(')');
        sb.append("; Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(')');
        sb.append("; app ").append(VersionUtils.getVersionName());
        sb.append("; ").append(LanguageUtils.getLanguage());
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            sb.append("; ").append(metrics.widthPixels).append('x').append(metrics.heightPixels);
        }
        return sb.toString();
    }
}
