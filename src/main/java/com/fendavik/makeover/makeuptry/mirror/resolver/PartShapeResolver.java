/*
 * Turns a part position value, a color string, a shape id and an opacity percentage into one
 * render data item. It maps the value to a PartPosition, loads that part's shape material, writes
 * the parsed RGB with alpha 1 as color values, and sets the opacity as the material's alpha.
 * ColorShapeResolver builds these params. Of the three failure paths, only a missing material
 * marks the result ready; an unknown part or an unparseable color returns it without calling
 * setReady.
 */
package com.fendavik.makeover.makeuptry.mirror.resolver;

import android.graphics.Color;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class PartShapeResolver extends PlistResolver<PartShapeResolver.PartShapeParams, ResolveResult> {

    public static class PartShapeParams {
        private int partPositionValue;
        private String effectColor;
        private long shapeId;
        /**
         * Percentage; resolve divides it by 100 into the material's alpha.
         */
        private int shapeOpacity;

        public PartShapeParams(int partPositionValue, String effectColor, long shapeId, int shapeOpacity) {
            this.partPositionValue = partPositionValue;
            this.effectColor = effectColor;
            this.shapeId = shapeId;
            this.shapeOpacity = shapeOpacity;
        }
    }

    private static final String tag = "Debug_" + PartShapeResolver.class.getSimpleName();

    @Override
    public ResolveResult resolve(PartShapeParams partShapeParams) {
        int partPositionValue = partShapeParams.partPositionValue;
        String effectRgbColor = partShapeParams.effectColor;
        long shapeId = partShapeParams.shapeId;
        int shapeOpacity = partShapeParams.shapeOpacity;
        Debug.c(tag, "resolve()... partPositionValue = [" + partPositionValue + "], effectRgbColor = ["
                + effectRgbColor + "], shapeId = [" + shapeId + "], shapeOpacity = [" + shapeOpacity + "]");

        ResolveResult result = new ResolveResult();
        List<PlistData> makeupDataList = new ArrayList<>();

        // Values that PartPosition.get maps to UNKNOWN stop here, before any material is loaded.
        PartPosition partPosition = PartPosition.get(partPositionValue);
        if (partPosition == PartPosition.UNKNOWN) {
            Debug.b(tag, "resolve()... parseError(unknown partPositionValue)");
            return result;
        }

        String shapeMaterialPath = MaterialPathUtil.getShapeMaterialPath(partPosition, shapeId);
        // The data type comes from the part itself, so one resolver serves every part that has
        // shape materials.
        ParamPlistData shapeParamPlistData = MaterialLoader.loadItem(partPosition.getARPlistDataType(), shapeMaterialPath);
        if (!isExtraValid(shapeParamPlistData)) {
            Debug.b(tag, "resolve()... parseError(shape material lost)");
            result.setReady(true);
            return result;
        }

        try {
            // parseColor throws on a malformed string; "#FF8000" gives red 1.0, green 128/255 ≈
            // 0.502 and blue 0.
            int effectColorRGB = Color.parseColor(effectRgbColor);
            float colorRed = Color.red(effectColorRGB) / 255f;
            float colorGreen = Color.green(effectColorRGB) / 255f;
            float colorBlue = Color.blue(effectColorRGB) / 255f;
            // The color's own alpha is fixed at 1; opacity is carried separately by setAlpha
            // below.
            shapeParamPlistData.setColorValues(new float[]{colorRed, colorGreen, colorBlue, 1.0f});
        } catch (Exception e) {
            e.printStackTrace();
            Debug.b(tag, "resolve()... parseError(MakeupEffectColor set failed)");
            // Returning here drops the already loaded material, and the result is not marked
            // ready.
            return result;
        }


        // An opacity of 60 gives alpha 0.6.
        shapeParamPlistData.setAlpha(shapeOpacity / 100f);

        makeupDataList.add(shapeParamPlistData);
        Debug.c(tag, "resolve()... parse success,makeupDataList.size()=" + makeupDataList.size());
        result.setPlists(makeupDataList);
        return result;
    }


}
