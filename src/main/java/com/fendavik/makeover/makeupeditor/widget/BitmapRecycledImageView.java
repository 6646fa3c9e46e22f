package com.fendavik.makeover.makeupeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tolerates its bitmap being recycled elsewhere: a recycled bitmap is not drawn
 * (drawing it would throw), so the view simply shows nothing until a new picture is set.
 */
public class BitmapRecycledImageView extends ImageView {

    public BitmapRecycledImageView(Context context) {
        super(context);
    }

    public BitmapRecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapRecycledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isBitmapRecycled() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap != null && bitmap.isRecycled();
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isBitmapRecycled()) {
            return;
        }
        super.onDraw(canvas);
    }
}
