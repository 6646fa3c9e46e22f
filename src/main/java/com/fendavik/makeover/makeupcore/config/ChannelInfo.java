package com.fendavik.makeover.makeupcore.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.countrylocation.LocationBean;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.google.gson.Gson;

/**
 * Where the user is (country, area, coordinates from the last location) and the channel
 * settings; kept in SharedPreferences.
 */
public class ChannelInfo {
    private static final String PREFS = "channel_info";
    /**
     * A located country is trusted for this long before locating again.
     */
    private static final long LOCATE_INTERVAL = 24L * 60 * 60 * 1000;

    private ChannelInfo() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Country code of the last location, empty when never located.
     */
    public static String getCountryCode() {
        return prefs().getString("country_code", "");
    }

    public static void setCountryCode(String countryCode) {
        prefs().edit().putString("country_code", countryCode == null ? "" : countryCode)
                .putLong("locate_time", System.currentTimeMillis()).apply();
    }

    public static void setArea(String area) {
        prefs().edit().putString("area", area).apply();
    }

    public static void setAreaCode(String areaCode) {
        prefs().edit().putString("area_code", areaCode).apply();
    }

    public static void setLongitude(double longitude) {
        prefs().edit().putString("longitude", String.valueOf(longitude)).apply();
    }

    public static void setLatitude(double latitude) {
        prefs().edit().putString("latitude", String.valueOf(latitude)).apply();
    }

    /**
     * Keeps the whole location answer (as JSON) next to the single fields.
     */
    public static void setLocationBean(LocationBean locationBean) {
        prefs().edit().putString("location", locationBean == null ? "" : new Gson().toJson(locationBean)).apply();
    }

    /**
     * The last location answer; when none was stored, a bean with just the stored country code.
     */
    public static LocationBean getLocationBean() {
        String json = prefs().getString("location", "");
        LocationBean bean = null;
        if (!json.isEmpty()) {
            try {
                bean = new Gson().fromJson(json, LocationBean.class);
            } catch (Exception ignored) {
                bean = null;
            }
        }
        if (bean == null) {
            bean = new LocationBean();
            bean.setCountry_code(getCountryCode());
        }
        return bean;
    }

    /**
     * Locating is skipped while a country located in the last 24 hours is stored.
     */
    public static boolean shouldSkipLocate() {
        SharedPreferences prefs = prefs();
        long time = prefs.getLong("locate_time", 0L);
        return !prefs.getString("country_code", "").isEmpty()
                && System.currentTimeMillis() - time < LOCATE_INTERVAL;
    }

    public static void setChannelEnabled(boolean enabled) {
        prefs().edit().putBoolean("channel_enabled", enabled).apply();
    }

    public static void setChannelName(String name) {
        prefs().edit().putString("channel_name", name == null ? "" : name).apply();
    }

    public static String getChannelName() {
        return prefs().getString("channel_name", "");
    }

    /**
     * Channel-bound requests (main pop, model config) are sent only while the channel is
     * enabled.
     */
    public static boolean isRequestAllowed() {
        return prefs().getBoolean("channel_enabled", true);
    }
}
