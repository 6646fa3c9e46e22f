/*
 * Loads the mouth material for a product color and sets its alpha from an intensity percentage,
 * returning either one plist or none. The material is chosen by color id alone; the optional shape
 * only scales the intensity.
 */
package com.fendavik.makeover.makeuptry.mirror.resolver;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class MouthShapeResolver extends PlistResolver<MouthShapeResolver.MouthParams, ResolveResult> {

    public static class MouthParams {

        /**
         * The color is read without a null check in resolve, so it must be present; the shape may
         * be null and is then ignored.
         */
        @NonNull
        private ProductColor color;

        @Nullable
        private ProductShape shape;

        public MouthParams(@NonNull ProductColor color, @Nullable ProductShape shape) {
            this.color = color;
            this.shape = shape;
        }
    }

    private static final String tag = "Debug_" + MouthShapeResolver.class.getSimpleName();

    @Override
    public ResolveResult resolve(@NonNull MouthParams mouthParams) {
        ProductColor productColor = mouthParams.color;
        ProductShape productShape = mouthParams.shape;
        ResolveResult result = new ResolveResult();
        List<PlistData> makeupDataList = new ArrayList<>();

        String colorId = productColor.getColor_id();
        String colorPath = MaterialPathUtil.getColorMaterialPath(colorId);
        // The material is keyed by color id only, so every shape of one color shares the same
        // material.
        ParamPlistData mouthPlistData = MaterialLoader.loadItem(ARPlistDataType.MOUTH, colorPath);
        if (isExtraValid(mouthPlistData)) {
            // The material's own default strength is used first; the product's default intensity
            // applies only when that value is zero or negative.
            int intensity = mouthPlistData.getDefaultStrength();
            if (intensity <= 0) {
                intensity = productColor.getDefault_intensity();
            }

            if (productShape != null) {
                // shape id -2 is drawn at 40% of the intensity
                if (productShape.getId() == -2) {
                    // The compound assignment truncates back to int: 57 becomes 22.8, stored as
                    // 22.
                    intensity *= 0.4f;
                }
            }

            // Percentage to alpha: 22 gives 0.22.
            float alpha = intensity / 100f;
            mouthPlistData.setAlpha(alpha);
        } else {
            Debug.b(tag, "resolve()... parseError(material lost),colorId=" + colorId + ",name=" + productColor.getName());
            // Nulling the data lets the shared check below return the ready result without adding
            // anything; ready is set only on this failure path.
            mouthPlistData = null;
            result.setReady(true);
        }

        if (mouthPlistData == null) return result;
        makeupDataList.add(mouthPlistData);
        Debug.c(tag, "resolve()... parse success,colorId=" + colorId + ",makeupDataList.size()=" + makeupDataList.size());
        result.setPlists(makeupDataList);
        return result;
    }


}
