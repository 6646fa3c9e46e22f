/*
 * Draws an oval outline over each face rectangle it is given. When a touch ends, it reports the
 * key of the first rectangle containing the finger, or -1. The reported type is the one last set
 * with setFaceType, or NONE when no face was hit. The owner sets the face map and type; the view
 * only reads them.
 */
package com.fendavik.makeover.makeupsenior.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the faces of a multi-face photo and lets the user pick one. The rectangles are in view
 * coordinates. What a pick means depends on the face type: IDENTIFY processes the face the first
 * time, SELECT switches to it, ADJUST opens its adjustment. A tap outside every face reports NONE.
 */
public class MaskFaceView extends View {

    public enum FaceType {
        IDENTIFY,
        SELECT,
        ADJUST,
        NONE
    }

    public interface OnSelectFaceListener {
        void onFaceSelected(int faceIndex, FaceType type);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keys are the face indexes reported to the listener; values are rectangles in view
     * coordinates. The field is never null, because setFaceMap swaps null for an empty array.
     */
    private SparseArray<RectF> faceMap = new SparseArray<>();
    /**
     * The type reported with each hit. It is IDENTIFY until setFaceType changes it.
     */
    private FaceType faceType = FaceType.IDENTIFY;
    private OnSelectFaceListener listener;

    public MaskFaceView(Context context) {
        this(context, null);
    }

    public MaskFaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskFaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // A 3dp stroke, converted to pixels with the screen density.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setSelectFaceListener(OnSelectFaceListener listener) {
        this.listener = listener;
    }

    public void setFaceType(FaceType faceType) {
        this.faceType = faceType;
    }

    public void setFaceMap(SparseArray<RectF> faceMap) {
        this.faceMap = faceMap == null ? new SparseArray<RectF>() : faceMap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < faceMap.size(); i++) {
            canvas.drawOval(faceMap.valueAt(i), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the view keeps receiving the gesture, but only the lift
        // (ACTION_UP) selects a face.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        int picked = -1;
        // Rectangles are checked in ascending key order and the first hit wins. If faces 0 and 1
        // overlap at the touch point, face 0 is reported.
        for (int i = 0; i < faceMap.size(); i++) {
            if (faceMap.valueAt(i).contains(event.getX(), event.getY())) {
                picked = faceMap.keyAt(i);
                break;
            }
        }
        if (listener != null) {
            // A miss sends -1 with NONE, so the listener can tell a tap outside every face from a
            // pick.
            listener.onFaceSelected(picked, picked < 0 ? FaceType.NONE : faceType);
        }
        return true;
    }
}
