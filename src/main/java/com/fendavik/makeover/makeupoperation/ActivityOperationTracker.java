package com.fendavik.makeover.makeupoperation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

/**
 * Operation (promotion) popup of one page. The popup configured for the page is read from the
 * "makeup_operation" preferences (keys "<page>_title", "<page>_message", "<page>_link",
 * "<page>_id"); it is shown at most once per configured id, and only while the page is in front.
 * A page with nothing configured shows nothing.
 */
public class ActivityOperationTracker {
    private static final String TAG = "ActivityOperationTracker";
    private static final String PREFS = "makeup_operation";

    private final Activity activity;
    private final String page;
    private final SharedPreferences prefs;
    private Dialog dialog;
    private boolean resumed;
    private boolean pendingShow;

    public ActivityOperationTracker(Activity activity, String page) {
        this.activity = activity;
        this.page = page;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void onCreate() {
        pendingShow = true;
    }

    public void onResume() {
        resumed = true;
        if (pendingShow) {
            show();
        }
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        pendingShow = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Shows the page's popup if one is configured and not yet seen. While the page is in the
     * background the request waits for onResume.
     */
    public void show() {
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        if (!resumed) {
            pendingShow = true;
            return;
        }
        pendingShow = false;
        final String id = prefs.getString(page + "_id", null);
        String message = prefs.getString(page + "_message", null);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(message)
                || id.equals(prefs.getString(page + "_shown_id", null))) {
            return;
        }
        final String link = prefs.getString(page + "_link", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(prefs.getString(page + "_title", null))
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null);
        if (!TextUtils.isEmpty(link)) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception e) {
                        Debug.b(TAG, "open operation link failed: " + e.getMessage());
                    }
                }
            });
        }
        dialog = builder.create();
        dialog.show();
        prefs.edit().putString(page + "_shown_id", id).apply();
    }
}
