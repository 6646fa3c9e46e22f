/*
 * Loads the eyeshadow material for a shape and writes up to three colors into it: a first color, a
 * second color only when the product has exactly two, and a sequins color from the product's light
 * color and gloss alpha. Per-color intensities come from the eyebrow entry whose id matches the
 * shape id. Every early exit returns a result marked ready with no plists, while success returns
 * the single material in the plist list.
 */
package com.fendavik.makeover.makeuptry.mirror.resolver;

import android.graphics.Color;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.EyeshadowPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor;
import com.fendavik.makeover.makeupcore.bean.EyeBrow;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class EyeShadowResolver extends PlistResolver<EyeShadowResolver.EyeShadowParams, ResolveResult> {

    private static final String tag = "b";

    public static class EyeShadowParams {
        private ProductColor color;
        private ProductShape shape;

        public EyeShadowParams(ProductColor color, ProductShape shape) {
            this.color = color;
            this.shape = shape;
        }
    }

    @Override
    public ResolveResult resolve(EyeShadowParams eyeShadowParams) {
        ProductColor productColor = eyeShadowParams.color;
        ProductShape productShape = eyeShadowParams.shape;

        ResolveResult result = new ResolveResult();
        List<PlistData> makeupDataList = new ArrayList<>();

        long shapeId = productShape.getId();

        // The material path is keyed by the eye-shadow part and the shape id; the product color
        // plays no part in which material loads.
        String eyeShadowShapePath = com.fendavik.makeover.makeupeditor.util.MaterialPathUtil.getShapeMaterialPath(PartPosition.EYE_SHADOW, shapeId);
        // The cast assumes the loader returns an EyeshadowPlistData for this type; any other type
        // would throw ClassCastException.
        EyeshadowPlistData eyeshadowPlistData = (EyeshadowPlistData) MaterialLoader.loadItem(PartPosition.EYE_SHADOW.getARPlistDataType(), eyeShadowShapePath);
        if (!isExtraValid(eyeshadowPlistData)) {
            Debug.b(tag, "resolve()... parseError(shape material lost)");
            result.setReady(true);
            return result;
        }
        // Unlike ColorShapeResolver, this call is not guarded, so an exception from getEyebrow
        // propagates out of resolve.
        List<EyeBrow> eyeBrows = productColor.getEyebrow();
        List<String> intensities = null;
        if (eyeBrows != null) {
            for (EyeBrow eyeBrow : eyeBrows) {
                // When no entry matches the shape id, intensities stays null and the intensities
                // check below ends the call.
                if (eyeBrow.getId() == shapeId) {
                    intensities = eyeBrow.getPre_intensities();
                    break;
                }
            }
        }

        List<String> colors = productColor.getColors();
        if (colors == null || colors.isEmpty()) {
            Debug.b(tag, "resolve()... colors is null or empty");
            result.setReady(true);
            return result;
        }

        if (intensities == null || intensities.isEmpty()) {
            Debug.b(tag, "resolve()... intensities is null or empty");
            result.setReady(true);
            return result;
        }

        // Exactly one intensity per color is required; for example, two colors with one intensity
        // returns early with nothing applied.
        if (intensities.size() != colors.size()) {
            Debug.b(tag, "resolve()... intensities.size no equal colors's");
            result.setReady(true);
            return result;
        }

        String firstColorValue = colors.get(0);
        // Intensities are percentage strings: "80" becomes alpha 0.8 in applyColor.
        int firstAlpha = ParseUtils.parseInt(intensities.get(0), 100);
        applyColor(eyeshadowPlistData, com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor.FIRST, firstColorValue, firstAlpha);

        // Only a list of exactly two colors applies a second color; with three or more, only the
        // first is used.
        if (colors.size() == 2) {
            String secondColorValue = colors.get(1);
            int secondAlpha = ParseUtils.parseInt(intensities.get(1), 100);
            applyColor(eyeshadowPlistData, com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor.SECOND, secondColorValue, secondAlpha);
        }

        // The sequins color is written on every successful path; an unparseable light color leaves
        // it fully transparent through applyColor.
        applyColor(eyeshadowPlistData, com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor.SEQUINS, productColor.getLightColorRGBA(), productColor.getGlossAlpha());

        makeupDataList.add(eyeshadowPlistData);
        Debug.c(tag, "resolve()... parse success,makeupDataList.size()=" + makeupDataList.size());
        result.setPlists(makeupDataList);
        return result;
    }

    /**
     * Writes the color even when parsing fails, leaving it fully transparent {0, 0, 0, 0}. For
     * example, "#336699" with alpha 50 gives {0.2, 0.4, 0.6, 0.5}.
     */
    private void applyColor(EyeshadowPlistData eyeshadowPlistData, com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor showType, String colorStringValue, int alpha) {
        // The starting alpha of 1 is always replaced: by alpha/100 when parsing succeeds, or by 0
        // when parseColor throws, since only that call can fail.
        float[] colorAlphaArray = new float[]{0, 0, 0, 1};
        try {
            int intColor = Color.parseColor(colorStringValue);
            int r = Color.red(intColor);
            int g = Color.green(intColor);
            int b = Color.blue(intColor);
            colorAlphaArray[0] = r / 255f;
            colorAlphaArray[1] = g / 255f;
            colorAlphaArray[2] = b / 255f;
            colorAlphaArray[3] = alpha / 100f;

        } catch (Exception e) {
            e.printStackTrace();
            colorAlphaArray[3] = 0;
        }
        eyeshadowPlistData.setColor(showType, colorAlphaArray);
    }
}
