/* Stand-in for the vendor camera's state handle given to components: tells whether the device is open. */
package com.renvozo.library.camera.b;

import com.renvozo.library.camera.MTCamera;

public class g {
    private final MTCamera camera;

    public g(MTCamera camera) {
        this.camera = camera;
    }

    public boolean a() {
        return camera != null && camera.j();
    }
}
