/* Stand-in for an AR kernel part control: a typed part with a visibility switch and its parameter controls. */
package com.renvozo.mtlab.arkernelinterface.core;

import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;

public class ARKernelPartControlInterfaceJNI {

    private static final ARKernelParamControlJNI[] NO_PARAMS = new ARKernelParamControlJNI[0];

    private final int type;
    private boolean enabled = true;

    public ARKernelPartControlInterfaceJNI(int type) {
        this.type = type;
    }

    /**
     * Sets whether the part is shown.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Part type.
     */
    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ARKernelParamControlJNI[] getParamControls() {
        return NO_PARAMS;
    }
}
