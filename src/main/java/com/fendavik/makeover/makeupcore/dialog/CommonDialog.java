/*
 * Builds the app's loading dialog: an indeterminate spinner, optionally with a centred white
 * message, on a transparent window with no title. LoadingDialogBuilder's setters only record
 * options, and create(style, messageId) reads them at the moment it builds, so changing the
 * builder afterwards leaves dialogs already made untouched. The spinner and message sit in a
 * padded vertical LinearLayout, centred inside a FrameLayout, with sizes converted from dp by the
 * builder's helper.
 */
package com.fendavik.makeover.makeupcore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain dialog of the app; {@link LoadingDialogBuilder} makes the spinning "please wait" one.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a loading dialog: a progress spinner, optionally with a message under it.
     */
    public static class LoadingDialogBuilder {
        /** Small spinner. */
        public static final int STYLE_SMALL = 1;
        /** Normal spinner. */
        public static final int STYLE_NORMAL = 2;
        /** Large spinner. */
        public static final int STYLE_LARGE = 3;

        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;
        /**
         * 0 means no theme was chosen, so create uses the single-argument constructor and the
         * context's default dialog theme.
         */
        private int theme = 0;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public LoadingDialogBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public CommonDialog create() {
            return create(STYLE_NORMAL, 0);
        }

        /**
         * @param style     spinner size, one of the STYLE_ constants
         * @param messageId string shown under the spinner, 0 for none
         */
        public CommonDialog create(int style, int messageId) {
            CommonDialog dialog = theme != 0 ? new CommonDialog(context, theme) : new CommonDialog(context);
            // This must come before setContentView, because Android rejects window features
            // requested after content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            // At density 2.0, STYLE_LARGE pads 24dp = 48 px on each side, and the other styles pad
            // 16dp = 32 px.
            int padding = dp(style == STYLE_LARGE ? 24 : 16);
            content.setPadding(padding, padding, padding, padding);

            // Any style value other than STYLE_SMALL or STYLE_LARGE, including 0 or an unknown
            // number, gets the normal spinner.
            int progressStyle = style == STYLE_SMALL ? android.R.attr.progressBarStyleSmall
                    : style == STYLE_LARGE ? android.R.attr.progressBarStyleLarge
                    : android.R.attr.progressBarStyle;
            ProgressBar progressBar = new ProgressBar(context, null, progressStyle);
            progressBar.setIndeterminate(true);
            content.addView(progressBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (messageId != 0) {
                TextView message = new TextView(context);
                message.setText(messageId);
                message.setTextColor(Color.WHITE);
                message.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                content.addView(message, lp);
            }

            // The FrameLayout centres the wrap-sized content inside whatever size the dialog
            // window gives the root.
            FrameLayout root = new FrameLayout(context);
            root.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // Clearing the window background leaves only the padded content visible instead of
                // the theme's dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // These are applied last, from the builder's current values; with the defaults, Back
            // closes the dialog and outside taps do not.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        /**
         * Converts dp to pixels, rounding to the nearest: dp(8) at density 1.5 is 12 px, and
         * dp(16) at density 1.75 is 28 px.
         */
        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
