/* Stand-in for the vendor recorder's config builder: keeps the output place, limits and watermark. */
package com.renvozo.library.camera.component.videorecorder.b_2;

import android.graphics.Bitmap;

public class VideoRecordConfig {
    public final String dir;
    public String fileName;
    public long maxDuration;
    public boolean recordAudio;
    public boolean mirror;
    public int orientation;
    public int bitrate;
    public Bitmap watermark;
    public int watermarkAlign;
    public int watermarkWidth;
    public int watermarkHeight;

    public VideoRecordConfig(String dir) {
        this.dir = dir;
    }

    public VideoRecordConfig setFileName(String name) {
        this.fileName = name;
        return this;
    }

    public VideoRecordConfig setMaxDuration(long maxDurationMs) {
        this.maxDuration = maxDurationMs;
        return this;
    }

    public VideoRecordConfig setRecordAudio(boolean audio) {
        this.recordAudio = audio;
        return this;
    }

    public VideoRecordConfig setMirror(boolean mirrored) {
        this.mirror = mirrored;
        return this;
    }

    public VideoRecordConfig setOrientation(int orient) {
        this.orientation = orient;
        return this;
    }

    public VideoRecordConfig setBitrate(int rate) {
        this.bitrate = rate;
        return this;
    }

    public void setWatermark(Bitmap bitmap, int align, int width, int height) {
        this.watermark = bitmap;
        this.watermarkAlign = align;
        this.watermarkWidth = width;
        this.watermarkHeight = height;
    }
}
