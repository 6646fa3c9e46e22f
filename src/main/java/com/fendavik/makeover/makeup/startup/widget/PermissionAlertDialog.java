/*
 * Dialog that lists PermissionBean rows (icon, title, message) under an optional title and
 * subtitle, with one positive button. Builder collects the settings, and create() passes the
 * builder itself to the private constructor, which applies the cancel flags at once. onCreate
 * reads the remaining builder fields when the dialog is first built, so changes to titles, items
 * or the button made after create() but before the first show still appear.
 */
package com.fendavik.makeover.makeup.startup.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.startup.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Startup dialog that explains, row by row, the permissions the app is about to ask for.
 */
public class PermissionAlertDialog extends Dialog {

    /**
     * Kept for onCreate, which builds every view from it.
     */
    private final Builder builder;

    private PermissionAlertDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Window features must be requested before any content is set; this runs before onCreate's
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The two cancel flags are read here and only here, so changing them on the builder after
        // create() has no effect.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_alert_dialog);

        TextView titleView = (TextView) findViewById(R.id.permission_dialog_title_tv);
        TextView subtitleView = (TextView) findViewById(R.id.permission_dialog_subtitle_tv);
        // A resource id of 0 means "not set" and hides the view.
        if (builder.titleRes != 0) {
            titleView.setText(builder.titleRes);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (builder.subtitleRes != 0) {
            subtitleView.setText(builder.subtitleRes);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        LinearLayout itemsLayout = (LinearLayout) findViewById(R.id.permission_dialog_items_ll);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // An empty item list gives a dialog with no rows. Each row is inflated against the
        // container, so it gets the container's layout params, but it is attached only by addView.
        for (PermissionBean bean : builder.items) {
            View itemView = inflater.inflate(R.layout.permission_alert_item, itemsLayout, false);
            ((ImageView) itemView.findViewById(R.id.permission_item_icon_iv)).setImageResource(bean.getIconRes());
            ((TextView) itemView.findViewById(R.id.permission_item_title_tv)).setText(bean.getTitle());
            ((TextView) itemView.findViewById(R.id.permission_item_msg_tv)).setText(bean.getMessage());
            itemsLayout.addView(itemView);
        }

        TextView positiveView = (TextView) findViewById(R.id.permission_dialog_positive_btn);
        // With no text resource set, the button keeps the text from the layout.
        if (builder.positiveTextRes != 0) {
            positiveView.setText(builder.positiveTextRes);
        }
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, so a listener that shows it again gets a fresh show.
                dismiss();
                // The listener is optional; without one the button only dismisses the dialog.
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(PermissionAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        if (getWindow() != null) {
            // Stretches the window to the full width and lets its height follow the content; this
            // runs after setContentView.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        private final Context context;
        private int titleRes;
        private int subtitleRes;
        private int positiveTextRes;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Both cancel flags default to true, so the dialog can be dismissed with back or an
         * outside touch unless the caller turns this off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Owned by the builder: setItems copies entries into it rather than keeping the caller's
         * list.
         */
        private final List<PermissionBean> items = new ArrayList<PermissionBean>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setSubtitle(int subtitleRes) {
            this.subtitleRes = subtitleRes;
            return this;
        }

        public Builder setItems(List<PermissionBean> items) {
            // Clearing first makes a repeated call replace the rows instead of adding to them;
            // null leaves the list empty.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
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

        /**
         * Sets the text and the action together; a textRes of 0 keeps the layout's text while
         * still setting the listener.
         */
        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            this.positiveTextRes = textRes;
            this.positiveListener = listener;
            return this;
        }

        public PermissionAlertDialog create() {
            return new PermissionAlertDialog(this);
        }
    }
}
