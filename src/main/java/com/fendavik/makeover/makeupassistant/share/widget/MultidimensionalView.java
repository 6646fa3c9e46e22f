/*
 * Draws a radar chart with one axis per Dimension constant, in declaration order. setDimensionData
 * turns a name-keyed map into fractions in the scores array, and onDraw draws four grid rings, the
 * axes with their labels, and the filled score polygon. polygon and angle share one angle rule, so
 * grid, axes and score corners line up.
 */
package com.fendavik.makeover.makeupassistant.share.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fendavik.makeover.makeupassistant.report.model.Dimension;

import java.util.Map;

/**
 * A radar chart of the skin analysis dimensions: one axis per Dimension, labelled with its name,
 * and the score 0 to 100 of each drawn along it.
 */
public class MultidimensionalView extends View {

    private static final int RINGS = 4;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One fraction from 0 to 1 per Dimension, in values() order; all zero until data is set.
     */
    private final float[] scores = new float[Dimension.values().length];

    public MultidimensionalView(Context context) {
        this(context, null);
    }

    public MultidimensionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.parseColor("#e0e0e0"));
        gridPaint.setStrokeWidth(density);
        areaPaint.setColor(Color.parseColor("#66ff7d9c"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#ff7d9c"));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Scores by Dimension name; missing names score 0 and values are kept within 0 to 100.
     */
    public void setDimensionData(Map<String, Integer> data) {
        Dimension[] dimensions = Dimension.values();
        for (int i = 0; i < dimensions.length; i++) {
            Integer value = data == null ? null : data.get(dimensions[i].name());
            // Scores are clamped, then divided: 130 becomes 1.0, 45 becomes 0.45 and -5 becomes 0.
            scores[i] = value == null ? 0f : Math.max(0, Math.min(100, value)) / 100f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = scores.length;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves two and a half text sizes between the chart and the nearer view edge for the
        // labels; a view too small for that draws nothing.
        float radius = Math.min(getWidth(), getHeight()) / 2f - textPaint.getTextSize() * 2.5f;
        if (radius <= 0) {
            return;
        }
        for (int ring = 1; ring <= RINGS; ring++) {
            // Rings at a quarter, half, three quarters and the full radius, each a polygon with
            // its corners on the axes.
            canvas.drawPath(polygon(cx, cy, radius * ring / RINGS, null), gridPaint);
        }
        Dimension[] dimensions = Dimension.values();
        for (int i = 0; i < count; i++) {
            double angle = angle(i, count);
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            canvas.drawLine(cx, cy, x, y, gridPaint);
            float lx = cx + (float) ((radius + textPaint.getTextSize() * 1.4f) * Math.cos(angle));
            // Labels sit 1.4 text sizes beyond the axis end, and a third of the text size is added
            // because drawText places the baseline, not the middle, at y.
            float ly = cy + (float) ((radius + textPaint.getTextSize() * 1.4f) * Math.sin(angle)) + textPaint.getTextSize() / 3f;
            canvas.drawText(dimensions[i].getName(), lx, ly, textPaint);
        }
        Path area = polygon(cx, cy, radius, scores);
        canvas.drawPath(area, areaPaint);
        // The same path is filled, then outlined.
        canvas.drawPath(area, linePaint);
    }

    private Path polygon(float cx, float cy, float radius, float[] values) {
        Path path = new Path();
        int count = scores.length;
        for (int i = 0; i < count; i++) {
            // With null values every corner sits at the full radius, giving a grid ring; with
            // scores each corner is pulled in to its fraction of the radius.
            float r = values == null ? radius : radius * values[i];
            double angle = angle(i, count);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    /** The first axis points up; the others follow clockwise. */
    private static double angle(int index, int count) {
        // With five axes, for example, each step is 72 degrees, starting at -90 degrees.
        return -Math.PI / 2 + 2 * Math.PI * index / count;
    }
}
