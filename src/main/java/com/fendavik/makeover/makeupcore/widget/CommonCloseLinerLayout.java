/*
 * Turns a tap anywhere on the layout into an onClose call; with no listener set the tap does
 * nothing, and each setOnCloseListener call replaces the previous listener.
 */
package com.fendavik.makeover.makeupcore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The close area of a dialog: a tap on it tells the close listener.
 */
public class CommonCloseLinerLayout extends LinearLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;

    public CommonCloseLinerLayout(Context context) {
        // Chains to the two-argument constructor, so the click handler is installed either way.
        this(context, null);
    }

    public CommonCloseLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}
