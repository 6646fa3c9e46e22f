/*
 * Wraps an AlertDialog built from ConfirmDialogBuilder's settings, with a positive button and an
 * optional negative one. The button listeners are attached in the show listener, so every press
 * goes through dismiss(), which clears pending countdown steps before closing, and then reaches
 * the caller's listener. With a countdown, show() starts tick(), which relabels the positive
 * button once a second on the main-thread handler and presses it when the count reaches zero.
 */
package com.fendavik.advertiseweb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

/**
 * Asks before leaving for another app. With a countdown set, the positive button shows the seconds
 * left and is pressed by itself when they run out.
 */
public class ConfirmDialog {
    private final AlertDialog dialog;
    private final String positiveText;
    private final View.OnClickListener positiveListener;
    private final int countDownSeconds;
    /**
     * Runs the countdown steps on the main thread; dismiss() empties it so that no step fires
     * after the dialog has closed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to countDownSeconds on each show() and lowered by one per tick.
     */
    private int secondsLeft;

    private ConfirmDialog(ConfirmDialogBuilder builder) {
        this.positiveText = builder.positiveText;
        this.positiveListener = builder.positiveListener;
        this.countDownSeconds = builder.countDownSeconds;
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setMessage(builder.message)
                .setCancelable(builder.cancelable);
        // Null listeners here; the real ones are set on the buttons once they exist, in the show
        // listener.
        alert.setPositiveButton(positiveText, null);
        if (!TextUtils.isEmpty(builder.negativeText)) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        dialog = alert.create();
        final View.OnClickListener negativeListener = builder.negativeListener;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The buttons exist only once the dialog is shown, so they are wired here; setting
                // the button's own click listener replaces the dialog's built-in handling, so
                // dismiss() and its handler cleanup run on every press.
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first stops the countdown, so a manual press is not followed
                        // by an automatic one.
                        dismiss();
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                });
                Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Null when no negative text was set.
                if (negative != null) {
                    negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (negativeListener != null) {
                                negativeListener.onClick(v);
                            }
                        }
                    });
                }
            }
        });
    }

    public void show() {
        dialog.show();
        // Zero or less gives a plain dialog with no countdown.
        if (countDownSeconds > 0) {
            secondsLeft = countDownSeconds;
            // Runs after dialog.show(), since tick needs the shown dialog and its positive button.
            tick();
        }
    }

    public void dismiss() {
        // Clearing the handler first keeps a pending tick from pressing the button after the
        // dialog is gone.
        handler.removeCallbacksAndMessages(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void tick() {
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Ends the chain when the dialog was closed some other way, such as a cancel.
        if (!dialog.isShowing() || positive == null) {
            return;
        }
        // Example with a countdown of 3 and text "OK": the button reads "OK (3)", "OK (2)", "OK
        // (1)" one second apart, and a second after the last the label goes back to "OK" and the
        // button is pressed, about three seconds after show().
        if (secondsLeft <= 0) {
            positive.setText(positiveText);
            // Runs the listener set in onShow, which dismisses and then calls the caller's
            // positive listener.
            positive.performClick();
            return;
        }
        positive.setText(positiveText + " (" + secondsLeft + ")");
        secondsLeft--;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000L);
    }

    public static class ConfirmDialogBuilder {
        private final Context context;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Cancelable unless the caller turns it off.
         */
        private boolean cancelable = true;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private int countDownSeconds;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /** A null or empty text leaves the dialog without a negative button. */
        public ConfirmDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogBuilder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Seconds before the positive button presses itself; 0 or less means no countdown. */
        public ConfirmDialogBuilder setCountDown(int seconds) {
            this.countDownSeconds = seconds;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }
}
