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
    public int b() {
        return 0;
    }

    /**
     * Colour values.
     */
    public float[] c() {
        return new float[0];
    }

    /**
     * Strength.
     */
    public float d() {
        return 1.0f;
    }

    /**
     * Whether the colour file was read.
     */
    public boolean e() {
        return path != null && new java.io.File(path).isFile();
    }
}
