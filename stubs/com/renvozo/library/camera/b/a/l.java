/* Stand-in for the vendor camera's lifecycle component interface: follows the host's lifecycle. */
package com.renvozo.library.camera.b.a;

import android.os.Bundle;

import com.renvozo.library.camera.ComponentManager;

public interface l extends CameraComponent {
    void a(ComponentManager manager);

    void a(ComponentManager manager, Bundle bundle);

    void b(ComponentManager manager);

    void b(ComponentManager manager, Bundle bundle);

    void c(ComponentManager manager);

    void c(ComponentManager manager, Bundle bundle);

    void d(ComponentManager manager);

    void e(ComponentManager manager);
}
