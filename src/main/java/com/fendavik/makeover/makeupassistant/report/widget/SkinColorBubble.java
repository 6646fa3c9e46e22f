/*
 * Draws six fixed skin colour circles in equal cells across the padded width and enlarges and
 * rings the one at the stored level; setSkinColorLevel stores a checked index and redraws.
 */
package com.fendavik.makeover.makeupassistant.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of skin colour swatches from fair to deep; the swatch of the user's level is drawn larger
 * with a ring around it.
 */
public class SkinColorBubble extends View {

    private static final int[] COLORS = {
            Color.parseColor("#fbe3d6"), Color.parseColor("#f4d0b5"), Color.parseColor("#e8b78f"),
            Color.parseColor("#d39a6a"), Color.parseColor("#a8714a"), Color.parseColor("#6e4630")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Index into COLORS; -1 marks none. */
    private int level = -1;

    public SkinColorBubble(Context context) {
        this(context, null);
    }

    public SkinColorBubble(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#333333"));
        // Ring width is 2 density-independent pixels, converted with the screen density.
        ringPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /**
     * Marks the level, 0 (fairest) to 5; other values mark none.
     */
    public void setSkinColorLevel(int level) {
        // Out-of-range values such as 6 or -3 become -1, which matches no index in onDraw, so no
        // swatch is ringed.
        this.level = level >= 0 && level < COLORS.length ? level : -1;
        invalidate();
    }

    public int getSkinColorLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view with no room left after padding draws nothing.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cell = (float) width / COLORS.length;
        // The radius fits the smaller of cell width and height. At 600 by 80 with no padding,
        // cells are 100 wide and the radius is 40, with centres at 50, 150 and so on; the chosen
        // swatch is drawn at 36 and the others at 24.
        float radius = Math.min(cell, height) / 2f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < COLORS.length; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            paint.setColor(COLORS[i]);
            if (i == level) {
                canvas.drawCircle(cx, cy, radius * 0.9f, paint);
                canvas.drawCircle(cx, cy, radius * 0.9f, ringPaint);
            } else {
                canvas.drawCircle(cx, cy, radius * 0.6f, paint);
            }
        }
    }
}
