/*
 * Turns a theme's list of makeup materials into plist data for rendering, by overriding
 * PlistResolver's resolve with one mouth type for the whole theme. Each material's part position
 * gives its path, and the material's own real-time alpha sets the intensity. Most parts load at
 * once, while the four base-plus-color pairs wait in pending parts until both halves have been
 * seen. The loop does not stop at a failure: every material is processed and each failing one is
 * collected, so a failed result lists all of them. A successful result carries the plists, any
 * watermark and whether any plist is 3D.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments tie resolve's input and result to the nested ThemeParseInput and
 * ThemeParseResult types.
 */
public class ThemeMaterialParser extends PlistResolver<ThemeMaterialParser.ThemeParseInput, ThemeMaterialParser.ThemeParseResult>  {
    private static final String LOG_TAG = "Debug_" + ThemeMaterialParser.class.getSimpleName();

    @Override
    public ThemeParseResult resolve(ThemeParseInput input) {
        List<ThemeMakeupMaterial> themeMakeupMaterials = input.materials;
        // This single mouth type from the input applies to every mouth material in the list.
        MouthType mouthType = input.mouthType;
        ThemeParseResult result = new ThemeParseResult();
        // Plists gather across iterations but are handed to the result only when no material
        // failed.
        final List<PlistData> plists = new ArrayList<>();
        // One holder per pair lets a base material and its color material, which are separate list
        // entries, meet in the same pending part.
        PendingPart blusher = new PendingPart(PartPosition.BLUSHER, PartPosition.BLUSHER_COLOR);
        PendingPart brow = new PendingPart(PartPosition.EYE_BROW, PartPosition.EYE_BROW_COLOR);
        PendingPart linner = new PendingPart(PartPosition.EYE_LINER, PartPosition.EYE_LINER_COLOR);
        PendingPart lash = new PendingPart(PartPosition.EYE_LASH, PartPosition.EYE_LASH_COLOR);

        // A non-empty list here is what marks the result as failed, and the list itself is
        // returned to the caller; its capacity is sized to the input, the most it can need.
        List<ThemeMakeupMaterial> errorMaterials = new ArrayList<>(themeMakeupMaterials.size());
        for (ThemeMakeupMaterial material : themeMakeupMaterials) {
            // The position comes only from the material's part position, with no native-value
            // lookup, and no position is skipped before the switch.
            final PartPosition position = PartPosition.get(material.getPartPosition());
            final long materialId = material.getMaterialId();
            Debug.c(LOG_TAG, "parse part:" + position + ",id=" + materialId);
            String materialPath = MaterialPathUtil.getMaterialPath(position, materialId);
            // The alpha is the material's own real-time value and is not scaled by any input
            // strength.
            int alpha = material.getAlphaForRealTimeMakeup();
            ParamPlistData plistData = null;
            PendingPart prePendingPart = null;
            // parseError only drives the summary log after the switch; the result's failure comes
            // from errorMaterials alone.
            boolean parseError = false;
            switch (position) {
                case MOUTH: {
                    Debug.c(LOG_TAG, "parse part:" + position + ",mouthType=" + mouthType);
                    // A mouth material that applyIntensity rejects goes to errorMaterials and adds
                    // no plist.
                    MouthPlistData mouthPlistData =  MaterialLoader.loadMouthItem(materialPath, mouthType);
                    if(applyIntensity(mouthPlistData, alpha)) {
                        plistData = mouthPlistData;
                    } else {
                        parseError = true;
                        errorMaterials.add(material);
                    }
                    break;
                }
                case BLUSHER:
                case BLUSHER_COLOR: {
                    prePendingPart = blusher;
                    // The blusher takes its alpha from its color half, so blusher.alpha is the
                    // value of the BLUSHER_COLOR material.
                    if(position == PartPosition.BLUSHER){
                        blusher.path = materialPath;
                        blusher.material = material;
                    } else {
                        blusher.colorPath = materialPath;
                        blusher.materialId = materialId;
                        blusher.alpha = alpha;
                        blusher.colorMaterial = material;
                    }
                    break;
                }
                case EYE_BROW:
                case EYE_BROW_COLOR: {
                    prePendingPart = brow;
                    // Brow, liner and lash take their alpha from the base half; both halves record
                    // their material so that a failure can be attributed to the right one.
                    if(position == PartPosition.EYE_BROW){
                        brow.path = materialPath;
                        brow.alpha = alpha;
                        brow.material = material;
                    } else {
                        brow.colorPath = materialPath;
                        brow.materialId = materialId;
                        brow.colorMaterial = material;
                    }
                    break;
                }
                case EYE_LINER:
                case EYE_LINER_COLOR: {
                    prePendingPart = linner;
                    if(position == PartPosition.EYE_LINER){
                        linner.path = materialPath;
                        linner.alpha = alpha;
                        linner.material = material;
                    } else {
                        linner.colorPath = materialPath;
                        linner.materialId = materialId;
                        linner.colorMaterial = material;
                    }
                    break;
                }
                case EYE_LASH:
                case EYE_LASH_COLOR: {
                    prePendingPart = lash;
                    if(position == PartPosition.EYE_LASH){
                        lash.path = materialPath;
                        lash.alpha = alpha;
                        lash.material = material;
                    } else {
                        lash.colorPath = materialPath;
                        lash.materialId = materialId;
                        lash.colorMaterial = material;
                    }
                    break;
                }
                case WATERMARK: {
                    // The watermark is loaded without a check, so it never adds to errorMaterials,
                    // and a later WATERMARK material replaces an earlier one.
                    result.setWatermark(loadWatermark(materialPath));
                    break;
                }
                default: {
                    // Other positions load the plist type their position maps to; on success, the
                    // material's face-lift-following flag sets lighten.
                    plistData = MaterialLoader.loadItem(position.getARPlistDataType(), materialPath);
                    if(applyIntensity(plistData, alpha)) {
                        plistData.setLighten(material.getFollowFaceLift());
                    } else {
                        plistData = null;
                        parseError = true;
                        errorMaterials.add(material);
                    }
                }
            }
            if(plistData != null) {
                plists.add(plistData);
            }

            // The pair is loaded on the iteration that supplies its second half, in either order;
            // a pair with one half missing yields no plist and no error entry.
            if (prePendingPart != null && prePendingPart.isComplete()) {
                ParamPlistData partPlistData = MaterialLoader.loadItem(prePendingPart.position.getARPlistDataType(), prePendingPart.path);
                MakeupPartColor colorData = MaterialLoader.loadExtra(prePendingPart.colorPath);
                // The color data from colorPath is applied with the pending alpha, which for the
                // blusher is the color material's and for the others the base's.
                if(applyIntensityAndExtra(partPlistData, colorData , prePendingPart.alpha)){
                    plists.add(partPlistData);
                } else {
                    parseError = true;
                    // On failure, isExtraValid on the base plist and isColorValid on the color
                    // data decide which half goes into errorMaterials, and both halves can be
                    // added.
                    if(!isExtraValid(partPlistData)){
                        errorMaterials.add(prePendingPart.material);
                        Debug.b(LOG_TAG,"parseError(material lost),partPath=[" + prePendingPart.path + "]");
                    }
                    if(!isColorValid(colorData)){
                        errorMaterials.add(prePendingPart.colorMaterial);
                        Debug.b(LOG_TAG,"parseError(material lost),partColorPath=[" + prePendingPart.colorPath + "]");
                    }
                }
            }

            // Pair failures are already logged above, so this summary line covers only single
            // parts.
            if(parseError && prePendingPart == null ){
                Debug.b(LOG_TAG,"parseError(material lost),partPosition=" + position + ",materialId=" + materialId +
                        "，materialPath=" + materialPath);
            }
        }

        // setPlists is not called on failure, but a watermark loaded earlier stays set on the
        // result.
        if (!errorMaterials.isEmpty()) {
            result.setFailed(true);
            result.setMaterials(errorMaterials);
            return result;
        } else {
            // The 3D flag becomes true when at least one collected plist reports is3D, and the
            // scan stops at the first hit.
            for(PlistData plistData:plists){
                if(plistData.is3D()) {
                    result.setHave3D(true);
                    break;
                }
            }
            Debug.c(LOG_TAG, "parse success,makeupDataList.size()=" + plists.size() + ",have3D=" + result.isHave3D());
            result.setPlists(plists);
            return result;
        }
    }

    /** Collects a part and its color material until both paths are known. */
    private static class PendingPart {
        PartPosition position;
        PartPosition colorPosition;
        String path;
        String colorPath;
        long materialId;
        int alpha;
        /**
         * The base and color materials are kept so that a failed pair can report whichever half
         * failed.
         */
        ThemeMakeupMaterial material;
        ThemeMakeupMaterial colorMaterial;

        PendingPart(PartPosition position, PartPosition colorPosition) {
            this.position = position;
            this.colorPosition = colorPosition;
        }

        /**
         * Completion depends only on both paths being set, whatever order the halves arrived in.
         */
        boolean isComplete(){
            return path != null && colorPath != null;
        }
    }

    /**
     * Holds resolve's arguments: the theme's materials and the mouth type used for every mouth
     * part.
     */
    public static class ThemeParseInput {
        List<ThemeMakeupMaterial> materials;
        MouthType mouthType;

        public ThemeParseInput(List<ThemeMakeupMaterial> materials, MouthType mouthType) {
            this.materials = materials;
            this.mouthType = mouthType;
        }
    }

    /**
     * Besides the watermark and the 3D flag, it carries the list of failing materials, which is
     * set only when the parse fails.
     */
    public static class ThemeParseResult extends ResolveResult {
        private ARWatermark watermark;
        private boolean have3D;
        private List<ThemeMakeupMaterial> materials;

        public void setWatermark(ARWatermark watermark) {
            this.watermark = watermark;
        }

        public void setMaterials(List<ThemeMakeupMaterial> materials) {
            this.materials = materials;
        }

        public void setHave3D(boolean have3D) {
            this.have3D = have3D;
        }

        public ARWatermark getWatermark() {
            return watermark;
        }

        public boolean isHave3D() {
            return have3D;
        }

        public List<ThemeMakeupMaterial> getMaterials() {
            return materials;
        }
    }
}
