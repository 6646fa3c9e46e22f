package com.fendavik.scheme.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
            myIntent.setDataAndType(Uri.fromFile(new File(file)), mimeType);
            // Needed when context is not an Activity, or startActivity refuses to launch.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
