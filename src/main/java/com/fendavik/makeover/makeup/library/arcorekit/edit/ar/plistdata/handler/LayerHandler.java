/*
 * Defines the steps a layer handler follows: clear its state, process one PlistData, then free its
 * resources.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.handler;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

public interface LayerHandler {
    void reset();

    void apply(PlistData plistData);

    void release();
}
