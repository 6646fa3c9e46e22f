package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.FloatRange;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;

import java.util.EnumMap;
import java.util.Map;

/**
 * Face lift layer. Each part keeps its own alpha, sent to the slider with the part's flag. Parts
 * never set keep the value loaded from the file.
 */
public class ARFaceLiftData extends PlistData {

    private final EnumMap<ARFaceLiftPart, Float> dirtyAlphas = new EnumMap<>(ARFaceLiftPart.class);

    public void setPartAlpha(ARFaceLiftPart part, @FloatRange(from = 0, to = 1.0) float alpha) {
        synchronized (dirtyAlphas) {
            dirtyAlphas.put(part, alpha);
        }
    }

    @Override
    protected void apply() {
        synchronized (dirtyAlphas) {
            for (Map.Entry<ARFaceLiftPart, Float> entry : dirtyAlphas.entrySet()) {
                for (ARKernelParamSliderControlJNI slider : getSliderControls(entry.getKey().getSlideParamFlag())) {
                    slider.setValue(entry.getValue());
                    slider.commit();
                }
            }
        }
    }
}
