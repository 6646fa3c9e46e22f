/*
 * Makes makeup layers that contain a switchable part mutually exclusive. Each `apply` call sets
 * the layer's visibility and commits it. The `active` flag is shared across calls, and `reset`
 * must be called before a new round of layers so that one of them can be shown again.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.handler;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MakeupPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

public class ToggleHandler implements LayerHandler {
    /**
     * Set once a switchable layer has been made visible, and cleared only by `reset`.
     */
    private boolean active;

    public ToggleHandler() {
    }

    @Override
    public void reset() {
        this.active = false;
    }

    @Override
    public void apply(PlistData plistData) {
        // Other PlistData types, and makeup data without a switchable part, pass through untouched
        // and do not affect `active`.
        if (plistData instanceof MakeupPlistData) {
            MakeupPlistData mMakeupPlistData = (MakeupPlistData) plistData;
            if (!mMakeupPlistData.hasSwitchablePart()) {
                return;
            }

            // Only the first exclusive layer applied since the last reset stays visible.
            boolean visible;
            if (this.active) {
                visible = false;
            } else {
                visible = true;
                this.active = true;
            }

            mMakeupPlistData.setVisible(visible);
            mMakeupPlistData.commit();
        }
    }

    @Override
    public void release() {
    }
}
