/*
 * Builds the start and end eraser plist data from factory presets and returns both in one
 * ResolveResult, start first. If either is null or empty, the failure is logged and null is
 * returned, so callers must check for null before reading the list.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.EraserPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistDataFactory;
import com.fendavik.makeover.makeupeditor.material.resolver.PlistResolver;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * 双库库解析器.
 */
public class DualPlistResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + DualPlistResolver.class.getSimpleName();

    public ResolveResult resolve(final Void data) {
        ResolveResult result = null;

        final PlistDataFactory factory = PlistDataFactory.DEFAULT;
        final EraserPlistData eraserStart = (EraserPlistData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.eraserStart());
        // Both presets are built before the check, so the end data is created even when the start
        // data is already unusable.
        final EraserPlistData eraserEnd = (EraserPlistData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.eraserEnd());

        if (!isExtraValid(eraserStart)
                || !isExtraValid(eraserEnd)) {
            Debug.b(TAG, "resolve()...error");
        } else {
            Debug.c(TAG, "resolve()...success");
            // Sized for exactly the two eraser entries.
            final List<PlistData> plistDatas = new ArrayList<PlistData>(2);

            plistDatas.add(eraserStart);
            plistDatas.add(eraserEnd);

            result = new ResolveResult();
            result.setPlists(plistDatas);
        }

        return result;
    }

}
