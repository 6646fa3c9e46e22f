package com.fendavik.makeover.makeupcamera.statistics;

import android.support.annotation.Nullable;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.renderarch.arch.input.camerainput.FpsSampler;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the preview frame rate of the camera session and reports its average, split by
 * whether makeup was on, when reportSession is called.
 */
public class CameraStatsReporter {

    static final String EVENT = "camera_fps";

    private static final CameraStatsReporter INSTANCE = new CameraStatsReporter();

    private boolean makeupEnabled;
    private long fpsSum;
    private int fpsCount;

    public static CameraStatsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void setMakeupEnabled(boolean makeupEnabled) {
        if (this.makeupEnabled != makeupEnabled) {
            // Samples of one makeup state are not mixed with the other.
            reportSession();
        }
        this.makeupEnabled = makeupEnabled;
    }

    public synchronized void reportFps(long fps, @Nullable Map<String, FpsSampler.AnalysisEntity> analysis) {
        fpsSum += fps;
        fpsCount++;
    }

    public synchronized float getAverageFps() {
        return fpsCount == 0 ? 0 : (float) fpsSum / fpsCount;
    }

    /**
     * Sends the average frame rate collected so far and starts over.
     */
    public synchronized void reportSession() {
        if (fpsCount == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("fps", String.valueOf(Math.round(getAverageFps())));
        params.put("makeup", String.valueOf(makeupEnabled));
        AnalyticsAgent.logEvent(EVENT, params);
        fpsSum = 0;
        fpsCount = 0;
    }
}
