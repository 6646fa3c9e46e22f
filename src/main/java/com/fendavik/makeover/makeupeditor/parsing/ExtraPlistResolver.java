/*
 * Builds the half-face plist data from a factory preset and returns it as the single entry of a
 * ResolveResult. Null or empty data is logged and gives null, so callers must check the result.
 * The data is kept as plain PlistData, with no cast to a subtype.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistDataFactory;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加库解析器.
 */
public class ExtraPlistResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + ExtraPlistResolver.class.getSimpleName();

    public ResolveResult resolve(final Void voidParam) {
        ResolveResult result = null;

        final PlistDataFactory factory = PlistDataFactory.DEFAULT;
        final PlistData data = factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.halfFace());
        // isExtraValid covers both a null result from the factory and data that reports itself
        // empty.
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
