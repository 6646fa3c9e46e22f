/*
 * Loads a fixed mouth material and a fixed blusher material with its color from material storage,
 * sets their alpha from device-dependent constants, and returns both in one ResolveResult, mouth
 * first. Each step stops at the first missing or empty item, logs the failing material and returns
 * null, so callers get either both items or nothing.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 口红腮红联合库解析器.
 */
public class MouthBlusherResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + MouthBlusherResolver.class.getSimpleName();

    /**
     * Evaluated once at class load: 100 on high-end devices, otherwise 8, applied as alpha 1.0 or
     * 0.08.
     */
    private static final int BLUSHER_ALPHA = ApiEnvironment.isHighEnd() ? 100 : 8;
    private static final MouthType DEFAULT_MOUTH_TYPE = MouthType.getDefault();
    /**
     * Likewise 100 or 15, giving a mouth alpha of 1.0 or 0.15.
     */
    private static final int MOUTH_ALPHA = ApiEnvironment.isHighEnd() ? 100 : 15;

    public ResolveResult resolve(final Void voidParam) {
        ResolveResult result = null;

        final String plistFilePath = MaterialPathUtil.getMaterialPath(PartPosition.MOUTH, 2000053L);
        final MouthPlistData plistData = MaterialLoader.loadMouthItem(plistFilePath, DEFAULT_MOUTH_TYPE);
        // applyIntensity returns false for a null or empty item, which covers a missing mouth file
        // because MaterialLoader returns null for it.
        if (!applyIntensity(plistData, MOUTH_ALPHA)) {
            Debug.b(TAG, "resolve()... parseError(material lost),materialId=2000053");
            return result;
        }

        final String partPath = MaterialPathUtil.getMaterialPath(PartPosition.BLUSHER, 3000007L);
        final String partColorPath = MaterialPathUtil.getMaterialPath(PartPosition.BLUSHER_COLOR, 10001L);
        final ParamPlistData partPlistData = MaterialLoader.loadItem(ARPlistDataType.BLUSHER, partPath);
        // The color extra is loaded inline and checked together with the blusher item; a failure
        // here drops the mouth item already prepared above.
        if (!applyIntensityAndExtra(partPlistData, MaterialLoader.loadExtra(partColorPath), BLUSHER_ALPHA)) {
            Debug.b(TAG, "resolve()... parseError(material lost),partPath=[" + partPath + "]");
            Debug.b(TAG, "resolve()... parseError(material lost),partColorPath=[" + partColorPath + "]");
            return null;
        }

        final List<PlistData> plistDatas = new ArrayList<>();
        plistDatas.add(plistData);
        plistDatas.add(partPlistData);

        Debug.c(TAG, "resolve()...success");

        result = new ResolveResult();
        result.setPlists(plistDatas);

        return result;
    }
}
