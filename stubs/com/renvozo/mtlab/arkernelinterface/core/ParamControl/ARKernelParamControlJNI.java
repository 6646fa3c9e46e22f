/* Stand-in for an AR kernel parameter control: a parameter flag and a commit step. */
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamControlJNI {

    private final int paramFlag;
    private int commitCount;

    public ARKernelParamControlJNI(int paramFlag) {
        this.paramFlag = paramFlag;
    }

    public int getParamFlag() {
        return paramFlag;
    }

    /**
     * Commits the set values.
     */
    public void commit() {
        commitCount++;
    }

    public int getCommitCount() {
        return commitCount;
    }
}
