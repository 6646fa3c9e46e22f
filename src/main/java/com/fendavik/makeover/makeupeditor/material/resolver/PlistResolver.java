/*
 * Base for resolvers that turn an input into a ResolveResult of plist data. It gives subclasses
 * shared helpers to validate loaded data, load a watermark through MaterialLoader, and set
 * intensity and color on an item. The apply helpers check every input before changing the item, so
 * a false return leaves the item untouched.
 */
package com.fendavik.makeover.makeupeditor.material.resolver;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.WatermarkPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;

public abstract class PlistResolver<Param, Result extends ResolveResult> {

    public abstract Result resolve(Param param);

    protected ARWatermark loadWatermark(String plistFilePath) {
        final WatermarkPlistData watermarkPlistData =
                (WatermarkPlistData) MaterialLoader.loadItem(ARPlistDataType.WATERMARK, plistFilePath);

        // Null when the watermark file is missing or the load gives null; otherwise only the
        // watermark inside the plist data is returned.
        return watermarkPlistData == null ? null : watermarkPlistData.getWatermark();
    }

    protected boolean isExtraValid(final PlistData data) {
        return data != null
                && !data.isEmpty();
    }

    protected boolean isColorValid(MakeupPartColor extra) {
        return extra != null
                && !extra.isEnabled();
    }

    protected boolean applyIntensity(final ParamPlistData item, final int intensity) {
        if (!isExtraValid(item)) {
            return false;
        }

        // Intensity is read as a percentage; dividing by 100f keeps the fraction, so 15 becomes
        // 0.15 where integer division would give 0.
        item.setAlpha(intensity / 100f);

        return true;
    }

    protected boolean applyIntensityAndExtra(final ParamPlistData item, final MakeupPartColor color, final int intensity) {
        if (!isExtraValid(item)
                || !isColorValid(color)) {
            return false;
        }

        item.setAlpha(intensity / 100f);
        item.setExtraData(color);

        return true;
    }
}
