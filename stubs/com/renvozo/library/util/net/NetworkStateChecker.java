/* Stand-in for the vendor locale helper (readable name): whether the device language is (simplified) Chinese. */
package com.renvozo.library.util.net;

import com.renvozo.library.util.c.LocaleHelper;

public class NetworkStateChecker {

    private NetworkStateChecker() {
    }

    public static boolean isZhCn() {
        return LocaleHelper.isZhCn();
    }

    public static boolean isZh() {
        return LocaleHelper.isZh();
    }
}
