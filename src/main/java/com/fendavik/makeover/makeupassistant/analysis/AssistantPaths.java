/*
 * Builds file paths under the assistant's Picture and Data folders in StoragePaths.BASE_DIR and
 * saves or reads one String per data file through FileHelper. Timestamps keep new names apart, and
 * the signed-in user's id prefixes the report and JSON names.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import android.text.TextUtils;

import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;

import java.io.File;
import java.io.Serializable;

public class AssistantPaths {

    public static String newPictureFilePath() {
        return StoragePaths.BASE_DIR + "/Assistant/Picture/" + System.currentTimeMillis() + ".jpg";
    }

    public static String dataFilePath(String relativePath) {
        // Null or empty input is returned as is. Every slash is removed, so "a/b.json" becomes
        // Data/"ab.json" and the file always sits directly in that folder.
        if (TextUtils.isEmpty(relativePath)) return relativePath;

        return StoragePaths.BASE_DIR + "/Assistant/Data/" + relativePath.replaceAll("/", "");
    }

    /**
     * The path is handed to FileHelper unchanged, so callers pass a full path. An empty data
     * string deletes the file instead of writing an empty one.
     */
    public static void saveData(String data, String relativePath) {
        if (TextUtils.isEmpty(relativePath)) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            com.renvozo.library.util.d.FileHelper.delete(relativePath);
            return;
        }

        com.renvozo.library.util.d.FileHelper.createFile(relativePath);
        com.renvozo.library.util.d.FileHelper.writeObject((Serializable) data, relativePath);
    }

    public static String reportJsonPath() {
        // Yields "42report.json" for user id 42 and plain "report.json" when no user is signed in.
        return StoragePaths.BASE_DIR + "/Assistant/Data/" + userIdPrefix() + "report.json";
    }

    public static String fileNameOf(String absolutePath) {
        File file = com.renvozo.library.util.d.FileHelper.getFile(absolutePath);
        return file == null ? "" : file.getName();
    }

    public static String newJsonPath() {
        // For user 42 at millisecond 1000 this yields "42T1000.json".
        return StoragePaths.BASE_DIR + "/Assistant/Data/" + userIdPrefix() + "T" + System.currentTimeMillis() + ".json";
    }

    public static String pictureFilePath(String relativePath) {
        if (TextUtils.isEmpty(relativePath)) return relativePath;

        return StoragePaths.BASE_DIR + "/Assistant/Picture/" + relativePath.replaceAll("/", "");
    }

    private static String userIdPrefix() {
        // No separator is added after the id, so the prefix runs straight into the rest of the
        // file name.
        AccountUser user = AccountManager.getAccountUser();
        if (user == null) {
            return "";
        }

        return String.valueOf(user.getId());
    }

    public static String readData(String relativePath) {
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }

        // The cast assumes saveData stored a String at this path; another stored type throws
        // ClassCastException.
        return (String) com.renvozo.library.util.d.FileHelper.readObject(relativePath);
    }
}
