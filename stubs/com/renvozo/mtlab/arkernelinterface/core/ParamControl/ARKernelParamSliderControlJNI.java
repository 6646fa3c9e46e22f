/* Stand-in for an AR kernel slider parameter: keeps the value set. */
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamSliderControlJNI extends ARKernelParamControlJNI {

    private float value;

    public ARKernelParamSliderControlJNI(int paramFlag) {
        super(paramFlag);
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
