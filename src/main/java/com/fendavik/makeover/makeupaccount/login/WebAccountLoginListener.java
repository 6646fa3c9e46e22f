/*
 * Reacts to a finished web account login by telling AccountManager the user is logged in, then
 * writing a debug log entry.
 */
package com.fendavik.makeover.makeupaccount.login;

import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.renvozo.library.account.open.AccountSdkCallback;
import com.renvozo.library.util.Debug.Debug;

public class WebAccountLoginListener extends AccountSdkCallback {

    private static final String TAG = "d";

    @Override
    public void onWebAccountLogin() {
        AccountManager.notifyLoggedIn();
        Debug.d(TAG, "onWebAccountLogin");
    }

}
