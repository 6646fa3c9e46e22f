/* Stand-in for the vendor Base64 helper: encodes bytes to Base64 text without line breaks. */
package com.renvozo.secret;

import android.util.Base64;

public class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
