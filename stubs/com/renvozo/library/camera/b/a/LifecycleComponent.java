/* Stand-in for the vendor camera's lifecycle component interface: follows the host's lifecycle. */
package com.renvozo.library.camera.b.a;

import android.os.Bundle;

import com.renvozo.library.camera.ComponentManager;

public interface LifecycleComponent extends CameraComponent {
    void onHostStart(ComponentManager manager);

    void onHostCreate(ComponentManager manager, Bundle bundle);

    void onHostResume(ComponentManager manager);

    void onHostViewCreated(ComponentManager manager, Bundle bundle);

    void onHostPause(ComponentManager manager);

    void onHostSaveInstanceState(ComponentManager manager, Bundle bundle);

    void onHostStop(ComponentManager manager);

    void onHostDestroy(ComponentManager manager);
}
