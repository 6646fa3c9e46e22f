/* Stand-in for the vendor locale helper (readable name): whether the device language is (simplified) Chinese. */
package com.renvozo.library.util.net;

import com.renvozo.library.util.c.b_2;

public class NetworkStateChecker {

    private NetworkStateChecker() {
    }

    public static boolean isZhCn() {
        return b_2.b();
    }

    public static boolean isZh() {
        return b_2.c();
    }
}
