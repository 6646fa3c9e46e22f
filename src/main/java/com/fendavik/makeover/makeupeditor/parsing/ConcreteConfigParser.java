/*
 * Turns a list of concrete makeup configs into the plist data list used for rendering, by
 * overriding PlistResolver's resolve. Each supported config is mapped to a part position, a
 * material path and an alpha scaled from the input strength. Most parts are then loaded directly,
 * but the four base-plus-color pairs are held in pending parts until both halves have arrived and
 * are then loaded together. Loads go through MaterialLoader and the inherited applyIntensity
 * helpers; a false result from them marks material as lost and ends the parse. A successful result
 * carries the plists, any watermark and whether any plist is 3D.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.ValueScaler;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic arguments tie resolve's input and result to the nested ConfigParseInput and
 * ConfigParseResult types.
 */
public class ConcreteConfigParser extends PlistResolver<ConcreteConfigParser.ConfigParseInput, ConcreteConfigParser.ConfigParseResult>  {
    private static final String LOG_TAG = "Debug_" + ConcreteConfigParser.class.getSimpleName();

    @Override
    public ConfigParseResult resolve(ConfigParseInput input) {
        List<ThemeMakeupConcreteConfig> configs = input.configs;
        int strength = input.strength;
        boolean needHair = input.hairAllowed;
        ConfigParseResult result = new ConfigParseResult();
        // Plists gather across iterations but are handed to the result only on success.
        final List<PlistData> plists = new ArrayList<>();
        // Set by any failed load and never cleared; once it is true the loop logs and breaks.
        boolean materialLost = false;
        // There is one pending part per base-plus-color pair, created before the loop so that a
        // base config and its color config, which come as separate entries, fill the same holder.
        ConfigPendingPart blusher = new ConfigPendingPart(PartPosition.BLUSHER);
        ConfigPendingPart brow = new ConfigPendingPart(PartPosition.EYE_BROW);
        ConfigPendingPart linner = new ConfigPendingPart(PartPosition.EYE_LINER);
        ConfigPendingPart lash = new ConfigPendingPart(PartPosition.EYE_LASH);
        // Configs are walked in list order, and the first lost material ends the walk, so later
        // configs are never examined.
        for (ThemeMakeupConcreteConfig config : configs) {
            // Configs not supported for real-time use are skipped without counting as a failure.
            if(!config.getSupportReal()){
                Debug.e(LOG_TAG, "parse nonsupport real part,skip parse materialId=" + config.getPartMaterialId());
                continue;
            }
            ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            // The native position wins; the plain part position is used only when the native value
            // maps to UNKNOWN.
            PartPosition position = PartPosition.getByNativeValue(material.getNativePosition());
            if(position == PartPosition.UNKNOWN) {
                position = PartPosition.get(material.getPartPosition());
            }
            long materialId = material.getMaterialId();
            // Unknown positions, the BEAUTY_DEGREE and AR positions, and HAIR when the input
            // disallows hair are logged and skipped, and none of them counts as lost material.
            if(position == PartPosition.UNKNOWN){
                Debug.e(LOG_TAG, "parse unknown part,partPosition=" + material.getPartPosition() +
                        ",nativePosition=" + material.getNativePosition() +
                        "materialId=" + materialId);
                continue;
            } else if(position == PartPosition.BEAUTY_DEGREE || position == PartPosition.AR){
                Debug.e(LOG_TAG, "parse deprecated part:" + position);
                continue;
            } else if(position == PartPosition.HAIR && !needHair){
                Debug.e(LOG_TAG, "parse HAIR part,id=" + materialId + ",but mark supportHair=false");
                continue;
            }

            Debug.c(LOG_TAG, "parse part:" + position + ",id=" + materialId);
            String materialPath = MaterialPathUtil.getMaterialPath(position, materialId);
            // ValueScaler derives the alpha from the caller's overall strength and this config's
            // real filter value; a pair keeps only the alpha of its base half.
            int alpha = ValueScaler.scale(strength, config.getRealFilter());
            ParamPlistData plistData = null;
            // At most one of these ends up set: plistData for parts loaded on their own, and
            // prePendingPart for pair halves.
            ConfigPendingPart prePendingPart = null;
            switch (position) {
                case MOUTH: {
                    // Mouth material is loaded with the mouth type taken from this config, and it
                    // is dropped, marking material as lost, when applyIntensity rejects it.
                    MouthPlistData mouthPlistData =  MaterialLoader.loadMouthItem(materialPath, MouthType.get(config.getMouthType()));
                    if(applyIntensity(mouthPlistData, alpha)) {
                        plistData = mouthPlistData;
                    } else {
                        if(!materialLost) materialLost = true;
                    }
                    break;
                }
                case BLUSHER:
                case BLUSHER_COLOR: {
                    prePendingPart = blusher;
                    // The base half records its path and alpha, and the color half records its
                    // path and material id; whichever half arrives second completes the pair.
                    if(position == PartPosition.BLUSHER){
                        blusher.path = materialPath;
                        blusher.alpha = alpha;
                    } else {
                        blusher.colorPath = materialPath;
                        blusher.materialId = materialId;
                    }
                    break;
                }
                case EYE_BROW:
                case EYE_BROW_COLOR: {
                    prePendingPart = brow;
                    if(position == PartPosition.EYE_BROW){
                        brow.path = materialPath;
                        brow.alpha = alpha;
                    } else {
                        brow.colorPath = materialPath;
                        brow.materialId = materialId;
                    }
                    break;
                }
                case EYE_LINER:
                case EYE_LINER_COLOR: {
                    prePendingPart = linner;
                    if(position == PartPosition.EYE_LINER){
                        linner.path = materialPath;
                        linner.alpha = alpha;
                    } else {
                        linner.colorPath = materialPath;
                        linner.materialId = materialId;
                    }
                    break;
                }
                case EYE_LASH:
                case EYE_LASH_COLOR: {
                    prePendingPart = lash;
                    if(position == PartPosition.EYE_LASH){
                        lash.path = materialPath;
                        lash.alpha = alpha;
                    } else {
                        lash.colorPath = materialPath;
                        lash.materialId = materialId;
                    }
                    break;
                }
                case WATERMARK: {
                    // The watermark is loaded but not checked, so it never fails the parse, and a
                    // later WATERMARK config replaces an earlier one.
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
                        if(!materialLost) materialLost = true;
                    }
                }
            }
            if(plistData != null) {
                plists.add(plistData);
            }

            // The pair is loaded on the iteration that supplies its second half, in either order;
            // a pair whose other half never arrives yields no plist and no failure.
            if (prePendingPart != null && prePendingPart.isComplete()) {
                ParamPlistData partPlistData = MaterialLoader.loadItem(prePendingPart.position.getARPlistDataType(), prePendingPart.path);
                // The color extra loaded from colorPath is applied together with the base's alpha,
                // and a false result counts as lost material.
                if(applyIntensityAndExtra(partPlistData, MaterialLoader.loadExtra(prePendingPart.colorPath), prePendingPart.alpha)){
                    plists.add(partPlistData);
                } else {
                    if(!materialLost) materialLost = true;
                }
            }

            // Because the loop breaks at the first loss, the loss always comes from this
            // iteration, so the log names the pair's two paths or else the single part's position,
            // id and path.
            if(materialLost){
                if(prePendingPart != null) {
                    Debug.b(LOG_TAG,"parseError(material lost),partPath=[" + prePendingPart.path + "]");
                    Debug.b(LOG_TAG,"parseError(material lost),partColorPath=[" + prePendingPart.colorPath + "]");
                } else {
                    Debug.b(LOG_TAG,"parseError(material lost),partPosition=" + position + ",materialId=" + materialId +
                            "，materialPath=" + materialPath);
                }
                // Stopping here leaves the remaining configs unloaded and unchecked.
                break;
            }
        }

        // setPlists is not called on failure, but a watermark loaded before the failure stays set
        // on the result.
        if (materialLost) {
            result.setFailed(true);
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
            Debug.c(LOG_TAG, "parse success,makeupDataList.size()=" + plists.size() + ",have3D=" + result.isHave3D() + ",watermark=" + result.getWatermark());
            result.setPlists(plists);
            return result;
        }
    }

    /** Collects a part and its color material until both paths are known. */
    private static class ConfigPendingPart{
        PartPosition position;
        String path;
        String colorPath;
        long materialId;
        int alpha;

        ConfigPendingPart(PartPosition position) {
            this.position = position;
        }

        /**
         * Completion depends only on both paths being set; by then alpha is the base's value,
         * since only the base half writes it.
         */
        boolean isComplete(){
            return path != null && colorPath != null;
        }
    }

    /**
     * Holds resolve's arguments: the configs to parse, the overall strength passed to ValueScaler,
     * and whether HAIR parts may be kept.
     */
    public static class ConfigParseInput {
        List<ThemeMakeupConcreteConfig> configs;
        int strength;
        boolean hairAllowed;

        public ConfigParseInput(List<ThemeMakeupConcreteConfig> configs, int strength, boolean hairAllowed) {
            this.configs = configs;
            this.strength = strength;
            this.hairAllowed = hairAllowed;
        }
    }

    /**
     * Adds the watermark and the 3D flag to the failure flag and plist list that resolve sets
     * through ResolveResult.
     */
    public static class ConfigParseResult extends ResolveResult {
        private ARWatermark watermark;
        private boolean have3D;

        public void setWatermark(ARWatermark watermark) {
            this.watermark = watermark;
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
    }
}
