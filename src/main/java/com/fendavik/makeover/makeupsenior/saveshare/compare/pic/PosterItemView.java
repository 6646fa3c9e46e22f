/*
 * Draws one picture of the before/after poster, cropped to fill the view, and paints its label
 * centred near the bottom over the image. setLabel stores the text and asks for a redraw.
 */
package com.fendavik.makeover.makeupsenior.saveshare.compare.pic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One half of the poster: a picture with its label ("Before" or "After") at the bottom.
 */
public class PosterItemView extends ImageView {
    /**
     * Anti-aliased white text with a black shadow so the label stays readable on light and dark
     * photos alike. The 14sp size is scaled with the user's font setting.
     */
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;

    public PosterItemView(Context context) {
        this(context, null);
    }

    public PosterItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setShadowLayer(4f, 0f, 0f, Color.BLACK);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label != null) {
            // The baseline sits one text size above the bottom edge. At a height of 600 and a 42px
            // text size it is drawn at y 558, centred on x = width / 2.
            canvas.drawText(label, getWidth() / 2f, getHeight() - labelPaint.getTextSize(), labelPaint);
        }
    }
}
