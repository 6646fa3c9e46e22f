/* Stand-in for the AR kernel hair daub part: keeps the brush settings, source data and mask path set on it. */
package com.renvozo.mtlab.arkernelinterface.core.PartControl;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

public class ARKernelHairDaubControlInterfaceJNI extends ARKernelPartControlInterfaceJNI {

    private int level;
    private int shade;
    private float strength;
    private int x;
    private int y;
    private ARKernelPlistDataInterfaceJNI source;
    private String daubPath;

    public ARKernelHairDaubControlInterfaceJNI(int type) {
        super(type);
    }

    /**
     * Brush level.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Brush shade.
     */
    public void setShade(int shade) {
        this.shade = shade;
    }

    /**
     * Brush strength.
     */
    public void setStrength(float strength) {
        this.strength = strength;
    }

    /**
     * Brush position.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Data the daub is painted from.
     */
    public void setSource(ARKernelPlistDataInterfaceJNI source) {
        this.source = source;
    }

    /**
     * Mask file of the daub.
     */
    public void setDaubPath(String daubPath) {
        this.daubPath = daubPath;
    }

    public String getDaubPath() {
        return daubPath;
    }
}
