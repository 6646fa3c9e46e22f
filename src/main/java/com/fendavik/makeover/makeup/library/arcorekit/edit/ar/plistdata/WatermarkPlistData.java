/*
 * Parameter plist data that, when its native object is created, reads the watermark description
 * from the first static part control and keeps it as an ARWatermark for callers. Apart from that
 * capture, it behaves like its parent.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

public class WatermarkPlistData extends ParamPlistData {
    /**
     * Null until createJni has run; it stays null when no static part exists or that part has no
     * watermark data.
     */
    private ARWatermark watermark;

    private ARWatermark toWatermark(ARKernelStaticPartControlInterfaceJNI.WatermarkData data) {
        if (data == null) {
            return null;
        }
        ARWatermark watermark = new ARWatermark();
        ARWatermark.Location location;
        // Kernel alignments map one to one; left-bottom and any value not listed fall to
        // ALIGN_LEFT_BOTTOM.
        switch (data.align) {
            case WaterMark_ALIGN_LEFT_TOP:
                location = ARWatermark.Location.ALIGN_LEFT_TOP;
                break;
            case WaterMark_ALIGN_RIGHT_TOP:
                location = ARWatermark.Location.ALIGN_RIGHT_TOP;
                break;
            case WaterMark_ALIGN_RIGHT_BOTTOM:
                location = ARWatermark.Location.ALIGN_RIGHT_BOTTOM;
                break;
            case WaterMark_ALIGN_MIDDLE_TOP:
                location = ARWatermark.Location.ALIGN_MIDDLE_TOP;
                break;
            case WaterMark_ALIGN_MIDDLE_BOTTOM:
                location = ARWatermark.Location.ALIGN_MIDDLE_BOTTOM;
                break;
            default:
                location = ARWatermark.Location.ALIGN_LEFT_BOTTOM;
                break;
        }
        watermark.setLocation(location);
        // The float bounds are cast to int, which truncates toward zero: 10.7 becomes 10 and -3.9
        // becomes -3.
        watermark.setBound(new Rect((int) data.bound.left, (int) data.bound.top, (int) data.bound.right, (int) data.bound.bottom));
        watermark.setFilePath(data.filePath);
        return watermark;
    }

    @Override
    protected ARKernelPlistDataInterfaceJNI createJni() {
        ARKernelPlistDataInterfaceJNI jni = super.createJni();
        ARKernelPartControlInterfaceJNI[] children = jni.getPartControls();
        if (children != null) {
            for (ARKernelPartControlInterfaceJNI child : children) {
                if (child instanceof ARKernelStaticPartControlInterfaceJNI) {
                    // Only the first static part is read; later ones are ignored, even when the
                    // first yields null.
                    watermark = toWatermark(((ARKernelStaticPartControlInterfaceJNI) child).getWatermark());
                    break;
                }
            }
        }
        return jni;
    }

    @Nullable
    public ARWatermark getWatermark() {
        return watermark;
    }
}
