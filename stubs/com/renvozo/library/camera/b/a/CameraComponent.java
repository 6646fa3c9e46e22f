/* Stand-in for the vendor camera's base component interface: receives the camera state handle. */
package com.renvozo.library.camera.b.a;

public interface CameraComponent {
    void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g);
}
