/* Stand-in for the account SDK callback the app registers to hear about logins. */
package com.renvozo.library.account.open;

public class AccountSdkCallback {

    /** A login through the SDK web page finished. */
    public void onWebAccountLogin() {
    }
}
