/*
 * Drives recording state from a timer on the main looper. startRecord stores the config and start
 * time and posts the first tick after 100 ms. Each tick sends onRecordStart once, then either
 * reports the elapsed time and reposts itself or, at the maximum length, finishes. stopRecord
 * either reports an error, when no tick has run yet, or finishes. finish builds the result path
 * from the config's directory and file name.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.videorecorder.b_2.VideoRecordConfig;
import com.renvozo.library.camera.component.videorecorder.VideoRecordResult;

import java.io.File;

/**
 * Records the preview. Progress is reported about every 100 ms; recording ends on stopRecord or
 * when the configured maximum length is reached. A stop before the first progress report fails
 * with STOP_ERROR_RECORD_NOT_START.
 */
public class VideoRecorder {

    private static final long UPDATE_INTERVAL_MS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private VideoRecordConfig config;
    /**
     * True from startRecord until finish or an early stop; started turns true on the first tick.
     */
    private boolean recording;
    private boolean started;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after recording has ended does nothing and does not repost.
            if (!recording) {
                return;
            }
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // onRecordStart comes from the first tick, about 100 ms after startRecord, not from
            // startRecord itself.
            if (!started) {
                started = true;
                callback.onRecordStart();
            }
            // A maximum of 0 or less means no limit; with 1000 ms, a tick at 1003 ms elapsed
            // reports exactly 1000 and finishes with maxTimeReached set.
            if (config.maxDuration > 0 && elapsed >= config.maxDuration) {
                callback.onRecordUpdate(config.maxDuration);
                finish(true);
                return;
            }
            callback.onRecordUpdate(elapsed);
            // Elapsed time is measured from startTime, so drift between tick delays does not
            // accumulate in the reported time.
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public VideoRecorder(@NonNull MTCamera.Builder cameraSetup, @NonNull Callback callback) {
        this.callback = callback;
    }

    public void startRecord(@NonNull VideoRecordConfig recordConfig) {
        // A second start while recording is ignored and keeps the first config.
        if (recording) {
            return;
        }
        this.config = recordConfig;
        recording = true;
        started = false;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, UPDATE_INTERVAL_MS);
    }

    public void stopRecord() {
        if (!recording) {
            return;
        }
        // No onRecordStart was sent yet, so no result is delivered, only the error.
        if (!started) {
            recording = false;
            handler.removeCallbacks(tick);
            callback.onRecordError("STOP_ERROR_RECORD_NOT_START");
            return;
        }
        finish(false);
    }

    public boolean isRecording() {
        return recording;
    }

    private void finish(boolean maxTimeReached) {
        recording = false;
        handler.removeCallbacks(tick);
        // A null file name falls back to video.mp4 inside the config's directory.
        String name = config.fileName != null ? config.fileName : "video.mp4";
        callback.onRecordFinish(new VideoRecordResult(new File(config.dir, name).getPath(), maxTimeReached));
    }

    /**
     * Recording callbacks on the main thread; override the ones needed.
     */
    public abstract static class Callback {
        public void onRecordStart() {
        }

        public void onRecordUpdate(long durationMs) {
        }

        public void onRecordFinish(VideoRecordResult result) {
        }

        public void onRecordError(String errorCode) {
        }
    }
}
