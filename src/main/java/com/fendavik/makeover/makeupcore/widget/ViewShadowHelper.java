package com.fendavik.makeover.makeupcore.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Gives a view a rounded background with a soft drop shadow.
 */
public class ViewShadowHelper {

    private ViewShadowHelper() {
    }

    /**
     * @param bgColor      background colour
     * @param cornerRadius corner radius (px)
     * @param shadowColor  shadow colour
     * @param shadowRadius blur radius of the shadow (px)
     * @param dx           horizontal shadow offset (px)
     * @param dy           vertical shadow offset (px)
     */
    public static void applyShadow(View view, int bgColor, float cornerRadius, int shadowColor, float shadowRadius,
                                   float dx, float dy) {
        if (view == null) {
            return;
        }
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, cornerRadius, shadowColor, shadowRadius, dx, dy));
    }

    private static final class ShadowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final float cornerRadius;
        private final float inset;

        ShadowDrawable(int bgColor, float cornerRadius, int shadowColor, float shadowRadius, float dx, float dy) {
            this.cornerRadius = cornerRadius;
            this.inset = shadowRadius + Math.max(Math.abs(dx), Math.abs(dy));
            paint.setColor(bgColor);
            paint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            rect.inset(inset, inset);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
