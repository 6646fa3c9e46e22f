/*
 * Owns at most one MediaPlayer at a time: playRaw tears down the previous one before creating the
 * next. The null-create path and the exception path both still call the completion listener, so
 * callers always learn that playback ended.
 */
package com.fendavik.makeover.makeupassistant.camera.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.renvozo.library.util.Debug.Debug;

/**
 * @apiNote MediaPlayer包装
 */
public class MediaPlayerWrapper {
    private MediaPlayer player;
    private Context context;

    MediaPlayerWrapper(Context context) {
        this.context = context;
    }


    void playRaw(@RawRes int rawRes, @Nullable MediaPlayer.OnCompletionListener listener) {
        try {
            // Release clears the old player's completion listener, so a message cut off here never
            // reports its own finish.
            releasePlayer();

            player = MediaPlayer.create(context, rawRes);

            // create returns null when the resource cannot be prepared. Nothing plays, and
            // completion is reported by hand so callers leave their busy state.
            if (player == null) {
                if (listener != null) {
                    listener.onCompletion(null);
                }
                return;
            }
            player.setOnCompletionListener(listener);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.start();
        } catch (Exception e) {
            Debug.b(e);
            if (listener != null) {
                // player may still be null here if create itself threw.
                listener.onCompletion(player);
            }
        }
    }

    /**
     * Only halts the sound; the player stays allocated until the next playRaw or releasePlayer.
     */
    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    synchronized void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
                player.setOnCompletionListener(null);
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Debug.b(e);
        }
    }
}
