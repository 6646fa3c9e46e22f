/* Stand-in for the vendor camera's picture component interface: receives taken pictures or the failure. */
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.MTCamera;

public interface p extends CameraComponent {
    void a(MTCamera camera, MTCamera.h picture);

    void a(MTCamera camera);
}
