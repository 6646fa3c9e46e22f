/*
 * Turns an AudioMessage into a raw resource id and plays it, telling two optional observers about
 * it. MessageListener gets the message on start and on finish, while PlaybackCallback gets only
 * the audio id on finish.
 */
package com.fendavik.makeover.makeupassistant.camera.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.fendavik.makeover.makeupassistant.analysis.RawResources;

/**
 * @apiNote 消息播放器
 */
public class MessagePlayer extends MediaPlayerWrapper {
    private AudioMessage currentMessage = null;
    private int currentAudioId = 0;
    private MessageListener listener;
    private PlaybackCallback callback;

    public MessagePlayer(Context context) {
        super(context);
    }


    /**
     * Shared by every play, it reports the message and audio id stored by the most recent play
     * call.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (listener != null) {
                listener.onFinished(currentMessage);
            }
            if (callback != null) {
                callback.onFinished(currentAudioId);
            }
        }
    };


    /**
     * Clears only the listener, so a PlaybackCallback that was set still fires on later plays.
     */
    public void detach() {
        listener = null;

        releasePlayer();
    }

    public void play(AudioMessage message) {
        currentMessage = message;

        // onStart fires before the sound is created, even if the resource then fails to play.
        if (listener != null) {
            listener.onStart(currentMessage);
        }

        currentAudioId = message.mAudioId;
        playRaw(RawResources.getRawResourceId(message.mResourceId), completionListener);
    }


    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }


    public interface PlaybackCallback {
        void onFinished(int audioId);
    }

    public interface MessageListener {
        void onStart(AudioMessage msg);

        void onFinished(AudioMessage msg);
    }
}
