/*
 * Uses the selected concrete's real-time alpha, or 70 when no concrete is set.
 */
package com.fendavik.makeover.makeupselfie.operating.theme;

import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;

public class ThemeCameraAlphaConfig extends MakeupSelectionState {
    @Override
    public int getAlpha() {
        return concrete != null? concrete.getRealTimeAlpha() : 70;
    }
}
