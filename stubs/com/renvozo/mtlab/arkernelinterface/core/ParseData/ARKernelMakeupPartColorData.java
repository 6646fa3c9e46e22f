/* Stand-in for the AR kernel's makeup part colour file reader: the kernel file format is not read; the data has no colour values, full strength, and counts as read when the file exists. */
package com.renvozo.mtlab.arkernelinterface.core.ParseData;

public class ARKernelMakeupPartColorData {

    private final String path;

    public ARKernelMakeupPartColorData(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Colour type.
     */
    public int getType() {
        return 0;
    }

    /**
     * Colour values.
     */
    public float[] getValues() {
        return new float[0];
    }

    /**
     * Strength.
     */
    public float getStrength() {
        return 1.0f;
    }

    /**
     * Whether the colour file was read.
     */
    public boolean isFileRead() {
        return path != null && new java.io.File(path).isFile();
    }
}
