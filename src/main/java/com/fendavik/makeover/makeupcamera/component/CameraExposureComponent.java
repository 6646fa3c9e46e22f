package com.fendavik.makeover.makeupcamera.component;

/**
 * Exposure compensation, from -100 to 100, set by vertical drags on the preview while enabled.
 */
public class CameraExposureComponent {

    private boolean enabled = true;
    private int exposureValue;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getExposureValue() {
        return exposureValue;
    }

    /**
     * Changes the exposure by a drag of dy pixels over a preview of the given height; upwards
     * brightens. Returns whether the drag was used.
     */
    public boolean onDrag(float dy, int previewHeight) {
        if (!enabled || previewHeight <= 0) {
            return false;
        }
        exposureValue = Math.max(-100, Math.min(100, exposureValue - Math.round(dy * 200f / previewHeight)));
        return true;
    }
}
