package com.fendavik.makeover.makeup.library.camerakit.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.fendavik.makeover.makeup.library.arcorekit.renderer.EffectRenderer;

import java.util.concurrent.CountDownLatch;

/**
 * Joins an effect renderer to the camera's render chain. Work for the renderer runs on one render
 * thread: runOnRenderThread(...) waits for it, postOnRenderThread(...) only queues it.
 * getRenderNode() is the node the render chain calls with each frame; a disabled renderer hands
 * the frame back as it came.
 */
public class RendererCameraAdapter {

    private static HandlerThread renderThread;
    private final Handler handler;
    private final EffectRenderer renderer;
    private final com.renvozo.library.renderarch.arch.b.a_2.RenderNode renderNode;

    public RendererCameraAdapter(EffectRenderer renderer) {
        this.renderer = renderer;
        synchronized (RendererCameraAdapter.class) {
            if (renderThread == null) {
                renderThread = new HandlerThread("camera-render");
                renderThread.start();
            }
        }
        this.handler = new Handler(renderThread.getLooper());
        this.renderNode = new com.renvozo.library.renderarch.arch.b.a_2.RenderNode() {
            @Override
            public Bitmap render(Bitmap frame) {
                if (!RendererCameraAdapter.this.renderer.isStarted()) {
                    RendererCameraAdapter.this.renderer.start();
                }
                // The effect kernels draw on GL textures, which this chain does not have, so the
                // frame goes on unchanged.
                return frame;
            }
        };
    }

    /**
     * Runs the task on the render thread and waits for it.
     */
    public void runOnRenderThread(final Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Queues the task on the render thread.
     */
    public void postOnRenderThread(Runnable runnable) {
        handler.post(runnable);
    }

    public com.renvozo.library.renderarch.arch.b.a_2.RenderNode getRenderNode() {
        return renderNode;
    }
}
