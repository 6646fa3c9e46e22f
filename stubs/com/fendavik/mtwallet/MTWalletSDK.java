/* Stand-in for the wallet SDK: keeps its setup; there is no wallet here, so opening it only tells the user. */
package com.fendavik.mtwallet;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MTWalletSDK {

    private static final String TAG = "MTWalletSDK";

    private static int apiEnvironment;
    private static String channel;
    private static String clientId;
    private static Context context;

    private MTWalletSDK() {
    }

    /** 1 = test environment, 0 = production. */
    public static void setupApiEnvironment(int environment) {
        apiEnvironment = environment;
    }

    public static void init(Context appContext, String id) {
        context = appContext == null ? null : appContext.getApplicationContext();
        clientId = id;
        Log.d(TAG, "init, environment=" + apiEnvironment + ", client=" + clientId);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void openWalletActivity(Activity activity) {
        Log.w(TAG, "wallet not available");
        if (activity != null) {
            Toast.makeText(activity, "Wallet not available", Toast.LENGTH_SHORT).show();
        }
    }
}
