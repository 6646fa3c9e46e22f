/* Stand-in for the vendor camera's state handle given to components: tells whether the device is open. */
package com.renvozo.library.camera.b;

import com.renvozo.library.camera.MTCamera;

public class CameraStateHandle {
    private final MTCamera camera;

    public CameraStateHandle(MTCamera camera) {
        this.camera = camera;
    }

    public boolean isCameraOpened() {
        return camera != null && camera.isOpened();
    }
}
