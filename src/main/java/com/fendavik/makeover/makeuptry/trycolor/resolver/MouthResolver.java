/*
 * Turns a lip try-color material into mouth plist data. It parses the material id, finds that
 * material's folder for the MOUTH part, loads the mouth item for the requested mouth type and
 * passes the material's intensity to applyIntensity. The result carries the plist only when
 * applyIntensity returns true.
 */
package com.fendavik.makeover.makeuptry.trycolor.resolver;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 嘴唇试色材料解析
 */
public class MouthResolver extends PlistResolver<MouthResolver.ResolveInput, ResolveResult> {

    private String TAG = "TryColor_MouthResolver";

    @Override
    public ResolveResult resolve(ResolveInput input) {
        ResolveResult result = new ResolveResult();
        List<PlistData> plists = new ArrayList<>();
        TryColorMaterial material = input.material;
        MouthType mouthType = input.mouthType;
        PartPosition part = PartPosition.MOUTH;
        // The string id is parsed to a long because the path lookup takes a numeric id.
        long materialId = ParseUtils.parseLong(material.getMaterial_id());
        Debug.c(TAG, "parse part:" + part + "" + materialId);
        final String path = MaterialPathUtil.getMaterialPath(part, materialId);
        int intensity = material.getReal_filter();
        MouthPlistData mouthPlistData = MaterialLoader.loadMouthItem(path, mouthType);
        // When applyIntensity returns false, no plists are set and the result is marked ready
        // instead.
        if (applyIntensity(mouthPlistData, intensity)) {
            plists.add(mouthPlistData);
            result.setPlists(plists);
        } else {
            result.setReady(true);
        }
        return result;
    }

    /**
     * Bundles the material and the mouth type into the single input object that the PlistResolver
     * resolve signature takes; resolve reads its package-private fields directly.
     */
    public static class ResolveInput {

        TryColorMaterial material;
        MouthType mouthType;

        public ResolveInput(TryColorMaterial m, MouthType type) {
            material = m;
            mouthType = type;
        }
    }
}
