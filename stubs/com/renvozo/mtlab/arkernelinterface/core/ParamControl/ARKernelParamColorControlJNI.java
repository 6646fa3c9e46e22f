/* Stand-in for an AR kernel colour parameter: keeps the colour values and strength set. */
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamColorControlJNI extends ARKernelParamControlJNI {

    private float[] values;
    private float strength;

    public ARKernelParamColorControlJNI(int paramFlag) {
        super(paramFlag);
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public float[] getValues() {
        return values;
    }

    public float getStrength() {
        return strength;
    }
}
