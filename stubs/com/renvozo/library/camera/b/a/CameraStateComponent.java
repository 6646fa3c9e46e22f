/* Stand-in for the vendor camera's state component interface: hears the device open, preview and close. */
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.MTCamera;

public interface CameraStateComponent extends CameraComponent {
    void onDisplayAreaUpdate();

    void onPreviewStart(MTCamera.AspectRatio ratio);

    void onAspectRatioChange(MTCamera.AspectRatio oldRatio, MTCamera.AspectRatio newRatio);

    void onCameraInfoReady(MTCamera.CameraInfo info);

    void onCameraOpen(MTCamera camera, MTCamera.CameraInfo info);

    void onCameraFailure(String error);

    void b(String facing);

    void onCameraClose();

    void e();

    void f();

    void g();

    void h();

    void i();

    void j();

    void k();
}
