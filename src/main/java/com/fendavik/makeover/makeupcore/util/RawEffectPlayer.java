package com.fendavik.makeover.makeupcore.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound effect from res/raw.
 */
public class RawEffectPlayer {
    private final int rawRes;
    private MediaPlayer player;

    public RawEffectPlayer(int rawRes) {
        this.rawRes = rawRes;
    }

    /**
     * Plays the sound from its start.
     */
    public void play() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        try {
            if (player == null) {
                player = MediaPlayer.create(context, rawRes);
            }
            if (player != null) {
                player.seekTo(0);
                player.start();
            }
        } catch (Exception ignored) {
            // No sound is not worth failing the screen.
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
