/*
 * Owns one foreground-priority HandlerThread and a Handler on its looper; createThread builds the
 * thread, start runs it and attaches the handler, and quit clears pending messages and stops the
 * looper. The calls must come in that order, since start and quit use fields that only the earlier
 * step sets. Each handled message is passed to onMessage, which does nothing here.
 */
package com.fendavik.makeover.makeup.library.opengl.engine;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class EglThread {

    private final String name;
    private HandlerThread handlerThread = null;
    private MessageHandler handler;

    public EglThread(String name) {
        this.name = name;
    }

    public void onMessage(Message msg) {

    }

    public boolean isCurrentThread() {
        return Thread.currentThread() == handlerThread;
    }

    public void createThread() {
        handlerThread = new HandlerThread(name, Process.THREAD_PRIORITY_FOREGROUND);
    }

    public void quit() {
        handler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely lets messages already due be handled before the looper stops; older
            // releases use quit, which stops without that.
            handlerThread.quitSafely();
        } else {
            handlerThread.quit();
        }
        handler = null;
        handlerThread = null;
    }

    public void start() {
        handlerThread.start();
        handler = new MessageHandler(handlerThread.getLooper());
    }

    public MessageHandler getHandler() {
        return handler;
    }


    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    }
}
