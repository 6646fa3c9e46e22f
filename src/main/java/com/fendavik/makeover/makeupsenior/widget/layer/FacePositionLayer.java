/*
 * Draws face points that are kept in picture pixels and maps them to the screen through the host
 * view's bitmap matrix. setPoints hands in the map and onDraw maps each point forward to draw it.
 * onTouchEvent picks the nearest point on ACTION_DOWN, moves it on ACTION_MOVE by mapping the
 * finger back through the inverted matrix, and lets go on ACTION_UP or ACTION_CANCEL. getPoints
 * reads the three named points back in a fixed order.
 */
package com.fendavik.makeover.makeupsenior.widget.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.fendavik.makeover.makeupcore.bean.PointBean;
import com.fendavik.makeover.makeupeditor.widget.makeuplayer.BaseMakeupLayer;
import com.fendavik.makeover.makeupeditor.widget.makeuplayer.BeautyMakeupBaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three face points placed by hand (left eye, right eye, mouth), in picture pixels. The user
 * drags a point with a finger; the first drag hides the tips.
 */
public class FacePositionLayer extends BaseMakeupLayer<BeautyMakeupBaseView> {

    public interface Callback {
        void hideTips();
    }

    public static final String LEFT_EYE = "POINT_ADJUST_LEFT_EYE";
    public static final String RIGHT_EYE = "POINT_ADJUST_RIGHT_EYE";
    public static final String MOUTH = "POINT_ADJUST_MOUTH";
    /**
     * Order of the list getPoints returns; each of the three keys must be present.
     */
    private static final String[] ORDER = {LEFT_EYE, RIGHT_EYE, MOUTH};

    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10 dp in pixels; it also gives the ring's stroke width and, times three, the hit distance in
     * nearest.
     */
    private final float radius;
    /**
     * Only values() is drawn and hit-tested, so points under other keys are drawn and draggable
     * but never returned by getPoints.
     */
    private HashMap<String, PointBean> points = new HashMap<>();
    /**
     * Point under the finger from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; null means the
     * current gesture moves nothing.
     */
    private PointBean dragging;
    private Callback callback;

    public FacePositionLayer(BeautyMakeupBaseView view) {
        super(view);
        // Example: density 3.0 gives a 30 px radius, a 7.5 px ring stroke and a 90 px hit
        // distance.
        radius = 10 * view.getResources().getDisplayMetrics().density;
        pointPaint.setColor(Color.parseColor("#FF4E7E"));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(radius / 4);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPoints(HashMap<String, PointBean> points) {
        // The map is kept by reference, so drags change the caller's PointBean objects directly;
        // null becomes an empty map so onDraw and nearest need no null check.
        this.points = points == null ? new HashMap<String, PointBean>() : points;
        getView().invalidate();
    }

    /**
     * Copies of the points in picture pixels, in the order left eye, right eye, mouth; null while
     * one is missing.
     */
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> list = new ArrayList<>(ORDER.length);
        for (String name : ORDER) {
            PointBean point = points.get(name);
            if (point == null) {
                // A missing key gives null rather than a shorter list.
                return null;
            }
            // New PointF objects, so changing the returned list does not move the drawn points.
            list.add(new PointF(point.x, point.y));
        }
        return list;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Maps picture pixels to view pixels; it is read on every draw, so zoom or pan of the host
        // view is followed.
        Matrix matrix = getView().getBitmapMatrix();
        float[] xy = new float[2];
        for (PointBean point : points.values()) {
            xy[0] = point.x;
            xy[1] = point.y;
            matrix.mapPoints(xy);
            // Filled dot first, then a white stroked ring on the same circle; the stroke is
            // centred on the radius.
            canvas.drawCircle(xy[0], xy[1], radius, pointPaint);
            canvas.drawCircle(xy[0], xy[1], radius, ringPaint);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Computed for every event but used only by ACTION_MOVE; it is null when the matrix cannot
        // be inverted.
        float[] xy = toPicture(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit-testing works in view pixels, so the raw event coordinates are passed, not
                // xy.
                dragging = nearest(event.getX(), event.getY());
                if (dragging != null && callback != null) {
                    // Runs on every ACTION_DOWN that lands on a point, not only the first one.
                    callback.hideTips();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null && xy != null) {
                    // The point is set exactly to the finger in picture pixels with no grab offset
                    // and no bounds check, so it jumps under the finger on the first move.
                    dragging.set(xy[0], xy[1]);
                    getView().invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                break;
            default:
                break;
        }
    }

    private float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // invert returns false for a singular matrix, for example one with zero scale; the move is
        // then ignored.
        if (!getView().getBitmapMatrix().invert(inverse)) {
            return null;
        }
        float[] xy = {x, y};
        inverse.mapPoints(xy);
        return xy;
    }

    /** The point within three radii of the touch, in view pixels. */
    private PointBean nearest(float x, float y) {
        Matrix matrix = getView().getBitmapMatrix();
        float[] xy = new float[2];
        PointBean best = null;
        // Only points closer than three radii can win; with a 30 px radius a point 89 px away is
        // picked and one 90 px away is not.
        float bestDistance = radius * 3;
        for (PointBean point : points.values()) {
            xy[0] = point.x;
            xy[1] = point.y;
            matrix.mapPoints(xy);
            float distance = (float) Math.hypot(xy[0] - x, xy[1] - y);
            // Strict less-than, so on a tie the point met first in the HashMap's iteration order
            // wins.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = point;
            }
        }
        return best;
    }
}
