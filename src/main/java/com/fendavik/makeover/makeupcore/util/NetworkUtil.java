package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.env.ApiEnvironment;

import java.util.Locale;

/**
 * Network state and the channel rules for downloads.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * A market (app store) channel build: apps are installed through the store and system
     * components (system web view, system download manager) are used instead of the app's own.
     * Set by the preference "market_channel" in {@link ApiEnvironment#PREFS}.
     */
    public static boolean isMarketChannel() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(ApiEnvironment.PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean("market_channel", false);
    }

    /**
     * Whether a url may not be opened or downloaded: empty urls, and APK downloads in a market
     * channel build.
     */
    public static boolean isUrlBlocked(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (isMarketChannel()) {
            String path = url.toLowerCase(Locale.US);
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            return path.endsWith(".apk");
        }
        return false;
    }

    /**
     * Checks the app's channel against comma separated lists: an empty open list allows every
     * channel, and a channel in the forbidden list is never allowed.
     */
    public static boolean isChannelAllowed(String channelOpen, String channelForbidden) {
        String channel = ApiEnvironment.getChannel();
        if (containsChannel(channelForbidden, channel)) {
            return false;
        }
        return TextUtils.isEmpty(channelOpen) || containsChannel(channelOpen, channel);
    }

    private static boolean containsChannel(String list, String channel) {
        if (TextUtils.isEmpty(list) || channel == null) {
            return false;
        }
        for (String item : list.split(",")) {
            if (channel.equalsIgnoreCase(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
