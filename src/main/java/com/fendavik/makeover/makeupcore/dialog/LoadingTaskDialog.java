package com.fendavik.makeover.makeupcore.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.fendavik.makeover.makeupcore.util.ThreadUtils;

/**
 * Runs {@link #runTask()} off the main thread while a loading dialog covers the screen; the
 * dialog closes when the task ends.
 */
public abstract class LoadingTaskDialog {
    private final Activity activity;

    public LoadingTaskDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The work, on a worker thread.
     */
    public abstract void runTask();

    public void start() {
        final Dialog dialog = activity.isFinishing() ? null
                : new CommonDialog.LoadingDialogBuilder(activity).setCancelable(false).create();
        if (dialog != null) {
            dialog.show();
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runTask();
                } finally {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }
}
