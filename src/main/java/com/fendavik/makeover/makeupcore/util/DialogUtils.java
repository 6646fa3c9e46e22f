package com.fendavik.makeover.makeupcore.util;

import android.app.Dialog;

/**
 * Dialog helpers.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Dismisses the dialog if it is showing (safe when its window is already gone).
     */
    public static void releaseDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window was detached together with its activity.
            }
        }
    }
}
