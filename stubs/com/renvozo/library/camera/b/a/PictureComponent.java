/* Stand-in for the vendor camera's picture component interface: receives taken pictures or the failure. */
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.MTCamera;

public interface PictureComponent extends CameraComponent {
    void onTakePictureSuccess(MTCamera camera, MTCamera.PictureData picture);

    void onTakePictureFailed(MTCamera camera);
}
