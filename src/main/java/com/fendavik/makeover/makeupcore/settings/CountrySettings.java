package com.fendavik.makeover.makeupcore.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.countrylocation.LocationBean;
import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * The country the user picked in the settings (empty until one is picked), and the located one.
 */
public class CountrySettings {
    private static final String PREFS = "country_settings";
    private static final String KEY_COUNTRY = "country_code";

    private CountrySettings() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Code of the picked country, empty when the user has not picked one.
     */
    public static String getCountry() {
        return prefs().getString(KEY_COUNTRY, "");
    }

    public static void changeCountry(Country country) {
        prefs().edit().putString(KEY_COUNTRY, country == null || country.getCode() == null ? "" : country.getCode()).apply();
    }

    /**
     * Where the device was located (see {@link ChannelInfo}).
     */
    public static LocationBean getLocation() {
        return ChannelInfo.getLocationBean();
    }
}
