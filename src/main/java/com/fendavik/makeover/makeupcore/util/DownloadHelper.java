package com.fendavik.makeover.makeupcore.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * Downloads through the system download manager and links into the app store.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    private DownloadHelper() {
    }

    /**
     * Queues the url in the system download manager; the file goes to the public download
     * directory and the title (or the url's last segment) names it.
     */
    public static long startDownload(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url) || NetworkUtil.isUrlBlocked(url)) {
            return -1;
        }
        try {
            Uri uri = Uri.parse(url);
            String name = !TextUtils.isEmpty(title) ? title : uri.getLastPathSegment();
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            if (!TextUtils.isEmpty(name)) {
                request.setTitle(name);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            return manager == null ? -1 : manager.enqueue(request);
        } catch (Exception e) {
            Debug.e(TAG, "startDownload failed: " + e);
            return -1;
        }
    }

    /**
     * Opens the store page of this app so the user can rate it.
     */
    public static void openRatingPage(Activity activity) {
        if (activity == null) {
            return;
        }
        openStore(activity, activity.getPackageName(), null);
    }

    /**
     * Opens the store page of packageName; when no store app can show it, opens the given link
     * instead if it is an app link (web links are not opened: they would leave for a fixed
     * outside host).
     */
    public static void openMarketLink(Activity activity, String link, String packageName) {
        if (activity == null) {
            return;
        }
        openStore(activity, packageName, link);
    }

    private static void openStore(Activity activity, String packageName, String fallbackLink) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                Debug.c(TAG, "no store app for " + packageName);
            }
        }
        String scheme = TextUtils.isEmpty(fallbackLink) ? null : Uri.parse(fallbackLink).getScheme();
        if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)));
            } catch (ActivityNotFoundException e) {
                Debug.c(TAG, "no activity for " + fallbackLink);
            }
        }
    }
}
