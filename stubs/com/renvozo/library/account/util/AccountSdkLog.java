/* Stand-in for the account SDK logger: writes to android.util.Log. */
package com.renvozo.library.account.util;

import android.util.Log;

public class AccountSdkLog {

    private static final String TAG = "AccountSdk";

    private AccountSdkLog() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg == null ? "" : msg);
    }
}
