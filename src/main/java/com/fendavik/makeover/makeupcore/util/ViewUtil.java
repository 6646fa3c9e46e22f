/*
 * Null-tolerant view helpers. show and hide switch between VISIBLE and GONE. expandTouchArea
 * enlarges a child's hit area through a TouchDelegate set on its parent. setup dims a view while
 * it is pressed.
 */
package com.fendavik.makeover.makeupcore.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Small view helpers.
 */
public class ViewUtil {
    private static final float PRESSED_ALPHA = 0.5f;

    private ViewUtil() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a small button easier to hit: its touch area grows by 12dp on each side.
     */
    public static void expandTouchArea(final View view) {
        // The delegate is set on the parent, so a view whose parent is not itself a View, such as
        // a window's root, is left as it is.
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posted so that it runs after layout; before layout getHitRect would give empty bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                // 12dp converted to pixels: at density 3.0 extra is 36, and the negative inset
                // grows the rect by 36px on every side.
                int extra = Math.round(12 * view.getResources().getDisplayMetrics().density);
                bounds.inset(-extra, -extra);
                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's larger area.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /**
     * Gives a button press feedback: it is drawn half transparent while pressed.
     */
    public static void setup(View view) {
        if (view == null) {
            return;
        }
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel also restores full opacity, for example when a scrolling parent takes
                    // over the gesture.
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the view's own handling, so clicks still
                // fire.
                return false;
            }
        });
    }
}
