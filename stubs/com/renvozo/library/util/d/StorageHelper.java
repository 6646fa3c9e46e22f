/* Stand-in for the vendor storage helper: tells whether external storage is mounted. */
package com.renvozo.library.util.d;

import android.os.Environment;

public class StorageHelper {

    private StorageHelper() {
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
