package com.fendavik.makeover.makeupcore.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog with the given theme; the caller sets its content view.
 */
public class MDAlertDialog extends Dialog {

    public MDAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
