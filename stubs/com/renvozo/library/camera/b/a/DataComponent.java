/* Stand-in for the vendor camera's data component interface: says whether it wants data. */
package com.renvozo.library.camera.b.a;

public interface DataComponent extends CameraComponent {
    boolean wantsData();
}
