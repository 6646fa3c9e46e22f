/*
 * Shows rendered preview frames in an image view placed by a display-area rectangle.
 * setDisplayArea copies the rectangle, sizes and offsets the image view through its frame layout
 * params, then tells the listener. The margin getters work out the space above and below from that
 * same rectangle.
 */
package com.fendavik.makeover.makeupcamera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Holds the camera preview. The preview is shown in the display area, a part of this layout set
 * for the preview ratio; the margins above and below it are where the bars go.
 */
public class CameraLayout extends FrameLayout {

    public interface OnDisplayAreaChangedListener {
        void onDisplayAreaChanged(@NonNull Rect displayArea);
    }

    /**
     * This layout's own copy; setDisplayArea writes into it rather than keeping the caller's Rect.
     */
    private final Rect displayArea = new Rect();
    private final ImageView previewView;
    @Nullable
    private OnDisplayAreaChangedListener listener;

    public CameraLayout(Context context) {
        this(context, null);
    }

    public CameraLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        previewView = new ImageView(context);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Index 0 keeps the preview beneath children added later, such as the bars.
        addView(previewView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDisplayAreaChangedListener(@Nullable OnDisplayAreaChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a rendered preview frame.
     */
    public void showPreviewFrame(@Nullable Bitmap frame) {
        previewView.setImageBitmap(frame);
    }

    public void setDisplayArea(@NonNull Rect area) {
        // An unchanged area causes no relayout and no listener call.
        if (displayArea.equals(area)) {
            return;
        }
        displayArea.set(area);
        // This cast holds because the constructor added the view with FrameLayout params.
        LayoutParams lp = (LayoutParams) previewView.getLayoutParams();
        lp.width = area.width();
        lp.height = area.height();
        lp.leftMargin = area.left;
        lp.topMargin = area.top;
        previewView.setLayoutParams(lp);
        if (listener != null) {
            listener.onDisplayAreaChanged(displayArea);
        }
    }

    public Rect getDisplayArea() {
        return displayArea;
    }

    public int getMarginTopOfDisplayArea() {
        return displayArea.top;
    }

    public int getMarginBottomOfDisplayArea() {
        // Height is 0 before the first layout, so the screen height stands in. For example, 1920
        // minus a bottom of 1600 gives 320, and the result is never below 0.
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        return Math.max(0, height - displayArea.bottom);
    }
}
