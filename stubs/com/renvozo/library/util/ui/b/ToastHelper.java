/* Stand-in for the vendor toast helper: shows a short or long toast with the app context. */
package com.renvozo.library.util.ui.b;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

public class ToastHelper {

    private ToastHelper() {
    }

    /** Shows the text; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(final String text, final int duration) {
        final Application app = BaseApplication.getApplication();
        if (app == null || text == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
