package com.fendavik.makeover.makeupeditor.widget.makeuplayer;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Something drawn over the picture of a BeautyMakeupBaseView, in view coordinates. Layers get
 * every touch event the view gets, after the view has handled it.
 */
public abstract class BaseMakeupLayer<V extends BeautyMakeupBaseView> {

    private final V view;

    public BaseMakeupLayer(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract void onDraw(Canvas canvas);

    public abstract void onTouchEvent(MotionEvent event);
}
