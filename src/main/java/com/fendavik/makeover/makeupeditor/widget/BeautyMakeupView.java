/*
 * Adds a hold-to-compare gesture on top of the zoom and drag of BeautyMakeupBaseView. A finger
 * going down posts showOriginal after the long-press timeout. Moving past the touch slop cancels
 * that post. A second finger, a lift or a cancel also ends a comparison that is already showing.
 * The listener gets onShowOriginal(false) only after it got true, which showingOriginal tracks.
 * Every event still reaches the base view unless the view is locked.
 */
package com.fendavik.makeover.makeupeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.fendavik.makeover.makeupeditor.widget.makeuplayer.BeautyMakeupBaseView;

/**
 * The editor's picture view. Holding a finger still on the picture shows the original picture
 * until the finger is lifted.
 */
public class BeautyMakeupView extends BeautyMakeupBaseView {

    public interface OnTouchBitmapInterface {
        void onShowOriginal(boolean show);
    }

    private OnTouchBitmapInterface touchBitmapInterface;
    private boolean showingOriginal;
    private float downX;
    private float downY;
    private final int touchSlop;
    private boolean locked;

    /**
     * Runs on the view's message queue once the finger has stayed within the slop for the whole
     * long-press timeout.
     */
    private final Runnable showOriginal = new Runnable() {
        @Override
        public void run() {
            showingOriginal = true;
            if (touchBitmapInterface != null) {
                touchBitmapInterface.onShowOriginal(true);
            }
        }
    };

    public BeautyMakeupView(Context context) {
        this(context, null);
    }

    public BeautyMakeupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyMakeupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTouchBitmapInterface(OnTouchBitmapInterface touchBitmapInterface) {
        this.touchBitmapInterface = touchBitmapInterface;
    }

    /**
     * The pending post is removed first so it can't turn the comparison back on after it ended.
     * When nothing is pending or showing, this does nothing.
     */
    private void stopShowingOriginal() {
        removeCallbacks(showOriginal);
        if (showingOriginal) {
            showingOriginal = false;
            if (touchBitmapInterface != null) {
                touchBitmapInterface.onShowOriginal(false);
            }
        }
    }

    /**
     * A locked view ignores touches, for example while a new picture is rendered.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
        if (locked) {
            stopShowingOriginal();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked view consumes the whole gesture without passing it to the base view, so no
        // zoom, drag or layer sees it.
        if (locked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                postDelayed(showOriginal, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                stopShowingOriginal();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, not from the last move, so slow drift
                // adds up. Past the slop only the timer is dropped; an original already showing
                // stays until a lift or a second finger.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    removeCallbacks(showOriginal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopShowingOriginal();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void release() {
        // Ends any comparison before the listener is dropped, so the listener still hears
        // onShowOriginal(false).
        stopShowingOriginal();
        touchBitmapInterface = null;
        super.release();
    }
}
