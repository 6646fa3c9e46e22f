/* Stand-in for the web kit setup: keeps the client id, channel and device id it is given. */
package com.fendavik.mtcpweb;

import android.content.Context;
import android.util.Log;

public class MTCPWebHelper {

    private static final String TAG = "MTCPWebHelper";

    private static Context context;
    private static String clientId;
    private static String channel;
    private static String gid;

    private MTCPWebHelper() {
    }

    public static void init(Context appContext, String id) {
        context = appContext == null ? null : appContext.getApplicationContext();
        clientId = id;
        Log.d(TAG, "init, client=" + clientId);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setGid(String value) {
        gid = value;
    }
}
