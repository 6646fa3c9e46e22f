/*
 * prepare() starts a fresh EglThread, posts a setup task that builds an EglCore and a current 1x1
 * OffscreenSurface, and blocks the caller on a two-party barrier until that task is done.
 * release() posts teardown to the same thread and then quits it. State changes go through
 * setState, which runs them on the EGL thread, so a change requested from another thread takes
 * effect only when the queue reaches it. Listeners get onRelease before a core is built,
 * onEglCreated after, and onPause before teardown.
 */
package com.fendavik.makeover.makeup.library.opengl.engine;

import android.os.Handler;
import android.os.Looper;

import com.fendavik.makeover.makeup.library.opengl.egl.EglCore;
import com.fendavik.makeover.makeup.library.opengl.egl.OffscreenSurface;
import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Runs an EGL core with a 1x1 offscreen surface on its own handler thread.
 * <p>
 * States: THREAD_QUITED -> THREAD_RUNNING (thread started) -> GL_CREATED (EGL prepared),
 * and back to THREAD_RUNNING / THREAD_QUITED on release.
 */
public class EglEngine {

    private OffscreenSurface offscreenSurface;
    private EglThread thread;
    private Handler handler;
    private EglCore core;

    /**
     * Read from the caller's thread in prepare() but written only inside runnables run through
     * runOnEglThread.
     */
    private volatile EglEngineState state;
    private FailureCallback failureCallback;
    /**
     * The two parties are the caller of prepare() and the setup task; neither passes await until
     * both arrive.
     */
    private final CyclicBarrier barrier;

    private List<EglEngineListener> listeners;
    // Set while a release posted to the EGL thread has not yet quit it; prepare() waits for it.
    private boolean releasing;

    private final String name;

    public EglEngine(String name) {
        this.thread = null;
        this.handler = null;
        this.state = EglEngineState.THREAD_QUITED;
        this.failureCallback = null;
        this.barrier = new CyclicBarrier(2);
        this.listeners = new ArrayList<>();
        this.name = name;
    }

    private void notifyCoreCreated(EglCore core) {
        List<EglEngineListener> listeners = this.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onEglCreated(core);
        }
    }

    private void setState(final EglEngineState state) {
        // Off the EGL thread the write is queued rather than immediate, and with no handler it is
        // dropped.
        runOnEglThread(new Runnable() {
            @Override
            public void run() {
                GlLogger.warn(getName(), "[LifeCycle]engine state change to "+ state + " from " + EglEngine.this.state.getName());
                EglEngine.this.state = state;
            }
        });
    }

    private void startThread() {
        thread.start();
        // The handler exists only after thread.start(); setState here runs on the caller's thread,
        // so THREAD_RUNNING is posted and lands before any task posted later.
        handler = thread.getHandler();
        setState(EglEngineState.THREAD_RUNNING);
    }

    private void notifyReleased() {
        List<EglEngineListener> listeners = this.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).onRelease();
        }
    }

    private void pauseGl() {
        if (GlLogger.isEnabled()) {
            GlLogger.debug(getName(), "[LifeCycle]release");
        }
        // Only a GL_CREATED engine is torn down; in any other state this logs and leaves the state
        // unchanged.
        if (!state.equals(EglEngineState.GL_CREATED)) {
            GlLogger.error(getName(), "[LifeCycle]the curr state is " + this.state.getName() + ", try pause error!");
            return;
        }
        List<EglEngineListener> listeners = this.listeners;
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            // Listeners get onPause while the core is still alive, before the surface and core are
            // released.
            listeners.get(i).onPause();
        }
        if (offscreenSurface != null) {
            offscreenSurface.release();
            offscreenSurface = null;
        }
        if (core != null) {
            core.release();
        }
        // Applied inline, because pauseGl runs on the EGL thread from release().
        setState(EglEngineState.THREAD_RUNNING);
    }

    private void quitThread() {
        // An unexpected state is only logged; quitting goes ahead regardless.
        if (!EglEngineState.THREAD_RUNNING.equals(state)) {
            if (GlLogger.isEnabled()) {
                GlLogger.error(getName(), "try release egl thread error, current state is " + state);
            }
        }
        // Runs on the EGL thread, so the state is already THREAD_QUITED before the thread and
        // handler are cleared.
        setState(EglEngineState.THREAD_QUITED);
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        handler = null;
    }

    private String getName() {
        return name;
    }

    public void release(final Callback callback) {
        synchronized (this) {
            // The flag is raised only when a handler exists, because otherwise the posted task is
            // dropped, nothing would clear the flag and the callback is never called.
            releasing = getHandler() != null;
        }
        runOnEglThread(new Runnable() {
            @Override
            public void run() {
                pauseGl();
                quitThread();
                synchronized (EglEngine.this) {
                    releasing = false;
                    // Wakes any prepare() that is waiting for the old thread to quit.
                    EglEngine.this.notifyAll();
                }
                if (callback != null) {
                    callback.onReleased();
                }
            }
        });
    }

    public void post2(Runnable runnable) {
        // The runnable is ignored when there is no handler, that is before prepare() or after
        // release.
        if (getHandler()!= null) {
            getHandler().post(runnable);
        }
    }

    public boolean isOnEglThread() {
        // Compares thread identity when a thread exists, and otherwise falls back to comparing the
        // handler's looper with the current one.
        if (thread != null) {
            return thread.isCurrentThread();
        }
        return handler != null && (handler.getLooper() == Looper.myLooper());
    }

    /**
     * Waits for a pending release to quit the thread, then blocks the caller on the barrier until
     * the posted setup task has finished or returned early.
     */
    public void prepare() {
        synchronized (this) {
            // Looping on the flag tolerates spurious wakeups; an interrupt is logged and the wait
            // resumes.
            while (releasing) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    GlLogger.errorWithCause(getName(), e);
                }
            }
        }
        // Only a quitted engine gets a new thread; in any other state the existing handler
        // receives the setup task.
        if (state.equals(EglEngineState.THREAD_QUITED)) {
            thread = new EglThread(name);
            thread.createThread();

            startThread();
            if (GlLogger.isEnabled()) {
                GlLogger.debug(getName(), "[LifeCycle]thread started");
            }
        } else {
            GlLogger.error(getName(), "[LifeCycle]onCreate,but state is " + state);
        }
        post2(new Runnable() {
            @Override
            public void run() {
                // A second prepare() on a live core still meets the barrier, so its caller is not
                // left blocked.
                if (state.equals(EglEngineState.GL_CREATED)) {
                    GlLogger.error(getName(), "try to prepare but state is GL_CREATED");
                    try {
                        barrier.await();
                    } catch (InterruptedException | BrokenBarrierException e) {
                        GlLogger.errorWithCause(getName(), e);
                    }
                    return;
                }
                // Listeners drop anything tied to an earlier core before a new one is made.
                notifyReleased();

                try {
                    // Building the core and making the surface current on this thread leaves the
                    // context current for later tasks posted here.
                    core = new EglCore.Builder().build();
                    offscreenSurface = new OffscreenSurface(core, 1, 1);
                    offscreenSurface.makeCurrent();
                    if (GlLogger.isEnabled()) {
                        GlLogger.debug(getName(), "[LifeCycle]create eglCore success");
                    }
                    notifyCoreCreated(core);
                    // Applied inline on the EGL thread, so state is GL_CREATED before the barrier
                    // below lets the caller go.
                    setState(EglEngineState.GL_CREATED);
                } catch (Exception e) {
                    if (GlLogger.isEnabled()) {
                        GlLogger.errorWithCause(getName(), "[LifeCycle]create egl core fail", e);
                    }
                    if (failureCallback != null) {
                        failureCallback.onFailure();
                    }
                } finally {
                    // The caller is let go after a failure too; only a created core is announced.
                    try {
                        barrier.await();
                    } catch (InterruptedException | BrokenBarrierException e) {
                        GlLogger.errorWithCause(getName(), e);
                    }
                }
            }
        });

        try {
            // The caller returns only once the setup task has reached its own await, so core and
            // state are settled by then.
            barrier.await();
        } catch (InterruptedException | BrokenBarrierException e) {
            GlLogger.errorWithCause(getName(), e);
        }
    }

    public void runOnEglThread(final Runnable r) {
        // Runs inline on the EGL thread so effects are visible at once; elsewhere it posts, and
        // with no handler the runnable is dropped.
        if (isOnEglThread()){
            r.run();
        } else {
            post2(r);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Called on the EGL thread after the thread has been told to quit.
     */
    public interface Callback {
        void onReleased();
    }

    /**
     * Called on the EGL thread when building the core or the offscreen surface throws.
     */
    public interface FailureCallback {
        void onFailure();
    }
}
