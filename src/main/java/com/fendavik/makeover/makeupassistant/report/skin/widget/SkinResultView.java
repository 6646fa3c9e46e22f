/*
 * Draws the back picture of the current analysis, cropped around the face, with the skin findings
 * of the native result painted over it. setData decodes the picture at a reduced size and keeps
 * the result. onDraw builds one matrix from the cropped picture area to the view and reuses it in
 * drawRects and drawPaths, so every mark goes through the same mapping as the picture. The bitmap,
 * result, matrix and mark paint are shared state, and release frees the picture before each new
 * load.
 */
package com.fendavik.makeover.makeupassistant.report.skin.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.fendavik.makeover.makeupassistant.bean.SkinAnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.result.AssistantAnalysisResult;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the skin picture of the last analysis, cropped to the face, with the findings marked:
 * acne in red, spots in brown, blackheads in grey and lines (wrinkles, dark circles) in orange.
 */
public class SkinResultView extends View {

    /**
     * Longest side the shown picture is decoded at; the power-of-two sample chosen in setData
     * brings the file's longest side to this or below.
     */
    private static final int MAX_SIDE = 1024;
    /** Longest side of the picture the analysis worked on (see AnalysisRepository). */
    private static final int ANALYSIS_MAX_SIDE = 1280;

    private Bitmap bitmap;
    private SkinAnalysisNativeResult result;
    /**
     * Set at the start of each onDraw from the crop area to the view, then used by drawRects and
     * drawPaths, so those two are only right when called after it within the same draw.
     */
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused crop area in bitmap pixels, rewritten on every draw.
     */
    private final RectF source = new RectF();
    /** From analysis picture pixels to this view's picture pixels. */
    private float faceScale = 1f;

    public SkinResultView(Context context) {
        this(context, null);
    }

    public SkinResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3f);
    }

    /**
     * Reads the skin picture and marks of the repository's current analysis; without them the
     * view stays empty.
     */
    public void setData(AnalysisRepository repository) {
        // Frees the previous picture first so a reload never holds two bitmaps, and clears the old
        // result so a repository without one leaves no stale marks.
        release();
        if (repository == null) {
            return;
        }
        result = repository.getSkinAnalysisResult();
        AssistantAnalysisResult analysis = repository.getAnalysisResult();
        if (analysis != null && analysis.getExtend_data() != null) {
            String path = AssistantPaths.pictureFilePath(analysis.getExtend_data().getBack());
            if (!TextUtils.isEmpty(path)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the size, so the sample can be chosen before any pixel
                // memory is used.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // Both loops halve until the longest side fits, using integer division. For a
                // 2400-pixel side this loop goes 2400, 1200, 600 and picks 4, while the analysis
                // loop goes 2400, 1200 and picks 2, so faceScale is 2 / 4 = 0.5 and a face edge at
                // 400 in the analysis picture lands at 200 in the bitmap.
                while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                    sample *= 2;
                }
                int analysisSample = 1;
                while (Math.max(options.outWidth, options.outHeight) / analysisSample > ANALYSIS_MAX_SIDE) {
                    analysisSample *= 2;
                }
                faceScale = (float) analysisSample / sample;
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                // A new Options object is used because the first still has inJustDecodeBounds set.
                // A null decode leaves the view empty, since onDraw checks for it.
                bitmap = BitmapFactory.decodeFile(path, options);
            }
        }
        requestLayout();
        invalidate();
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        result = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height the view is square, taking its width as its height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing without a decoded picture that has not been recycled.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Crop to the face (with a margin) when its rectangle is known.
        source.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF face = result == null ? null : result.getFaceRect();
        // The face rectangle is in analysis picture pixels, so faceScale brings it to bitmap
        // pixels; a missing or empty rectangle keeps the whole bitmap as the crop.
        if (face != null && face.width() > 0 && face.height() > 0) {
            source.set(face.left * faceScale, face.top * faceScale, face.right * faceScale, face.bottom * faceScale);
            // Negative insets grow the area by 15% of its size on each side: a 200 by 300 face
            // becomes 260 by 390, which is then cut back to the bitmap bounds.
            source.inset(-source.width() * 0.15f, -source.height() * 0.15f);
            source.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        // CENTER fits the crop into the view with one scale factor for both axes and centres it;
        // because the whole bitmap is drawn through this matrix, picture around the crop can show
        // in any leftover bands.
        matrix.setRectToRect(source, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.save();
        // Bitmap areas and marks mapped outside the view are cut off by this clip; restore undoes
        // it.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (result != null) {
            // All rectangle marks are drawn before the line marks, so lines lie on top where they
            // cross.
            drawRects(canvas, result.getAcneAcneMarkRects(), Color.parseColor("#f54040"));
            drawRects(canvas, result.getFleckMarkRects(), Color.parseColor("#a0662e"));
            drawRects(canvas, result.getBlackHeadsRects(), Color.parseColor("#666666"));
            int lines = Color.parseColor("#ff9a3c");
            drawPaths(canvas, result.getLeftBlackEyePathPoints(), lines);
            drawPaths(canvas, result.getRightBlackEyePathPoints(), lines);
            drawPaths(canvas, result.getLeftCrowFeedPathPoints(), lines);
            drawPaths(canvas, result.getRightCrowFeedPathPoints(), lines);
            drawPaths(canvas, result.getLeftEyeWrinklePathPoints(), lines);
            drawPaths(canvas, result.getRightEyeWrinklePathPoints(), lines);
            drawPaths(canvas, result.getLeftNasolabialFoldsPath(), lines);
            drawPaths(canvas, result.getRightNasolabialFoldsPath(), lines);
            drawPaths(canvas, result.getForeHeadWrinklePathPoints(), lines);
        }
        canvas.restore();
    }

    /**
     * Each rectangle is read as fractions of the bitmap's width and height, scaled to bitmap
     * pixels, mapped to view pixels by the draw matrix and drawn as the oval inside it. One RectF
     * is reused for every entry, and null entries are skipped.
     */
    private void drawRects(Canvas canvas, List<RectF> rects, int color) {
        if (rects == null) {
            return;
        }
        markPaint.setColor(color);
        RectF mapped = new RectF();
        for (RectF rect : rects) {
            if (rect == null) {
                continue;
            }
            mapped.set(rect.left * bitmap.getWidth(), rect.top * bitmap.getHeight(), rect.right * bitmap.getWidth(),
                    rect.bottom * bitmap.getHeight());
            matrix.mapRect(mapped);
            canvas.drawOval(mapped, markPaint);
        }
    }

    /**
     * Each inner list is one polyline whose points are fractions of the bitmap size; every point
     * is scaled, mapped in place by the draw matrix and joined to the previous one. Null or empty
     * lines are skipped, and the shared mark paint takes this call's colour.
     */
    private void drawPaths(Canvas canvas, List<ArrayList<PointF>> paths, int color) {
        if (paths == null) {
            return;
        }
        markPaint.setColor(color);
        float[] point = new float[2];
        for (List<PointF> line : paths) {
            if (line == null || line.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < line.size(); i++) {
                point[0] = line.get(i).x * bitmap.getWidth();
                point[1] = line.get(i).y * bitmap.getHeight();
                matrix.mapPoints(point);
                if (i == 0) {
                    path.moveTo(point[0], point[1]);
                } else {
                    path.lineTo(point[0], point[1]);
                }
            }
            canvas.drawPath(path, markPaint);
        }
    }
}
