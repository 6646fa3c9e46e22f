/*
 * Adapter of the picture component: the two final callbacks forward success and failure to
 * onPictureTaken and onPictureFailed, both empty by default, so a subclass overrides only the one
 * it needs; camera state binding is ignored.
 */
package com.fendavik.makeover.makeup.library.camerakit.listener;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;

/**
 * Receives the pictures the camera device takes itself (without the render chain).
 */
public abstract class PictureCallback implements com.renvozo.library.camera.b.a.PictureComponent {

    public void onPictureTaken(@NonNull MTCamera camera, MTCamera.PictureData picture) {
    }

    public void onPictureFailed(@NonNull MTCamera camera) {
    }

    @Override
    public final void onTakePictureSuccess(MTCamera camera, MTCamera.PictureData picture) {
        onPictureTaken(camera, picture);
    }

    /**
     * Final, so a failure always reaches onPictureFailed.
     */
    @Override
    public final void onTakePictureFailed(MTCamera camera) {
        onPictureFailed(camera);
    }

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }
}
