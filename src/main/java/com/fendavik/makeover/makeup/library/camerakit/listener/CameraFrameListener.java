/*
 * Requests every frame by answering true to wantsData, and the final onPreviewFrame forwards each
 * frame to onFrame, the only hook a subclass overrides; camera state binding is ignored.
 */
package com.fendavik.makeover.makeup.library.camerakit.listener;

/**
 * Receives every preview frame.
 */
public abstract class CameraFrameListener implements com.renvozo.library.camera.b.a.FrameComponent {

    public void onFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
    }

    @Override
    public boolean wantsData() {
        return true;
    }

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }

    @Override
    public final void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
        onFrame(frameData);
    }
}
