/* Stand-in for the vendor file helper (readable name): checks, makes, copies and deletes files and folders. */
package com.renvozo.library.util.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.util.d.FileHelper;
import com.renvozo.library.util.d.StreamHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return FileHelper.exists(path);
    }

    public static File getFile(String path) {
        return FileHelper.getFile(path);
    }

    /** Makes the folder and its parents. */
    public static boolean createDir(String dirPath) {
        return FileHelper.createDir(dirPath);
    }

    /** Makes the folder and its parents. */
    public static boolean createDirs(String dirPath) {
        return FileHelper.createDir(dirPath);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(String path) {
        return FileHelper.delete(path);
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(String path) {
        return FileHelper.delete(path);
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf is set. */
    public static boolean delete(File file, boolean deleteSelf) {
        return FileHelper.delete(file, deleteSelf);
    }

    /** Copies an asset of the app to the file. True on success. */
    public static boolean copyAsset(Context context, String assetPath, String dstPath) {
        if (context == null || TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = StreamHelper.openAsset(context, assetPath);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException ex) {
            Log.w("FileUtils", "cannot copy asset " + assetPath, ex);
            return false;
        } finally {
            StreamHelper.closeQuietly((Closeable) in);
            StreamHelper.closeQuietly((Closeable) out);
        }
    }
}
