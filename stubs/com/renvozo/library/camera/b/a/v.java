/* Stand-in for the vendor camera's state component interface: hears the device open, preview and close. */
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.MTCamera;

public interface v extends CameraComponent {
    void E_();

    void a(MTCamera.b_2 ratio);

    void a(MTCamera.b_2 oldRatio, MTCamera.b_2 newRatio);

    void a(MTCamera.f info);

    void a(MTCamera camera, MTCamera.f info);

    void a(String error);

    void b(String facing);

    void d();

    void e();

    void f();

    void g();

    void h();

    void i();

    void j();

    void k();
}
