/* Stand-in for the vendor network helper: reads the connection state from ConnectivityManager. */
package com.renvozo.library.util.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a_2 {

    /** {@link #b(Context)}: connected over Wi-Fi. */
    public static final int STATE_WIFI = 1;
    /** {@link #b(Context)}: connected over another network (mobile data and so on). */
    public static final int STATE_OTHER = -5;
    /** {@link #b(Context)}: not connected. */
    public static final int STATE_NONE = -1;

    private a_2() {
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
    public static boolean a(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** Whether the connected network is Wi-Fi. */
    public static boolean d(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The connection state: {@link #STATE_WIFI}, {@link #STATE_OTHER} or {@link #STATE_NONE}. */
    public static int b(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return STATE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? STATE_WIFI : STATE_OTHER;
    }

    /** The connection type name ("wifi", "mobile", ...), "" when not connected. */
    public static String c(Context context) {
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

    /** Tells the user that the action needs a network connection, for a state from {@link #b(Context)}. */
    public static void a(Activity activity, int state) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("No network connection. Please check your network settings.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
