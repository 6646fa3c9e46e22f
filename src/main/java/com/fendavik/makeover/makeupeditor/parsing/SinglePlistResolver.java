/*
 * Builds the hair-daub plist data from a factory preset and returns it as the single entry of a
 * ResolveResult. Null or empty data is logged as an error and gives null, so callers must check
 * for null. On success the result's ready flag is left false, so isSuccess reports true.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.HairDaubPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistDataFactory;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一库解析器.
 */
public class SinglePlistResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + SinglePlistResolver.class.getSimpleName();

    public ResolveResult resolve(final Void voidParam) {
        ResolveResult result = null;

        final PlistDataFactory factory = PlistDataFactory.DEFAULT;

        // Cast to HairDaubPlistData before validation, so a preset of another type throws
        // ClassCastException.
        final HairDaubPlistData hair = (HairDaubPlistData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.hairDaub());
        if (!isExtraValid(hair)) {
            Debug.b(TAG, "resolve()...error");
        } else {
            Debug.c(TAG, "resolve()...success");
            final List<PlistData> plistDatas = new ArrayList<>(1);

            plistDatas.add(hair);

            result = new ResolveResult();
            result.setPlists(plistDatas);
        }

        return result;
    }
}
