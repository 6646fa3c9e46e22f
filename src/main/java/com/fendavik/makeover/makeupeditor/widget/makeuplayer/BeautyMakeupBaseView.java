/*
 * Shows a picture through a single matrix built from two parts. baseMatrix fits the picture,
 * centred and turned by rotation, into the view width and the display height. userMatrix adds the
 * user's pinch zoom and drag on top, in view coordinates. updateBaseMatrix rebuilds the fit and
 * then calls updateMatrix, which recomposes bitmapMatrix; this happens again whenever the size,
 * picture, rotation or display height changes. Touches feed the scale detector, the drag, the
 * glass position and then every layer. Drawing paints the picture, then the layers in insertion
 * order, then the magnifier while the glass is on and a finger is down.
 */
package com.fendavik.makeover.makeupeditor.widget.makeuplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows a picture fitted into the view (or into a shorter display height), lets the user pinch to
 * zoom and drag it, and draws named layers over it. With the glass on, a magnified copy of the
 * area under the finger is drawn in the top left corner while touching.
 */
public class BeautyMakeupBaseView extends View {

    public interface Listener {
        /**
         * The user started touching the picture.
         */
        void onPreviewStart();

        /**
         * The picture's transform changed, so layers that keep view coordinates must refresh.
         */
        void refreshFaceLayer();
    }

    /**
     * Upper bound on the user zoom over the fitted size, enforced by the pinch and by focusFace;
     * both also keep the zoom at 1 or more.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * The glass shows the area around the finger at twice its on-screen size.
     */
    private static final float GLASS_ZOOM = 2f;

    private Bitmap bitmap;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    /**
     * Maps the picture into the view: baseMatrix first, then userMatrix. Only updateMatrix writes
     * it.
     */
    private final Matrix bitmapMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint glassBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Insertion order sets the order in which layers draw and get touches. Putting a key that
     * already exists replaces that layer in its old place.
     */
    private final LinkedHashMap<String, BaseMakeupLayer> layers = new LinkedHashMap<>();
    private final ScaleGestureDetector scaleDetector;
    private float rotation;
    /**
     * A value of 0 or less means no limit, so the whole view height is the display area.
     */
    private int displayHeight = -1;
    private boolean supportGlass;
    private boolean touching;
    private float touchX;
    private float touchY;
    private float lastX;
    private float lastY;
    private Listener listener;
    private long animationTime = 300L;

    public BeautyMakeupBaseView(Context context) {
        this(context, null);
    }

    public BeautyMakeupBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyMakeupBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        glassBorderPaint.setStyle(Paint.Style.STROKE);
        glassBorderPaint.setColor(Color.WHITE);
        glassBorderPaint.setStrokeWidth(3f);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the factor so the user zoom ends within 1..MAX_SCALE. At 3x, a factor of
                // 1.5 would reach 4.5, so it becomes 4/3 and the zoom ends at exactly 4.
                if (current * factor > MAX_SCALE) {
                    factor = MAX_SCALE / current;
                } else if (current * factor < 1f) {
                    factor = 1f / current;
                }
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                updateMatrix();
                return true;
            }
        });
    }

    public void setBeautyMakeupViewListener(Listener listener) {
        this.listener = listener;
    }

    public void setIsSupportGlass(boolean supportGlass) {
        this.supportGlass = supportGlass;
    }

    /**
     * Shows a new picture; resetTransform drops the user's zoom and rotation.
     */
    public void setBitmap(Bitmap bitmap, boolean resetTransform) {
        this.bitmap = bitmap;
        if (resetTransform) {
            userMatrix.reset();
            rotation = 0f;
        }
        // The fit depends on the picture size, so it is rebuilt even when the user transform is
        // kept.
        updateBaseMatrix();
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Maps picture coordinates to view coordinates.
     */
    public Matrix getBitmapMatrix() {
        // Returns the live matrix, which every later transform change overwrites in place.
        return bitmapMatrix;
    }

    /**
     * A picture rectangle in view coordinates (the bounds, when rotated).
     */
    public RectF mapRect(RectF rect) {
        RectF mapped = new RectF();
        bitmapMatrix.mapRect(mapped, rect);
        return mapped;
    }

    /**
     * Fits the picture into the top height pixels of the view; a negative height uses the whole
     * view.
     */
    public void adjustDisplayHeight(float height, boolean resetTransform) {
        // The cast truncates, so 1200.7 becomes 1200.
        displayHeight = (int) height;
        if (resetTransform) {
            userMatrix.reset();
        }
        updateBaseMatrix();
        invalidate();
    }

    /**
     * Drops the user's zoom and keeps the rotation.
     */
    public void reset() {
        userMatrix.reset();
        // Only redraws; unlike the other transform changes, it does not tell the listener.
        updateMatrix();
    }

    /**
     * Drops the user's zoom; fit refits the picture and rotation sets the picture rotation in
     * degrees.
     */
    public void resetTransform(boolean animate, boolean fit, float rotation) {
        userMatrix.reset();
        this.rotation = rotation;
        if (fit) {
            updateBaseMatrix();
        } else {
            updateBaseMatrix();
        }
        notifyTransformChanged();
    }

    /**
     * Turns the picture by degrees; fit refits it afterwards.
     */
    public void rotate(boolean animate, boolean fit, float degrees) {
        // Animates only when the duration is above 1 ms and no refit is asked for. A refitting
        // turn always happens at once.
        if (animate && animationTime > 1 && !fit) {
            // The turn is shown over animationTime ms.
            final float start = rotation;
            android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0f, degrees);
            animator.setDuration(animationTime);
            animator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                    // Each frame sets the angle from the start angle, not from the previous frame,
                    // so frames can't add up error. The fit is rebuilt on every frame, while the
                    // user zoom stays as it was.
                    rotation = (start + (float) animation.getAnimatedValue()) % 360f;
                    updateBaseMatrix();
                    notifyTransformChanged();
                }
            });
            animator.start();
            return;
        }
        // Java's % keeps the sign, so -90 stays -90 and 450 becomes 90. updateBaseMatrix compares
        // the absolute value.
        rotation = (rotation + degrees) % 360f;
        if (fit) {
            userMatrix.reset();
            updateBaseMatrix();
        } else {
            updateBaseMatrix();
        }
        notifyTransformChanged();
    }

    /**
     * Zooms so the face fills about half of the display area. The rectangle is in picture pixels,
     * or in 0..1 of the picture size when all its values are at most 1.
     */
    /**
     * Duration of animated turns in ms; 1 or less shows them at once.
     */
    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void focusFace(RectF face) {
        if (face == null || bitmap == null || face.isEmpty()) {
            return;
        }
        RectF rect = new RectF(face);
        // Normalised input is scaled up: (0.25, 0.25, 0.5, 0.5) on a 1000x800 picture becomes
        // (250, 200, 500, 400).
        if (rect.right <= 1f && rect.bottom <= 1f) {
            rect.set(rect.left * bitmap.getWidth(), rect.top * bitmap.getHeight(),
                    rect.right * bitmap.getWidth(), rect.bottom * bitmap.getHeight());
        }
        // The user zoom is cleared first so that mapRect gives the face within the plain fitted
        // picture.
        userMatrix.reset();
        updateMatrix();
        RectF mapped = mapRect(rect);
        float areaWidth = getWidth();
        float areaHeight = displayHeight > 0 ? Math.min(displayHeight, getHeight()) : getHeight();
        if (mapped.width() <= 0 || mapped.height() <= 0 || areaWidth <= 0 || areaHeight <= 0) {
            return;
        }
        // Example: a 240x180 face in a 1080x1920 area gives min(4.5, 10.67) x 0.5 = 2.25, which is
        // then clamped to 1..MAX_SCALE.
        float scale = Math.min(areaWidth / mapped.width(), areaHeight / mapped.height()) * 0.5f;
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        // Scaling about the face centre leaves that centre where it is; the translate then moves
        // it to the middle of the display area.
        userMatrix.postScale(scale, scale, mapped.centerX(), mapped.centerY());
        userMatrix.postTranslate(areaWidth / 2f - mapped.centerX(), areaHeight / 2f - mapped.centerY());
        updateMatrix();
        notifyTransformChanged();
    }

    public void addLayer(String key, BaseMakeupLayer layer) {
        layers.put(key, layer);
        invalidate();
    }

    public void removeLayer(String key) {
        layers.remove(key);
        invalidate();
    }

    /**
     * Forgets the picture and the layers.
     */
    public void release() {
        bitmap = null;
        layers.clear();
        listener = null;
        invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // userMatrix only ever gets uniform scales and translations, so this length equals its
        // scale factor.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    private void notifyTransformChanged() {
        invalidate();
        if (listener != null) {
            listener.refreshFaceLayer();
        }
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        // With no picture, or before layout, the fit stays the identity. onSizeChanged rebuilds it
        // once the view has a size.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float areaWidth = getWidth();
            float areaHeight = displayHeight > 0 ? Math.min(displayHeight, getHeight()) : getHeight();
            // A quarter turn swaps the sides used for the fit. A 1000x2000 picture in a 1080x1920
            // view fits at 0.96 when upright and at min(1080/2000, 1920/1000) = 0.54 when turned
            // 90 degrees.
            boolean sideways = Math.abs(rotation % 180f) == 90f;
            float bitmapWidth = sideways ? bitmap.getHeight() : bitmap.getWidth();
            float bitmapHeight = sideways ? bitmap.getWidth() : bitmap.getHeight();
            float scale = Math.min(areaWidth / bitmapWidth, areaHeight / bitmapHeight);
            // The picture is centred on the origin first so that the turn and the scale happen
            // about its centre; it is then moved to the middle of the display area.
            baseMatrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            baseMatrix.postRotate(rotation);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(areaWidth / 2f, areaHeight / 2f);
        }
        updateMatrix();
    }

    private void updateMatrix() {
        bitmapMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so pinch and drag work in view
        // coordinates.
        bitmapMatrix.postConcat(userMatrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so the isInProgress check below already knows about
        // a running pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                if (listener != null) {
                    listener.onPreviewStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag needs one finger, no pinch and a zoom above 1. lastX and lastY are
                // updated even without a drag, so the picture doesn't jump when a pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentScale() > 1f) {
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    updateMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        // Kept for the glass, which centres on the latest finger position.
        touchX = event.getX();
        touchY = event.getY();
        // Iterates a copy, so a layer may add or remove layers while it handles the event.
        for (BaseMakeupLayer layer : new ArrayList<>(layers.values())) {
            layer.onTouchEvent(event);
        }
        invalidate();
        // Always consumes the event, so this view keeps getting the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        // The picture is drawn only when it is set and not recycled, since drawing a recycled
        // bitmap throws.
        if (supportGlass && touching && bitmap != null && !bitmap.isRecycled()) {
            drawGlass(canvas);
        }
    }

    private void drawContent(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        }
        // Iterates a copy, for the same reason as the touch dispatch.
        List<BaseMakeupLayer> current = new ArrayList<>(layers.values());
        for (BaseMakeupLayer layer : current) {
            layer.onDraw(canvas);
        }
    }

    private void drawGlass(Canvas canvas) {
        // Example: a 1080x1920 view gives a radius of 135, with the centre at (151, 151).
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        float centerX = radius + 16f;
        float centerY = radius + 16f;
        Path clip = new Path();
        clip.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        // The circle is filled black first, so the unmagnified picture doesn't show through the
        // magnified one.
        canvas.drawColor(Color.BLACK);
        canvas.translate(centerX, centerY);
        canvas.scale(GLASS_ZOOM, GLASS_ZOOM);
        // These three transforms map the touch point to the glass centre and draw a point d away
        // at 2d, so the glass shows a circle of half its radius around the finger.
        canvas.translate(-touchX, -touchY);
        drawContent(canvas);
        canvas.restore();
        // The border is drawn after restore so the clip doesn't cut it.
        canvas.drawCircle(centerX, centerY, radius, glassBorderPaint);
    }
}
