package com.fendavik.makeover.makeupcore.widget.constraintlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of the try-on result's product info (laid out as a RelativeLayout; the support
 * ConstraintLayout is not part of the app's libraries).
 */
public class MTConstraintLayout extends RelativeLayout {

    public MTConstraintLayout(Context context) {
        super(context);
    }

    public MTConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
