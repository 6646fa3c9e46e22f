/*
 * Loads one raw sound into a SoundPool with a single stream at construction. Loading finishes
 * asynchronously, so play stays silent until the load succeeds, and again after release.
 */
package com.fendavik.makeover.makeup.library.camerakit.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

/**
 * Plays the countdown tick sound.
 */
public class CountdownSoundPlayer {

    private SoundPool soundPool;
    private int soundId;
    private boolean loaded;

    public CountdownSoundPlayer(@NonNull Context context, @RawRes int soundRes) {
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means success; a failed load leaves loaded false, so every play call
                // stays silent.
                loaded = status == 0;
            }
        });
        soundId = soundPool.load(context, soundRes, 1);
    }

    public void play() {
        // release sets the pool to null, so play after release and a repeated release both do
        // nothing.
        if (soundPool != null && loaded) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
