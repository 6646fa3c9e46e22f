/*
 * Builds the spot-removal plist data from a factory preset and returns it as the single entry of a
 * ResolveResult. If the data is null or empty, the error is logged and null is returned, so
 * callers must test for null.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistDataFactory;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.RemoveSpotsPlistData;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 祛斑库解析器.
 */
public class LipPlistResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + LipPlistResolver.class.getSimpleName();

    public ResolveResult resolve(final Void voidParam) {
        ResolveResult result = null;

        final PlistDataFactory factory = PlistDataFactory.DEFAULT;
        // Cast to RemoveSpotsPlistData before validation, so a preset of another type throws
        // ClassCastException instead of reaching the null return.
        final RemoveSpotsPlistData data = (RemoveSpotsPlistData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.removeSpots());
        if (!isExtraValid(data)) {
            Debug.b(TAG, "resolve()...error");
        } else {
            Debug.c(TAG, "resolve()...success");
            final List<PlistData> plistDatas = new ArrayList<>(1);

            plistDatas.add(data);

            result = new ResolveResult();
            result.setPlists(plistDatas);
        }

        return result;
    }
}
