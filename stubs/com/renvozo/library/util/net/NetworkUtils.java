/* Stand-in for the vendor network helper (readable name): whether a network is connected. */
package com.renvozo.library.util.net;

import android.content.Context;

import com.renvozo.library.util.e.NetworkHelper;

public class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isConnected(context);
    }
}
