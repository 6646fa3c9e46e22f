/*
 * Wraps the color data for a makeup part that the AR kernel builder parses from a file path.
 * `parse` must be called before any getter; each getter otherwise throws a RuntimeException. Only
 * the first `parse` takes effect: later calls are ignored, even with a different path.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.kernel.ArKernelBuilder;
import com.renvozo.mtlab.arkernelinterface.core.ParseData.ARKernelMakeupPartColorData;

public class MakeupPartColor {
    private String path;
    private ARKernelMakeupPartColorData colorData;

    private void ensureParsed() {
        if (this.colorData == null) {
            throw new RuntimeException("method[parse] never invoked");
        }
    }

    public int getType() {
        this.ensureParsed();
        return this.colorData.getType();
    }

    public void parse(@NonNull String path) {
        if (this.colorData != null) {
            return;
        }

        this.path = path;
        this.colorData = ArKernelBuilder.getInstance()
                .parseMakeupPartColor(this.path);
    }

    public float[] getValues() {
        this.ensureParsed();
        return this.colorData.getValues();
    }

    public float getStrength() {
        this.ensureParsed();
        return this.colorData.getStrength();
    }

    public boolean isEnabled() {
        this.ensureParsed();
        // Returns the inverse of the parsed data's `isFileRead` flag.
        return !this.colorData.isFileRead();
    }
}
