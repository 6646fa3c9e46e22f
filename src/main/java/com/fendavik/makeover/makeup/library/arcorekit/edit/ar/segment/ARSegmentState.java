package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.segment;

/**
 * Whether the kernel supports a segmentation, and whether it is the one in use.
 */
public class ARSegmentState {
    private volatile boolean supported;
    private volatile boolean enabled;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
