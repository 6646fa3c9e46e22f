/* Stand-in for the vendor file helper: makes, copies, deletes files and folders and stores serialized objects. */
package com.renvozo.library.util.d;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FileHelper {

    private static final String TAG = "b_2";

    private FileHelper() {
    }

    /** Whether a file or folder exists at the path. */
    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The File for the path, or null for an empty path. */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** The file name extension without the dot ("" when there is none). */
    public static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Makes the folder and its parents. True when the folder exists afterwards. */
    public static boolean createDir(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Makes the file with its parent folders; a path ending with a separator is made as a folder.
     * True when it exists afterwards.
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.endsWith(File.separator)) {
            return createDir(path);
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "cannot create " + path, e);
            return false;
        }
    }

    /** Deletes the file, or the folder with all it holds. True when nothing is left. */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path), true);
    }

    /** The app's cache folder. */
    public static File getCacheDir(Context context) {
        return context == null ? null : context.getCacheDir();
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteSelf is set (a plain file is
     * deleted). True when everything meant to go is gone.
     */
    public static boolean delete(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= delete(child, true);
                }
            }
            if (deleteSelf) {
                ok &= file.delete();
            }
        } else {
            ok = file.delete();
        }
        return ok;
    }

    /** Copies the file src to dst, making dst's parent folders. */
    public static void copyFile(String src, String dst) throws IOException {
        File dstFile = new File(dst);
        File parent = dstFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } finally {
            StreamHelper.closeQuietly((Closeable) in);
            StreamHelper.closeQuietly((Closeable) out);
        }
    }

    /** Writes the object to the file with Java serialization. True on success. */
    public static boolean writeObject(Serializable object, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            createFile(path);
            out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + path, e);
            return false;
        } finally {
            StreamHelper.closeQuietly((Closeable) out);
        }
    }

    /** Reads an object written by {@link #writeObject(Serializable, String)}, null when there is none. */
    public static Object readObject(String path) {
        if (!exists(path) || new File(path).length() == 0) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Log.w(TAG, "cannot read " + path, e);
            return null;
        } finally {
            StreamHelper.closeQuietly((Closeable) in);
        }
    }
}
