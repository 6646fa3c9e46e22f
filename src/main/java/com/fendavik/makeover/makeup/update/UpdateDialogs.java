package com.fendavik.makeover.makeup.update;

import android.app.Activity;
import android.content.DialogInterface;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.util.DownloadHelper;

/**
 * The prompt shown where a material or feature needs a newer app version: "update now" opens the
 * app's store page, "cancel" closes the prompt.
 */
public class UpdateDialogs {

    private UpdateDialogs() {
    }

    /**
     * Shows the prompt with the given message; null when the activity is gone.
     */
    public static CommonAlertDialog showUpdateDialog(Activity activity, String message) {
        return showUpdateDialog(activity, message, null);
    }

    /**
     * Shows the prompt with a release note and, as subtitle, the version that brings it.
     */
    public static CommonAlertDialog showUpdateDialog(final Activity activity, String releaseNote, String version) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommonAlertDialog dialog = new CommonAlertDialog.Builder(activity)
                .setSubTitle(version)
                .setMessage(releaseNote)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHelper.openRatingPage(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
