/* Stand-in for the vendor recorder's result: the video path and whether the maximum length was hit. */
package com.renvozo.library.camera.component.videorecorder;

public class VideoRecordResult {
    private final String path;
    private final boolean maxTime;

    public VideoRecordResult(String path, boolean maxTime) {
        this.path = path;
        this.maxTime = maxTime;
    }

    public String getVideoPath() {
        return path;
    }

    public boolean isMaxTimeReached() {
        return maxTime;
    }
}
