package com.fendavik.makeover.makeupcore.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A guide bubble (a layout) shown next to an anchor view; it closes when tapped, after its
 * duration, or on an outside touch when allowed.
 */
public class GuidePopup extends PopupWindow {
    public static final int ALIGN_START = 0;
    /** Horizontally: centred on the anchor. Vertically: over the anchor's middle. */
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_END = 2;
    /** Vertically: below the anchor. */
    public static final int ALIGN_BELOW = 3;
    /** Vertically: above the anchor. */
    public static final int ALIGN_ABOVE = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int horizontalAlign = ALIGN_CENTER;
    private int verticalAlign = ALIGN_BELOW;
    private int durationSeconds;

    private GuidePopup(View content, int width) {
        super(content, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the guide by the anchor, placed by the builder's alignments.
     */
    public void show(View anchor) {
        showAligned(anchor, horizontalAlign);
    }

    /**
     * Shows the guide centred under (or over) the anchor.
     */
    public void showCenter(View anchor) {
        showAligned(anchor, ALIGN_CENTER);
    }

    /**
     * Shows the guide starting at the anchor's left edge.
     */
    public void showLeft(View anchor) {
        showAligned(anchor, ALIGN_START);
    }

    private void showAligned(View anchor, int hAlign) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        if (getWidth() == ViewGroup.LayoutParams.MATCH_PARENT) {
            popupWidth = anchor.getRootView().getWidth();
        }
        int popupHeight = content.getMeasuredHeight();
        int x;
        if (hAlign == ALIGN_START) {
            x = 0;
        } else if (hAlign == ALIGN_END) {
            x = anchor.getWidth() - popupWidth;
        } else {
            x = (anchor.getWidth() - popupWidth) / 2;
        }
        int y;
        if (verticalAlign == ALIGN_ABOVE) {
            y = -anchor.getHeight() - popupHeight;
        } else if (verticalAlign == ALIGN_CENTER) {
            y = -(anchor.getHeight() + popupHeight) / 2;
        } else {
            y = 0;
        }
        showAsDropDown(anchor, x, y);
        if (durationSeconds > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, durationSeconds * 1000L);
        }
    }

    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignored) {
            // The anchor's window is already gone.
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutRes;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int horizontalAlign = ALIGN_CENTER;
        private int verticalAlign = ALIGN_BELOW;
        private boolean outsideTouchable = false;
        private boolean cancelable = true;
        private int durationSeconds;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Popup width in pixels, or a LayoutParams constant (-1 match parent).
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * One of ALIGN_START, ALIGN_CENTER, ALIGN_END.
         */
        public Builder setHorizontalAlign(int align) {
            this.horizontalAlign = align;
            return this;
        }

        /**
         * One of ALIGN_BELOW, ALIGN_ABOVE, ALIGN_CENTER.
         */
        public Builder setVerticalAlign(int align) {
            this.verticalAlign = align;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * When false, only a tap on the guide (or its timeout) closes it.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Seconds until the guide closes by itself; 0 keeps it open.
         */
        public Builder setDuration(int seconds) {
            this.durationSeconds = seconds;
            return this;
        }

        public GuidePopup create() {
            View content = LayoutInflater.from(context).inflate(layoutRes, null, false);
            GuidePopup popup = new GuidePopup(content, width);
            popup.horizontalAlign = horizontalAlign;
            popup.verticalAlign = verticalAlign;
            popup.durationSeconds = durationSeconds;
            popup.setOutsideTouchable(outsideTouchable && cancelable);
            popup.setFocusable(false);
            return popup;
        }
    }
}
