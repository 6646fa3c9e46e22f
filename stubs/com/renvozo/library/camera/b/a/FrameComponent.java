/* Stand-in for the vendor camera's frame component interface: receives each preview frame. */
package com.renvozo.library.camera.b.a;

public interface FrameComponent extends DataComponent {
    void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData);
}
