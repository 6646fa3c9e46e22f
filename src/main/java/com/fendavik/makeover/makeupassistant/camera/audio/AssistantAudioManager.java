/*
 * Plays the assistant's voice prompts one at a time through a MessagePlayer and decides which
 * requests to accept. playMessage checks each request against the current message, the last
 * finished message and two timing gaps, then passes it to the player. The player's listener
 * reports start and finish, which keeps currentMessage, lastMessage and the idle flag matched to
 * actual playback. setEnabled(false), stopAll and release each clear that state; audio focus is
 * requested and abandoned separately.
 */
package com.fendavik.makeover.makeupassistant.camera.audio;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;

/**
 * @apiNote 美妆小助手语音播放控制器
 */
public class AssistantAudioManager {
    private MessagePlayer messagePlayer;
    private AudioManager audioManager;
    private AudioMessage currentMessage;
    private AudioMessage lastMessage;
    /**
     * Set when a message finishes, not when it starts, so the 3000ms repeat gap counts from the
     * end of playback.
     */
    private long lastMessageTime;
    private long lastRequestTime;
    private boolean enabled = true;
    /**
     * True while an immediate message plays, and it blocks every other request until onFinished
     * clears it.
     */
    private boolean interrupting = false;
    private boolean idle = true;
    private MessagePlayer.MessageListener playerListener = new MessagePlayer.MessageListener() {
        @Override
        public void onFinished(AudioMessage msg) {
            lastMessage = msg;
            lastMessageTime = System.currentTimeMillis();

            currentMessage = null;
            interrupting = false;

            idle = true;
        }

        @Override
        public void onStart(AudioMessage msg) {
            currentMessage = msg;

            idle = false;
        }
    };

    public AssistantAudioManager(@NonNull Context context) {
        messagePlayer = new MessagePlayer(context);
        // getSystemService is guarded, so audioManager can stay null, and both focus methods check
        // for that.
        try {
            audioManager = ((AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetState() {
        currentMessage = null;
        lastMessage = null;
        lastMessageTime = 0;
        lastRequestTime = 0;
        interrupting = false;
        idle = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            messagePlayer.releasePlayer();
            resetState();
        }
    }

    public boolean isIdle() {
        return idle;
    }

    public boolean playMessage(AudioMessage message) {
        return playMessage(message, false);
    }

    /**
     * 播放语音消息
     *
     * @param message   消息内容
     * @param immediate 是否立即插入播放
     */
    public synchronized boolean playMessage(AudioMessage message, boolean immediate) {
        if (!enabled) {
            return true;
        }
        // 消息为空不播放
        if (message == null) {
            return true;
        }
        // 正在播放插播消息无法插播其他消息
        if (interrupting) {
            return false;
        }
        // 正在播放该条消息不再播放

        if (currentMessage != null && currentMessage.mAudioId == message.mAudioId) {
            return false;
        }
        // 两条消息间隔为200ms
        if (System.currentTimeMillis() - lastRequestTime < 200 && !immediate) {
            return false;
        }

        // This is stamped before the repeat check, so a request refused as a repeat still restarts
        // the 200ms window. Example: a play at 1000ms, then another at 1150ms without immediate,
        // is refused because 150 < 200.
        lastRequestTime = System.currentTimeMillis();
        // 相同语音重复播放间隔3000ms
        if (lastMessage != null && lastMessage.mAudioId == message.mAudioId && System.currentTimeMillis() - lastMessageTime < 3000) {
            return false;
        }
        // 如果是立即播放的语音则标记为插播状态
        interrupting = immediate;
        // 开启播放
        messagePlayer.setListener(playerListener);
        // play fires onStart before the sound starts, so idle is false and currentMessage is set
        // when this returns.
        messagePlayer.play(message);
        return true;
    }

    public void requestAudioFocus() {
        if (audioManager != null) {
            try {
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopAll() {
        if (audioManager != null) {
            try {
                audioManager.abandonAudioFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        messagePlayer.stop();
        resetState();
    }

    public void release() {
        messagePlayer.detach();
        resetState();
    }
}
