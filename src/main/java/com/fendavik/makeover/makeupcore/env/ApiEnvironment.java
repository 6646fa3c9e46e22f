package com.fendavik.makeover.makeupcore.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.DeviceUtil;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.util.VersionUtils;

import java.util.Locale;

/**
 * Build and server environment of the app: debug flags, channel, language and the base address
 * of the app's web API.
 */
public class ApiEnvironment {
    /**
     * Java system property that sets the API base address (read first).
     */
    public static final String PROPERTY_API_BASE = "makeup.api.base";
    /**
     * Preference key (in {@link #PREFS}) that sets the API base address when the property is
     * not given.
     */
    public static final String PREF_API_BASE = "api_base";
    public static final String PREFS = "api_environment";

    public static final int ENV_ONLINE = 0;
    public static final int ENV_TEST = 1;

    public static final int LANGUAGE_EN = 0;
    public static final int LANGUAGE_ZH_CN = 1;
    public static final int LANGUAGE_ZH_TW = 2;

    private static final String DEFAULT_CHANNEL = "setup";

    public static boolean debug = false;
    public static boolean developerMode = false;
    private static volatile boolean initialized = false;
    private static String channel;

    private ApiEnvironment() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the debuggable flag and the channel from the installed package.
     */
    public static synchronized void init() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            developerMode = debug && prefs().getBoolean("developer_mode", false);
            channel = readChannel(context);
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static String readChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("CHANNEL") != null) {
                return String.valueOf(meta.get("CHANNEL"));
            }
        } catch (Exception ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * Base address of the app's web API, without a trailing slash. The system property
     * {@value #PROPERTY_API_BASE} comes first, then the preference {@value #PREF_API_BASE}.
     * Empty when neither is set: then no request is sent.
     */
    public static String getApiBase() {
        String base = System.getProperty(PROPERTY_API_BASE);
        if (TextUtils.isEmpty(base)) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                base = prefs().getString(PREF_API_BASE, "");
            }
        }
        if (base == null) {
            return "";
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * The url pointed at the API address: a relative path is appended to it, an absolute
     * http(s) url keeps its path and query but gets its scheme and host. Null when no address
     * is configured, so that nothing is sent.
     */
    public static String toApiUrl(String url) {
        String base = getApiBase();
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        if (url == null) {
            url = "";
        }
        if (url.startsWith(base + "/") || url.equals(base)) {
            return url;
        }
        String path = url;
        int scheme = url.indexOf("://");
        if (scheme > 0) {
            int slash = url.indexOf('/', scheme + 3);
            path = slash < 0 ? "" : url.substring(slash + 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDeveloperMode() {
        return developerMode;
    }

    /**
     * Test server environment: on in debug builds unless turned off in the preference.
     */
    public static boolean isTestEnvironment() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return debug;
        }
        return prefs().getBoolean("test_environment", debug);
    }

    public static boolean isOnlineMode() {
        return !isTestEnvironment();
    }

    public static int getEnvironment() {
        return isTestEnvironment() ? ENV_TEST : ENV_ONLINE;
    }

    /**
     * A beta build carries "beta" in its version name.
     */
    public static boolean isBeta() {
        String name = VersionUtils.getVersionName();
        return name != null && name.toLowerCase(Locale.US).contains("beta");
    }

    public static String getChannel() {
        if (channel == null) {
            Context context = AppContextHolder.getContext();
            channel = context != null ? readChannel(context) : DEFAULT_CHANNEL;
        }
        return channel;
    }

    public static String getChannelId() {
        return prefs().getString("channel_id", getChannel());
    }

    public static boolean isAppStore360() {
        return "360".equals(getChannel());
    }

    /**
     * Builds for outside mainland China.
     */
    public static boolean isOverseas() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    /**
     * 1: simplified Chinese, 2: traditional Chinese, 0: any other language (English texts).
     * With useSystem the device locale decides, otherwise the language picked in the app
     * (preference "app_language", falling back to the device locale).
     */
    public static int getLanguageType(boolean useSystem) {
        Locale locale = Locale.getDefault();
        if (!useSystem) {
            String tag = prefs().getString("app_language", "");
            if (!TextUtils.isEmpty(tag)) {
                String[] parts = tag.split("[-_]");
                locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
            }
        }
        if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
            return LANGUAGE_EN;
        }
        String country = locale.getCountry().toUpperCase(Locale.US);
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return LANGUAGE_ZH_TW;
        }
        return LANGUAGE_ZH_CN;
    }

    public static boolean isHighEnd() {
        return !DeviceUtil.isLowEndDevice();
    }

    public static boolean isLoggedIn() {
        return LoginHelper.isLoggedIn();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * Debug setting: a custom interval (minutes) for the praise prompt.
     */
    public static boolean isCustomInterval() {
        return debug && prefs().getBoolean("custom_interval", false);
    }

    public static int getCustomInterval() {
        return prefs().getInt("custom_interval_minutes", 3);
    }

    public static int getUpdateIntervalMinutes() {
        return prefs().getInt("update_interval_minutes", 30);
    }
}
