package com.fendavik.makeover.makeup.library.camerakit.listener;

import android.view.MotionEvent;

/**
 * Touch gestures on the camera preview.
 */
public abstract class GestureListener {

    /**
     * A tap on the preview. handled is true when no other camera control used the tap.
     */
    public void onTap(MotionEvent down, MotionEvent up, boolean handled) {
    }
}
