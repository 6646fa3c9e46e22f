/* Stand-in for an AR kernel check parameter: keeps the switch state set. */
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamCheckControlJNI extends ARKernelParamControlJNI {

    private boolean checked;

    public ARKernelParamCheckControlJNI(int paramFlag) {
        super(paramFlag);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
