/*
 * Adapter of the camera state component. Five final methods forward the component's callbacks to
 * overridable hooks with readable names, one hook each, and every other component method has an
 * empty body. Because the forwarders are final, a subclass can only react through the hooks or
 * through the non-final empty methods.
 */
package com.fendavik.makeover.makeup.library.camerakit.listener;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;

/**
 * Camera state callbacks with readable names; override the ones needed.
 */
public abstract class CameraStateListener implements com.renvozo.library.camera.b.a.CameraStateComponent {

    public void onDisplayAreaChanged() {
    }

    public void onCameraOpened(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo info) {
    }

    public void onPreviewStarted(@NonNull MTCamera.AspectRatio ratio) {
    }

    public void onAspectRatioChanged(@NonNull MTCamera.AspectRatio oldRatio, @NonNull MTCamera.AspectRatio newRatio) {
    }

    public void onCameraError(String error) {
    }

    /**
     * Final, so an override cannot bypass the readable hook.
     */
    @Override
    public final void onDisplayAreaUpdate() {
        onDisplayAreaChanged();
    }

    @Override
    public final void onPreviewStart(MTCamera.AspectRatio ratio) {
        onPreviewStarted(ratio);
    }

    @Override
    public final void onAspectRatioChange(MTCamera.AspectRatio oldRatio, MTCamera.AspectRatio newRatio) {
        onAspectRatioChanged(oldRatio, newRatio);
    }

    /**
     * Not forwarded to any hook; override this method itself to receive camera info.
     */
    @Override
    public void onCameraInfoReady(MTCamera.CameraInfo info) {
    }

    @Override
    public final void onCameraOpen(MTCamera camera, MTCamera.CameraInfo info) {
        onCameraOpened(camera, info);
    }

    @Override
    public final void onCameraFailure(String error) {
        onCameraError(error);
    }

    @Override
    public void b(String facing) {
    }

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }

    /**
     * Not forwarded to any hook; override this method itself to react to the camera closing.
     */
    @Override
    public void onCameraClose() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {
    }
}
