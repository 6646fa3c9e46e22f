/*
 * Counts preview frames from the camera. Once at least a second has passed since the first frame
 * of a window, it reports the rate to the callback and starts a new window. wantsData is false
 * when there is no callback. Timing analyses passed to onFpsSampled are only stored and returned;
 * they play no part in the rate.
 */
package com.fendavik.makeover.makeupcamera.component;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.renvozo.library.renderarch.arch.input.camerainput.FpsSampler;
import com.renvozo.library.renderarch.arch.input.camerainput.CameraInput;

import java.util.Map;

/**
 * Measures the preview frame rate: frames are counted for a second at a time and the rate goes
 * to the callback. The last timing analysis it was given is kept.
 */
public class FpsMonitor implements com.renvozo.library.camera.b.a.FrameComponent {

    private static final long WINDOW_MS = 1000L;

    @Nullable
    private final CameraInput.FpsListener callback;
    private long windowStart;
    private int frames;
    @Nullable
    private Map<String, FpsSampler.AnalysisEntity> lastAnalysis;

    public FpsMonitor(@Nullable CameraInput.FpsListener callback) {
        this.callback = callback;
    }

    public void onFpsSampled(@Nullable Map<String, FpsSampler.AnalysisEntity> analysis) {
        this.lastAnalysis = analysis;
    }

    @Nullable
    public Map<String, FpsSampler.AnalysisEntity> getLastAnalysis() {
        return lastAnalysis;
    }

    @Override
    public boolean wantsData() {
        return callback != null;
    }

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }

    @Override
    public void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
        long now = SystemClock.elapsedRealtime();
        // The first frame of a window sets the window's start time.
        if (frames == 0) {
            windowStart = now;
        }
        frames++;
        long elapsed = now - windowStart;
        if (elapsed >= WINDOW_MS && callback != null) {
            // The rate is an integer. For example, 31 frames over 1020 ms gives 31000 / 1020 = 30.
            // The frame that closes a window is counted in it, and the next frame opens a new
            // window.
            callback.onFpsUpdate(frames * 1000L / elapsed, null);
            frames = 0;
        }
    }
}
