/*
 * Builds the two fixed lip shapes, thick and thin, as ProductShape objects whose thumbnail is a
 * drawable resource id stored as a string. Their ids are the constants -3 (thick) and -2 (thin),
 * and TryOnAnalytics compares shape ids against those same numbers to label them.
 */
package com.fendavik.makeover.makeuptry.mirror.tryon;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeuptry.R;

public class ShapeFactory {

    @NonNull
    public static ProductShape createThickShape() {
        ProductShape shape = new ProductShape();
        shape.setThumbnail(String.valueOf(R.drawable.try_makeup_lips_shape_thick_ic));
        shape.setId(-3L);
        return shape;
    }

    @NonNull
    public static ProductShape createThinShape() {
        ProductShape shape = new ProductShape();
        shape.setThumbnail(String.valueOf(R.drawable.try_makeup_lips_shape_thin_ic));
        shape.setId(-2L);
        return shape;
    }
}
