/*
 * Keeps a single-line TextView's text within its width by re-running refit after each layout and
 * text change, stepping the size down from the size held at construction.
 */
package com.fendavik.makeover.makeupcore.widget.text;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size (down to half) until the text fits its width.
 */
public class AutofitTextView extends TextView {
    private float maxTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutofitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        // The starting size is recorded once here; refit always measures from it, so text can grow
        // back after it gets shorter.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    private void refit() {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        CharSequence text = getText();
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        float min = maxTextSize / 2f;
        paint.setTextSize(size);
        // Steps down 1px at a time on a copy of the paint: text 300px wide at 40px in a 250px
        // space shrinks to 33px, where it measures about 247.5px.
        while (size > min && paint.measureText(text, 0, text.length()) > available) {
            size -= 1f;
            paint.setTextSize(size);
        }
        // Skipping near-equal sizes stops setTextSize from requesting another layout that would
        // run refit again.
        if (Math.abs(getTextSize() - size) > 0.5f) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
