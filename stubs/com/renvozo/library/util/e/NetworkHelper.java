/* Stand-in for the vendor network helper: reads the connection state from ConnectivityManager. */
package com.renvozo.library.util.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /** {@link #getNetworkState(Context)}: connected over Wi-Fi. */
    public static final int STATE_WIFI = 1;
    /** {@link #getNetworkState(Context)}: connected over another network (mobile data and so on). */
    public static final int STATE_OTHER = -5;
    /** {@link #getNetworkState(Context)}: not connected. */
    public static final int STATE_NONE = -1;

    private NetworkHelper() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Whether a network is connected. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connection state: {@link #STATE_WIFI}, {@link #STATE_OTHER} or {@link #STATE_NONE}. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_OTHER;
    }

    /** The connection type name ("wifi", "mobile", ...), "" when not connected. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        String name = info.getTypeName();
        return name == null ? "" : name.toLowerCase();
    }

    /** Tells the user that the action needs a network connection, for a state from {@link #getNetworkState(Context)}. */
    public static void showNoNetworkDialog(Activity activity, int state) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("No network connection. Please check your network settings.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
