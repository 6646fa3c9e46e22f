/* Stand-in for the pay SDK setup: keeps environment and channel; it takes no payments. */
package com.fendavik.pay;

import android.content.Context;
import android.util.Log;

public class MTPaySDK {

    private static final String TAG = "MTPaySDK";

    private static int apiEnvironment;
    private static String channel;
    private static Context context;

    private MTPaySDK() {
    }

    /** 1 = test environment, 0 = production. */
    public static void setupApiEnvironment(int environment) {
        apiEnvironment = environment;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
        Log.d(TAG, "init, environment=" + apiEnvironment + ", channel=" + channel);
    }
}
