/* Stand-in for the vendor camera's lifecycle component interface: follows the host's lifecycle. */
package com.renvozo.library.camera.b.a;

import android.os.Bundle;

import com.renvozo.library.camera.a_2;

public interface l extends CameraComponent {
    void a(a_2 manager);

    void a(a_2 manager, Bundle bundle);

    void b(a_2 manager);

    void b(a_2 manager, Bundle bundle);

    void c(a_2 manager);

    void c(a_2 manager, Bundle bundle);

    void d(a_2 manager);

    void e(a_2 manager);
}
