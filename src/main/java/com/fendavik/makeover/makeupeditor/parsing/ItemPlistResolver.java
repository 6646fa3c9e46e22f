/*
 * Builds the eyebrow-removal eraser data from a factory preset and returns it as the single entry
 * of a ResolveResult. Null or empty data is logged and gives null, so callers must check the
 * result before use.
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
 * 组件库解析器.
 */
public class ItemPlistResolver extends PlistResolver<Void, ResolveResult> {
    private static final String TAG = "Debug_" + ItemPlistResolver.class.getSimpleName();

    public ResolveResult resolve(final Void voidParam) {
        ResolveResult result = null;

        final PlistDataFactory factory = PlistDataFactory.DEFAULT;
        // The factory result is cast to EraserPlistData, so a preset of another type throws
        // ClassCastException before the validity check runs.
        final EraserPlistData eraser = (EraserPlistData) factory.create(PlistDataFactory.PlistDataSpec.PlistDataPresets.removeEyebrows());
        if (!isExtraValid(eraser)) {
            Debug.b(TAG, "resolve()...error");
        } else {
            Debug.c(TAG, "resolve()...success");
            // Sized for the single eraser entry.
            final List<PlistData> plistDatas = new ArrayList<>(1);

            plistDatas.add(eraser);

            result = new ResolveResult();
            result.setPlists(plistDatas);
        }

        return result;
    }
}
