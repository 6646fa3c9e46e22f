package com.fendavik.makeover.makeup.library.camerakit.capture.frame;

/**
 * Receives the skin analysis of the preview frames.
 */
public interface CameraFrameListener extends com.renvozo.library.camera.b.a.DataComponent {
    void onSkinFrame(SkinFrameData skinFrameData);
}
