/*
 * Builds the render data for a product color on a chosen shape by working out a part position, a
 * color string and an intensity percentage, then passing them to PartShapeResolver, which loads
 * the shape material and returns the result. It loads no material itself.
 */
package com.fendavik.makeover.makeuptry.mirror.resolver;

import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.EyeBrow;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;

public class ColorShapeResolver extends PlistResolver<ColorShapeResolver.ColorShapeParams, ResolveResult> {

    public static class ColorShapeParams {
        private ProductColor color;
        private ProductShape shape;

        public ColorShapeParams(ProductColor color, ProductShape shape) {
            this.color = color;
            this.shape = shape;
        }
    }

    private static final String tag = "Debug_" + ColorShapeResolver.class.getSimpleName();

    @Override
    public ResolveResult resolve(ColorShapeParams colorShapeParams) {
        ProductColor productColor = colorShapeParams.color;
        ProductShape productShape = colorShapeParams.shape;

        // The category id is parsed as a long and narrowed to int; PartShapeResolver maps this
        // value to a PartPosition and stops when that is UNKNOWN.
        int partPositionValue = (int) ParseUtils.parseLong(productColor.getCategory_id());

        // The effect color is preferred; the plain color is used only when the effect color is
        // null or empty.
        String productColorValue = productColor.getEffect_color();
        if (TextUtils.isEmpty(productColorValue)) productColorValue = productColor.getColor();

        long shapeId = productShape.getId();

        List<EyeBrow> eyeBrows = null;
        // getEyebrow is guarded, so an exception here leaves the list null and the intensity stays
        // at 100.
        try {
            eyeBrows = productColor.getEyebrow();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Percentage default; PartShapeResolver divides it by 100, so 100 gives alpha 1.0.
        int intensity = 100;
        if (eyeBrows != null)
            for (EyeBrow eyeBrow : eyeBrows) {
                // The first eyebrow entry whose id equals the shape id wins. A pre-intensity of 0
                // falls back to its intensity: pre 0 and intensity 60 give 60, which becomes alpha
                // 0.6.
                if (eyeBrow.getId() == shapeId) {
                    int pre_intensity = eyeBrow.getPre_intensity();
                    if (pre_intensity == 0) pre_intensity = eyeBrow.getIntensity();
                    intensity = pre_intensity;
                    break;
                }
            }

        Debug.c(tag, "ColorShapeResolver start resolve:colorId=" + productColor.getColor_id() + ",name=" + productColor.getName() + ",shapeId=" + shapeId);
        PartShapeResolver partShapeResolver = new PartShapeResolver();
        return partShapeResolver.resolve(new PartShapeResolver.PartShapeParams(partPositionValue, productColorValue, shapeId, intensity));
    }
}
