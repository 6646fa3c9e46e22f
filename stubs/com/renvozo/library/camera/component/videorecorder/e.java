/* Stand-in for the vendor recorder's result: the video path and whether the maximum length was hit. */
package com.renvozo.library.camera.component.videorecorder;

public class e {
    private final String path;
    private final boolean maxTime;

    public e(String path, boolean maxTime) {
        this.path = path;
        this.maxTime = maxTime;
    }

    public String a() {
        return path;
    }

    public boolean b() {
        return maxTime;
    }
}
