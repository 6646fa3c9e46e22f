/*
 * Draws a circular progress indicator: the full ring in ringPaint, then an arc in progressPaint
 * that sweeps clockwise from the top in proportion to progress over max. The setters store their
 * value and invalidate, so the next onDraw picks it up.
 */
package com.fendavik.makeover.makeupcore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round download progress: a faint full ring with the progress drawn over it as an arc that
 * starts at the top and runs clockwise. Progress is in percent.
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints share a 2.5 dp stroke, for example 7.5 px at density 3.
        float stroke = 2.5f * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // With max 100, 150 becomes 100 and -5 becomes 0; an unchanged value skips the redraw.
        int clamped = Math.max(0, Math.min(max, progress));
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        // At least 1, so the sweep in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke so the ring's outer edge stays inside the padded area instead
        // of being cut off at the view edge.
        float half = progressPaint.getStrokeWidth() / 2;
        arcRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawOval(arcRect, ringPaint);
        // -90 degrees is twelve o'clock; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
    }
}
