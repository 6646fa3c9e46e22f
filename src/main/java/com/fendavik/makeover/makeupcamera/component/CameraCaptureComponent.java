package com.fendavik.makeover.makeupcamera.component;

import android.media.MediaActionSound;

import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;

/**
 * The shutter moment: plays the shutter sound when the sound setting is on, and tracks whether a
 * capture is running.
 */
public class CameraCaptureComponent {

    private MediaActionSound shutterSound;
    private boolean capturing;

    public void onCaptureStart() {
        capturing = true;
        if (CameraDataUtil.isSoundEnabled()) {
            if (shutterSound == null) {
                shutterSound = new MediaActionSound();
            }
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    public void onCaptureEnd() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void release() {
        if (shutterSound != null) {
            shutterSound.release();
            shutterSound = null;
        }
    }
}
