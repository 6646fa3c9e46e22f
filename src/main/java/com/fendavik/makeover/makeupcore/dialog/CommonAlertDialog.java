/*
 * Builds an alert dialog entirely in code. Builder collects texts, images, colours and listeners,
 * and create() assembles a rounded white panel from an optional top image, a centred body and a
 * row of buttons. The panel is wrapped in a frame so that a close button can sit at its top-right
 * corner. Each section is added only when its input is set, so an empty builder yields a bare
 * panel. A button press calls the Builder's DialogInterface listener first, then the dialog's
 * confirm listener for the positive button, then dismiss.
 */
package com.fendavik.makeover.makeupcore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendavik.makeover.makeupcore.R;

/**
 * The app's alert dialog: optional image or icon, title, subtitle, message and up to three
 * buttons, plus optional close button, clickable message and agreement links. Built with
 * {@link Builder}; the views are made in code.
 */
public class CommonAlertDialog extends Dialog {

    /**
     * Told when the positive button was pressed (set on a created dialog).
     */
    public interface OnConfirmListener {
        /**
         * Called after the positive button's DialogInterface listener runs and before the dialog
         * is dismissed.
         */
        void onConfirm();
    }

    /**
     * Told when the close button at the top was pressed; the dialog is dismissed.
     */
    public interface OnCloseListener {
        /**
         * Called after dismiss() has already been requested.
         */
        void onClose();
    }

    /**
     * Told when the message area is tapped (position 0).
     */
    public interface ItemClickListener {
        /**
         * This dialog only ever passes 0.
         */
        void onItemClick(int position);
    }

    /**
     * Told when one of the agreement links under the message is tapped: 0 the user agreement,
     * 1 the privacy policy.
     */
    public interface OnLinkClickListener {
        void onLinkClick(int which);
    }

    /**
     * Read when the positive button is pressed, not when the dialog is built, so it can be set
     * after create().
     */
    private OnConfirmListener confirmListener;

    /**
     * Uses the context's default dialog theme; Builder.create() supplies all the views.
     */
    public CommonAlertDialog(Context context) {
        super(context);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence subTitle;
        private CharSequence message;
        /**
         * Default message size in sp; the title and subtitle sizes are fixed in create().
         */
        private float messageSize = 15f;
        /**
         * 0 means no icon, and the same holds for imageRes.
         */
        private int iconRes;
        private int imageRes;
        private String imageUrl;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        /**
         * Only the positive button can stay open after a press; the negative and neutral buttons
         * always dismiss.
         */
        private boolean positiveDismiss = true;
        /**
         * Also the colour of the agreement links, read when create() runs.
         */
        private int positiveColor = 0xFFFF5E8C;
        /**
         * Also used for the neutral button's text.
         */
        private int negativeColor = 0xFF717171;
        private boolean cancelable = true;
        /**
         * Takes effect only while cancelable is true, because create() combines the two with AND.
         */
        private boolean canceledOnTouchOutside = true;
        private OnCloseListener closeListener;
        private ItemClickListener itemClickListener;
        private OnLinkClickListener linkClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int resId) {
            this.title = context.getText(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = context.getText(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Message text size in sp.
         */
        public Builder setMessageSize(float sizeSp) {
            this.messageSize = sizeSp;
            return this;
        }

        /**
         * A small icon above the title.
         */
        public Builder setIcon(int resId) {
            this.iconRes = resId;
            return this;
        }

        /**
         * A full-width picture at the top.
         */
        public Builder setImage(int resId) {
            this.imageRes = resId;
            return this;
        }

        /**
         * A full-width picture at the top, loaded from the url.
         */
        public Builder setImageUrl(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            // Resets the button to dismissing, so a later two-argument call undoes an earlier
            // keep-open setting.
            this.positiveDismiss = true;
            return this;
        }

        /**
         * @param dismiss false keeps the dialog open after the button was pressed
         */
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener, boolean dismiss) {
            // Must run before the next line, because it sets positiveDismiss back to true.
            setPositiveButton(resId, listener);
            this.positiveDismiss = dismiss;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
            this.neutralText = context.getText(resId);
            this.neutralListener = listener;
            return this;
        }

        public Builder setPositiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder setNegativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        /**
         * A view shown under the message, such as an input field.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener listener) {
            this.closeListener = listener;
            return this;
        }

        public Builder setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setOnLinkClickListener(OnLinkClickListener listener) {
            this.linkClickListener = listener;
            return this;
        }

        public CommonAlertDialog create() {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            // Android requires window features to be requested before content is set, so this
            // comes before setContentView below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(12));
            panel.setBackground(background);

            // When both a resource and a url are given, the resource wins and the url is never
            // loaded.
            if (imageRes != 0 || !TextUtils.isEmpty(imageUrl)) {
                ImageView image = new ImageView(context);
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageRes != 0) {
                    image.setImageResource(imageRes);
                } else {
                    Glide.with(context).load(imageUrl).into(image);
                }
                // The image is a fixed 150 dp tall at full width; CENTER_CROP fills that box and
                // crops any overflow.
                panel.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(150)));
            }

            LinearLayout body = new LinearLayout(context);
            body.setOrientation(LinearLayout.VERTICAL);
            body.setGravity(Gravity.CENTER_HORIZONTAL);
            body.setPadding(dp(24), dp(20), dp(24), dp(12));
            panel.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(56), dp(56));
                lp.bottomMargin = dp(12);
                body.addView(icon, lp);
            }
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = text(title, 18f, 0xFF333333);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                body.addView(titleView);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                body.addView(text(subTitle, 14f, 0xFF999999));
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = text(message, messageSize, 0xFF666666);
                messageView.setPadding(0, dp(10), 0, 0);
                // The message is clickable only when a listener was set, and it always reports
                // position 0.
                if (itemClickListener != null) {
                    messageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(0);
                        }
                    });
                }
                body.addView(messageView);
            }
            if (contentView != null) {
                body.addView(contentView);
            }
            // Link views are created only when a listener is present, so link() can call it
            // without a null check.
            if (linkClickListener != null) {
                LinearLayout links = new LinearLayout(context);
                links.setGravity(Gravity.CENTER);
                links.setPadding(0, dp(8), 0, 0);
                links.addView(link(0, context.getText(R.string.core_link_user_agreement)));
                links.addView(link(1, context.getText(R.string.core_link_privacy_policy)));
                body.addView(links);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(dp(8), 0, dp(8), dp(8));
            // Buttons are laid out left to right as negative, neutral, positive. A button with
            // empty text is skipped, so setting only a positive button gives one full-width
            // button.
            addButton(dialog, buttons, negativeText, negativeColor, negativeListener, DialogInterface.BUTTON_NEGATIVE, true);
            addButton(dialog, buttons, neutralText, negativeColor, neutralListener, DialogInterface.BUTTON_NEUTRAL, true);
            addButton(dialog, buttons, positiveText, positiveColor, positiveListener, DialogInterface.BUTTON_POSITIVE, positiveDismiss);
            // With no labelled buttons, the 52 dp button row is left out entirely.
            if (buttons.getChildCount() > 0) {
                panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
            }

            // A FrameLayout lets the close glyph overlay the panel's top-right corner instead of
            // taking a row of its own.
            FrameLayout root = new FrameLayout(context);
            root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (closeListener != null) {
                TextView close = text("\u00D7", 22f, 0xFF999999);
                close.setPadding(dp(12), dp(4), dp(12), dp(4));
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the listener runs, so the listener sees
                        // it already closing.
                        dialog.dismiss();
                        closeListener.onClose();
                    }
                });
                root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }

            // The content is 300 dp wide (for example 825 px at density 2.75) and as tall as its
            // contents.
            dialog.setContentView(root, new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the panel's 12 dp rounded corners show
                // instead of the window's default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancelable);
            // Outside touches cancel the dialog only when back-press cancelling is also allowed.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }

        /**
         * Adds one equal-width button. On click it calls the DialogInterface listener, then
         * confirmListener for the positive button, then dismiss if asked. For a positive button
         * set with dismiss false, both listeners run and the dialog stays open.
         */
        private void addButton(final CommonAlertDialog dialog, LinearLayout parent, CharSequence label, int color,
                               final DialogInterface.OnClickListener listener, final int which, final boolean dismiss) {
            if (TextUtils.isEmpty(label)) {
                return;
            }
            TextView button = text(label, 16f, color);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    if (which == DialogInterface.BUTTON_POSITIVE && dialog.confirmListener != null) {
                        dialog.confirmListener.onConfirm();
                    }
                    if (dismiss) {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly, for example into thirds with three
            // buttons.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        /**
         * which is passed straight to OnLinkClickListener: 0 for the user agreement link, 1 for
         * the privacy policy.
         */
        private TextView link(final int which, CharSequence label) {
            TextView view = text(label, 13f, positiveColor);
            view.setPadding(dp(6), 0, dp(6), 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linkClickListener.onLinkClick(which);
                }
            });
            return view;
        }

        /**
         * Every text view is centred and sized in sp, so it follows the user's font scale.
         */
        private TextView text(CharSequence value, float sizeSp, int color) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        /**
         * Converts dp to pixels by multiplying by the screen density and rounding; dp(12) at
         * density 2.75 gives 33.
         */
        private int dp(float value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }
    }
}
