package com.fendavik.scheme.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.File;

/**
 * 打开文件的工具类
 *
 */
public class FileOpenHelper {
    /**
     * 打开文件
     *
     * @param file 文件路径
     */
    public static void openFile(Context context, String file) {
        // Any failure, such as no app able to view the file, is only printed and never reaches the
        // caller.
        try {
            String extension = FileExtensionUtils.getFileExtension(file);
            // Stays empty when there is no extension. MimeTypeMap returns null for an extension it
            // does not know.
            String mimeType = "";
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            // A file:// URI may not leave the app (API 24+), so the file goes out through the
            // app's own FileProvider, with read access granted to the viewer.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ownfileprovider", new File(file));
            myIntent.setDataAndType(uri, mimeType);
            // Needed when context is not an Activity, or startActivity refuses to launch.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据文件名后缀判断应用是否是安装文件
     * @param fileName 被判断的文件名
     */
    public static boolean isApkFile(String fileName) {
        boolean hadStartWithProtocol = false;
        if (!TextUtils.isEmpty(fileName)) {
            // The name is taken from the whole URL or path, and the ".apk" check ignores case.
            String name = URLUtil.guessFileName(fileName, null, null);
            if (!TextUtils.isEmpty(name)) {
                if (name.toLowerCase().endsWith(".apk")) {
                    hadStartWithProtocol = true;
                }
            }
        }
        return hadStartWithProtocol;
    }
}
