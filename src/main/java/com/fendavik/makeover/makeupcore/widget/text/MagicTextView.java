package com.fendavik.makeover.makeupcore.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can draw an outline (stroke) around its text, under the fill.
 */
public class MagicTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;
    private boolean drawingStroke;
    private boolean showStroke = true;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        setStroke(width, strokeColor);
    }

    public void setStrokeColor(int color) {
        setStroke(strokeWidth, color);
    }

    /**
     * Turns the outline on or off without forgetting its width and colour.
     */
    public void setShowStroke(boolean show) {
        showStroke = show;
        invalidate();
    }

    /**
     * Draws the text in a synthetic bold (for fonts without a bold face).
     */
    public void setFakeBoldText(boolean bold) {
        getPaint().setFakeBoldText(bold);
        invalidate();
    }

    @Override
    public void invalidate() {
        // Colour switches while drawing the stroke must not schedule another draw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showStroke && strokeWidth > 0) {
            drawingStroke = true;
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(style);
            setTextColor(textColor);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
