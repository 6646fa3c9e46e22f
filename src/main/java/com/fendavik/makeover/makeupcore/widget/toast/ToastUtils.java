/*
 * Shows toasts from any thread by sending every show and cancel through runOnMain, so the shared
 * sToast is read and replaced only on the main thread. Each show cancels the toast still held
 * before making a new one with the context from AppContextHolder; cancel hides that toast and
 * drops the reference.
 */
package com.fendavik.makeover.makeupcore.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fendavik.makeover.makeupcore.util.AppContextHolder;

/**
 * Shows one toast at a time; a new toast replaces the one on screen. Safe to call from any
 * thread.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last toast shown; null before the first show and after cancel.
     */
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void show(String message) {
        showInternal(message, Toast.LENGTH_SHORT, false, 0);
    }

    public static void show(@StringRes int resId) {
        show(getString(resId));
    }

    public static void showLong(@StringRes int resId) {
        showInternal(getString(resId), Toast.LENGTH_LONG, false, 0);
    }

    /**
     * Shows the message near the top of the screen, yOffset pixels below it.
     */
    public static void showAtTop(String message, int yOffset) {
        showInternal(message, Toast.LENGTH_SHORT, true, yOffset);
    }

    /**
     * Hides the toast on screen, if any.
     */
    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                    sToast = null;
                }
            }
        });
    }

    private static String getString(int resId) {
        Context context = AppContextHolder.getContext();
        // With no application context the result is null, which showInternal then drops as an
        // empty message.
        return context == null ? null : context.getString(resId);
    }

    private static void showInternal(final String message, final int duration, final boolean top, final int yOffset) {
        final Context context = AppContextHolder.getContext();
        // A missing context or a null or empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(context, message, duration);
                if (top) {
                    // yOffset only moves the toast when top is set; otherwise the platform's
                    // default position is kept.
                    sToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                }
                sToast.show();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the work runs at once; from other threads it is posted, so calls from
        // one thread run in the order they were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
