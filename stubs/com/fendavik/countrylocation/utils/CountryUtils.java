/* Stand-in for the country-location library's SIM helpers: reads the SIM country and ICCID from TelephonyManager. */
package com.fendavik.countrylocation.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CountryUtils {

    /**
     * The ISO country code of a ready SIM card, or null when there is no usable SIM.
     */
    public static String getSimCountryIso(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            String iso = tm.getSimCountryIso();
            return TextUtils.isEmpty(iso) ? null : iso;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The SIM serial number, or null without a SIM or without the phone-state permission.
     */
    public static String getIccid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSimSerialNumber();
        } catch (Exception e) {
            return null;
        }
    }
}
