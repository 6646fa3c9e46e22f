/* Stand-in for the vendor storage helper: tells whether external storage is mounted. */
package com.renvozo.library.util.d;

import android.os.Environment;

public class d {

    private d() {
    }

    /** Whether external storage is mounted and writable. */
    public static boolean c() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
