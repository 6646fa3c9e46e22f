/*
 * Draws scaled polylines as stroked paths over the view's bitmap. setScaledPoints multiplies each
 * incoming point by integer factors and appends it to points, adding a placeholder PointF at the
 * same index in mappedPoints. On each onDraw, drawPaths runs every stored point through the view's
 * bitmap matrix into its placeholder and strokes one Path per polyline. The two lists stay
 * parallel, so entry [i][j] of points pairs with entry [i][j] of mappedPoints. Touch events are
 * ignored.
 */
package com.fendavik.makeover.makeupassistant.report.facedefect.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupeditor.widget.BeautyMakeupView;
import com.fendavik.makeover.makeupeditor.widget.makeuplayer.BaseMakeupLayer;

import java.util.ArrayList;
import java.util.List;

public class PolylineLayer extends BaseMakeupLayer<BeautyMakeupView> {

    private Paint paint;

    /**
     * Polylines in bitmap coordinates after scaling; within this class only setScaledPoints adds
     * to it, by appending.
     */
    public ArrayList<ArrayList<PointF>> points;

    /**
     * Reused output buffers, one per point in points, overwritten with view positions on every
     * draw.
     */
    public ArrayList<ArrayList<PointF>> mappedPoints;


    public PolylineLayer(BeautyMakeupView beautyMakeupView) {
        super(beautyMakeupView);
        initPaint();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }


    /**
     * Writes the transformed position of anchor into point. The matrix is read on each call, so
     * the result reflects the view's transform at draw time.
     */
    private void mapPoint(PointF point, PointF anchor) {
        Matrix matrix = getView().getBitmapMatrix();
        float[] dst = new float[2];
        matrix.mapPoints(dst, new float[] {anchor.x, anchor.y});
        point.set(dst[0], dst[1]);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#f54040"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }



    private void drawPaths(Canvas canvas) {
        if (ListUtils.isEmpty(points)
            || ListUtils.isEmpty(mappedPoints)
            || ListUtils.isEmpty(points)) {
            return;
        }

        for (int i = 0; i < points.size(); i++) {
            ArrayList<PointF> polyline = points.get(i);
            ArrayList<PointF> mapppedPolyline = mappedPoints.get(i);

            Path path = new Path();

            // Index 0 starts the subpath and later points extend it. Mapping is redone on every
            // draw rather than cached.
            for (int j = 0; j < polyline.size(); j++) {
                PointF point = polyline.get(j);
                if (point == null) {
                    continue;
                }
                PointF mapppedPoint = mapppedPolyline.get(j);

                mapPoint(mapppedPoint, point);
                if (j == 0) {
                    path.moveTo(mapppedPoint.x, mapppedPoint.y);
                } else {
                    path.lineTo(mapppedPoint.x, mapppedPoint.y);
                }
            }

            canvas.drawPath(path, paint);

        }
    }




    @Override
    public void onDraw(Canvas canvas) {
        drawPaths(canvas);
    }


    /**
     * Each point is scaled by the integer factors. For example, (0.25, 0.5) with scalex 800 and
     * scaley 600 becomes (200, 300). Calls append, so two calls keep both sets, and an empty pls
     * returns with no change.
     */
    public void setScaledPoints(List<ArrayList<PointF>> pls, int scalex, int scaley) {
        if (ListUtils.isEmpty(pls)) {
            return;
        }
        if (points == null) {
            points = new ArrayList<>();
        }
        if (mappedPoints == null) {
            mappedPoints = new ArrayList<>();
        }


        for (ArrayList<PointF> pl : pls) {
            ArrayList<PointF> scaledpl = new ArrayList<>();
            ArrayList<PointF> mapppedpl = new ArrayList<>();
            for (PointF pointF : pl) {
                scaledpl.add(new PointF(pointF.x * scalex, pointF.y * scaley));
                mapppedpl.add(new PointF(0, 0));
            }
            points.add(scaledpl);
            mappedPoints.add(mapppedpl);
        }
    }


}
