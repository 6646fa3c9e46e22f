/*
 * Pairs each eye-shadow color slot with the native EyeShadowType that it stands for.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype;

import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI.EyeShadowType;

public enum AREyeShadowColor {
    FIRST(EyeShadowType.EyeShadowFirst),
    SECOND(EyeShadowType.EyeShadowSecond),
    /**
     * SEQUINS is declared between SECOND and THIRD, so ordinals do not follow the slot numbering.
     */
    SEQUINS(EyeShadowType.EyeShadowSequins),
    THIRD(EyeShadowType.EyeShadowThird),
    FOURTH(EyeShadowType.EyeShadowFourth);

    private EyeShadowType mEyeShadowType;

    private AREyeShadowColor(EyeShadowType eyeShadowType) {
        this.mEyeShadowType = eyeShadowType;
    }

    public EyeShadowType getEyeShadowType() {
        return this.mEyeShadowType;
    }
}
