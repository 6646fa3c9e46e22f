/*
 * Builds the face-lift plist data from a factory preset and wraps it in a one-item ResolveResult.
 * The constructor flag chooses between the real-time preset and the regular face-lift preset, and
 * the no-argument constructor picks the regular one. When the created data is null or empty, the
 * failure is logged and null is returned, so callers must check for null. On success the result's
 * ready flag stays false, so isSuccess reports true.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARFaceLiftData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistDataFactory;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件库解析器.
 */
public class ConditionalPlistResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + ConditionalPlistResolver.class.getSimpleName();

    private boolean useAlternate;

    public ConditionalPlistResolver() {
        this(false);
    }

    public ConditionalPlistResolver(boolean useAlternate) {
        this.useAlternate = useAlternate;
    }

    public ResolveResult resolve(Void data) {
        final ResolveResult result;

        final PlistDataFactory factory = PlistDataFactory.DEFAULT;
        final ARFaceLiftData faceLift;
        // The flag is fixed at construction, so each instance always builds the same preset.
        if (useAlternate){
            faceLift = (ARFaceLiftData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.faceLiftRealTime());
        } else {
            faceLift = (ARFaceLiftData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.faceLift());
        }

        if (!isExtraValid(faceLift)) {
            Debug.b(TAG, "resolve()...error");
            result = null;
        } else {
            Debug.c(TAG, "resolve()...success");
            final List<PlistData> plistDatas = new ArrayList<>(1);

            plistDatas.add(faceLift);

            result = new ResolveResult();
            result.setPlists(plistDatas);
        }

        return result;
    }
}
