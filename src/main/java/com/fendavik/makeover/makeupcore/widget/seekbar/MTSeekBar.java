package com.fendavik.makeover.makeupcore.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that can show its progress from the middle: in center-start mode the track between the
 * middle and the thumb is drawn with the center-start drawable, so values below half read as
 * negative and values above as positive.
 */
public class MTSeekBar extends SeekBar {

    private boolean centerStartProgress;
    @Nullable
    private Drawable centerStartDrawable;
    private final Rect centerRect = new Rect();

    public MTSeekBar(Context context) {
        super(context);
    }

    public MTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCenterStartProgress(boolean centerStart) {
        if (this.centerStartProgress != centerStart) {
            this.centerStartProgress = centerStart;
            invalidate();
        }
    }

    public boolean isCenterStartProgress() {
        return centerStartProgress;
    }

    /**
     * The drawable (or colour) of the part between the middle and the thumb.
     */
    public void setCenterStartProgressDrawable(@DrawableRes int resId) {
        this.centerStartDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!centerStartProgress || centerStartDrawable == null || getMax() <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The normal progress is hidden by drawing the track at level 0, then the middle part is
        // drawn over it, then the thumb.
        Drawable progress = getProgressDrawable();
        int saved = progress != null ? progress.getLevel() : 0;
        if (progress != null) {
            progress.setLevel(0);
        }
        super.onDraw(canvas);
        if (progress != null) {
            progress.setLevel(saved);
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int center = getPaddingLeft() + width / 2;
        int thumbX = getPaddingLeft() + width * getProgress() / getMax();
        int trackHeight = Math.max(2, getHeight() / 10);
        int top = getHeight() / 2 - trackHeight / 2;
        centerRect.set(Math.min(center, thumbX), top, Math.max(center, thumbX), top + trackHeight);
        centerStartDrawable.setBounds(centerRect);
        centerStartDrawable.draw(canvas);
        Drawable thumb = getThumb();
        if (thumb != null) {
            int count = canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restoreToCount(count);
        }
    }
}
