/*
 * Maps each layer type to a drawing index, using a fixed order in which face lift is pulled to the
 * top.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.order;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

import java.util.Arrays;
import java.util.List;

public interface LayerOrder {
    int indexFor(ARPlistDataType plistDataType, @Nullable PlistData plistData);

    LayerOrder DEFAULT = new LayerOrder() {
        // Holds 31 types, so FACE_LIFT sits at position 18 and `lastIndex` is 30. Any type not in
        // this list makes `indexFor` throw.
        private List<ARPlistDataType> order = Arrays.asList(new ARPlistDataType[]{ARPlistDataType.REMOVE_SPOTS,
                ARPlistDataType.BEAUTY, ARPlistDataType.REMOVE_EYEBROWS, ARPlistDataType.FOUNDATION,
                ARPlistDataType.MAKEUP_FIRST, ARPlistDataType.ERASER_START, ARPlistDataType.BRONZERS,
                ARPlistDataType.BLUSHER, ARPlistDataType.MOUTH, ARPlistDataType.EYE_PUPIL,
                ARPlistDataType.EYESHADOW, ARPlistDataType.EYELINER, ARPlistDataType.EYELASH,
                ARPlistDataType.EYEBROW, ARPlistDataType.DOUBLE_EYELID, ARPlistDataType.HAIR_DAUB,
                ARPlistDataType.HAIR, ARPlistDataType.ERASER_END, ARPlistDataType.FACE_LIFT,
                ARPlistDataType.ACCESSORIES, ARPlistDataType.HEADDRESS, ARPlistDataType.FACE_DECORATE,
                ARPlistDataType.EAR_DROP, ARPlistDataType.EYE_DECORATE, ARPlistDataType.NECKLACE,
                ARPlistDataType.SPECIAL_FACE_DECORATE, ARPlistDataType.BACKSIDE, ARPlistDataType.ATMOSPHERE,
                ARPlistDataType.MAKEUP_BACK, ARPlistDataType.HALF_FACE, ARPlistDataType.WATERMARK});

        private int faceLiftIndex;
        private int lastIndex;

        {
            this.faceLiftIndex = this.order.indexOf(ARPlistDataType.FACE_LIFT);
            this.lastIndex = this.order.size() - 1;
        }

        @Override
        public int indexFor(ARPlistDataType plistDataType, @Nullable PlistData lastBuiltLayer) {
            int index = this.order.indexOf(plistDataType);
            if (index == -1) {
                throw new RuntimeException("unspecific ar layer for plistDataType:" + plistDataType);
            } else {
                // Face lift takes the last slot; types ordered after it are placed past the list
                // unless the data keeps them below face lift.
                int incremental = index - this.faceLiftIndex;
                if (incremental == 0) {
                    return this.lastIndex;
                } else if (incremental < 0) {
                    return index;
                } else if (lastBuiltLayer != null && lastBuiltLayer.isBelowFaceLift()) {
                    return index - 1;
                } else {
                    return this.lastIndex + incremental;
                }
            }
        }
    };
}
