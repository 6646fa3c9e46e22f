/*
 * Draws scaled rectangles as stroked outlines over the view's bitmap. setScaledRects scales each
 * rectangle and appends it to rects, with a zeroed RectF at the same index in mappedRects. Each
 * onDraw maps every stored rectangle through the view's bitmap matrix into its paired buffer
 * before drawing it.
 */
package com.fendavik.makeover.makeupassistant.report.facedefect.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.widget.BeautyMakeupView;
import com.fendavik.makeover.makeupeditor.widget.makeuplayer.BaseMakeupLayer;

import java.util.ArrayList;
import java.util.List;

public class RectLayer extends BaseMakeupLayer<BeautyMakeupView> {

    private Paint paint;

    public List<RectF> rects;

    public List<RectF> mappedRects;


    public RectLayer(BeautyMakeupView beautyMakeupView) {
        super(beautyMakeupView);
        initPaint();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    private void drawRect(Canvas canvas, RectF rectF) {
        if (rectF != null && canvas != null) {
            canvas.drawRect(rectF, paint);
        }
    }

    /**
     * Matrix.mapRect stores in rect the axis-aligned bounds of anchor after the transform, so
     * under rotation the outline is the bounding box.
     */
    private void mapRect2(RectF rect, RectF anchor) {
        Matrix matrix = getView().getBitmapMatrix();
        matrix.mapRect(rect, anchor);
    }


    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#f54040"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }




    private void drawRects(Canvas canvas) {
        if (ListUtils.isEmpty(rects)
            || ListUtils.isEmpty(mappedRects)) {
            return;
        }

        // Index i in rects pairs with index i in mappedRects. A null entry is skipped and its
        // buffer is left untouched.
        for (int i = 0; i < rects.size(); i++) {
            RectF rect = rects.get(i);
            if (rect == null) {
                continue;
            }
            RectF mappedRect = mappedRects.get(i);
            mapRect2(mappedRect, rect);
            drawRect(canvas, mappedRect);
        }


    }


    @Override
    public void onDraw(Canvas canvas) {
        drawRects(canvas);
    }



    /**
     * Example: with scalex 1000 and scaley 800, the rectangle (0.1, 0.2, 0.3, 0.4) becomes (100,
     * 160, 300, 320). Each call appends, and an empty rfs changes nothing.
     */
    public void setScaledRects(List<RectF> rfs, int scalex, int scaley) {
        if (ListUtils.isEmpty(rfs)) {
            return;
        }
        if (rects == null) {
            rects = new ArrayList<>();
        }
        if (mappedRects == null) {
            mappedRects = new ArrayList<>();
        }


        for (RectF rf : rfs) {
            RectF scaledRect = new RectF(rf.left * scalex, rf.top * scaley, rf.right * scalex, rf.bottom * scaley);
            rects.add(scaledRect);
            RectF rfNoImportant = new RectF(0,0,0,0);
            mappedRects.add(rfNoImportant);
        }
    }

}
