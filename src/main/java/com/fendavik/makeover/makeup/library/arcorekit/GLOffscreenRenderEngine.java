/*
 * Renders a loaded bitmap through a chain of EffectRenderer passes and hands the final framebuffer
 * to a display Renderer. Most public methods wrap their work in a runnable sent through the
 * ThreadHandler and run while holding a shared lock, so the program, textures and framebuffers are
 * used from those runnables. The expected order is start() to create the program and start the
 * renderers, then loadImage() to build textures and framebuffers. After that come the optional
 * mask and face data setters, requestRender() for each frame, and stop() to release everything.
 */
package com.fendavik.makeover.makeup.library.arcorekit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.render.Renderer;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.EffectRenderer;
import com.fendavik.makeover.makeup.library.arcorekit.util.ARCoreKitLog;
import com.fendavik.makeover.makeup.library.opengl.core.DoubleFramebuffer;
import com.fendavik.makeover.makeup.library.opengl.core.Framebuffer;
import com.fendavik.makeover.makeup.library.opengl.core.FramebufferFactory;
import com.fendavik.makeover.makeup.library.opengl.core.Texture;
import com.fendavik.makeover.makeup.library.opengl.core.TextureFactory;
import com.fendavik.makeover.makeup.library.opengl.core.TextureRenderer;
import com.fendavik.makeover.makeup.library.opengl.util.GlUtils;
import com.renvozo.face.ext.MTFaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 离屏渲染
 */
public class GLOffscreenRenderEngine {
    /**
     * Held by every queued or posted runnable and by an inline stop, so those bodies never overlap
     * one another.
     */
    private final Object lock = new Object();
    private TextureRenderer program;
    /**
     * Two equally sized framebuffers used as ping-pong input and output for the effect chain;
     * recreated for each loaded image.
     */
    private DoubleFramebuffer doubleFramebuffer;
    private Texture bitmapTexture;
    private Bitmap sourceBitmap;

    private ThreadHandler handler;
    /**
     * Changed by addRenderer directly on the caller's thread; start() starts only the renderers
     * present when its runnable runs.
     */
    private List<EffectRenderer> renderers = new ArrayList<>();

    private Texture hairMaskTexture;//头发mask
    private Texture eraserMaskTexture;//橡皮擦mask

    private Renderer display;//显示效果

    public GLOffscreenRenderEngine(@NonNull Renderer display,
                                   @NonNull ThreadHandler handler) {
        this.handler = handler;
        this.display = display;
    }


    /**
     * Creates the TextureRenderer on the handler's thread; requestRender skips every pass until
     * this has run.
     */
    public void start() {
        queue(new Runnable() {
            @Override
            public void run() {
                ARCoreKitLog.d("GLOffscreenRenderEngine", "start()...");
                program = new TextureRenderer();
                for (EffectRenderer renderer : renderers) {
                    renderer.start();
                }
            }
        });
    }

    /**
     * Uploads the mask and then queues a second step that swaps it in; a null or recycled bitmap
     * is only logged and leaves the current mask in place.
     */
    public void setEraserMask(final Bitmap mask) {
        queue(new Runnable() {
            @Override
            public void run() {
                if (mask != null && !mask.isRecycled()) {
                    Texture texture = TextureFactory.createFromBitmap(mask);
                    setEraserMaskTexture(texture);
                } else {
                    ARCoreKitLog.e("GLOffscreenRenderEngine", "setEraserMask()... eraserMask invalidate");
                }
            }
        });
    }

    /**
     * Releases the previous eraser mask before replacing it, so the engine takes ownership of any
     * texture given here.
     */
    public void setEraserMaskTexture(Texture texture) {
        final Texture inTexture = texture;
        queue(new Runnable() {
            @Override
            public void run() {
                if (eraserMaskTexture != null) {
                    eraserMaskTexture.release();
                }
                eraserMaskTexture = inTexture;
            }
        });
    }

    /**
     * Sizes both framebuffers to the bitmap and uploads it as the source texture. The finally
     * block calls the listener even if an exception escapes, and it gets true only when all of
     * that succeeded.
     */
    public void loadImage(final Bitmap bitmap, final LoadListener listener) {
        queue(new Runnable() {
            @Override
            public void run() {
                boolean loadSuccess = false;
                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        sourceBitmap = bitmap;
                        // This also drops the hair and eraser masks, so masks must be set after
                        // loadImage, not before.
                        releaseTextures();

                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        Framebuffer fbo1 = FramebufferFactory.createWithTexture(width, height);
                        Framebuffer fbo2 = FramebufferFactory.createWithTexture(width, height);
                        doubleFramebuffer = new DoubleFramebuffer(fbo1, fbo2);
                        bitmapTexture = TextureFactory.createFromBitmap(bitmap);
                        loadSuccess = true;
                    } else {
                        ARCoreKitLog.e("GLOffscreenRenderEngine", "loadImage()... bitmap invalidate");
                    }
                } finally {
                    if (listener != null) {
                        listener.onLoaded(loadSuccess);
                    }
                }
            }
        });
    }

    /**
     * Each resource is released and nulled, so a later call finds nothing left to release.
     */
    private void releaseTextures() {
        if (doubleFramebuffer != null) {
            doubleFramebuffer.release();
            doubleFramebuffer = null;
        }

        if (bitmapTexture != null) {
            bitmapTexture.release();
            bitmapTexture = null;
        }

        if (hairMaskTexture != null) {
            hairMaskTexture.release();
            hairMaskTexture = null;
        }

        if (eraserMaskTexture != null) {
            eraserMaskTexture.release();
            eraserMaskTexture = null;
        }
    }

    /**
     * One pass draws the source into the first framebuffer, runs every enabled renderer in list
     * order, and then lets the display draw the result. The callback fires in the finally block
     * even when the pass is skipped.
     */
    public void requestRender(@Nullable final FrameCallback callback) {
        queue(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any of these missing means start or loadImage has not run yet; the pass is
                    // skipped, but the callback still fires.
                    if (program == null || doubleFramebuffer == null || bitmapTexture == null) {
                        ARCoreKitLog.e("GLOffscreenRenderEngine", "requestRender()... mProgram == null || mDoubleFbo == null || mBitmapTexture == null");
                        return;
                    }
                    Framebuffer inputFbo = doubleFramebuffer.getFirst();
                    Framebuffer outputFbo = doubleFramebuffer.getSecond();
                    int width = inputFbo.getTextureWidth();
                    int height = inputFbo.getTextureHeight();

                    GLES20.glViewport(0, 0, width, height);
                    if (!inputFbo.bind()) {
                        ARCoreKitLog.e("GLOffscreenRenderEngine", "requestRender()... inputFbo.bindToCurrentGL() failed.");
                        return;
                    }
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20
                            .GL_DEPTH_BUFFER_BIT);

                    //用原始纹理初始化输入FBO
                    program.draw(bitmapTexture.getTextureId());
                    // Before its pass, each enabled renderer receives the current face data and
                    // any masks that are set.
                    for (EffectRenderer renderer : renderers) {
                        if (!renderer.isEnabled()) continue;
                        renderer.dispatchFaceData(faceData);
                        GlUtils.checkGlError("[" + renderer + "].dispatchFaceData");

                        if (hairMaskTexture != null) {
                            renderer.dispatchHairMaskTexture(hairMaskTexture.getTextureId(),
                                    hairMaskTexture.getWidth(),
                                    hairMaskTexture.getHeight());
                            GlUtils.checkGlError("[" + renderer + "].dispatchHairMaskTexture");
                        }

                        if (eraserMaskTexture != null) {
                            renderer.dispatchEraserMaskTexture(eraserMaskTexture.getTextureId(),
                                    eraserMaskTexture.getWidth(),
                                    eraserMaskTexture.getHeight());
                            GlUtils.checkGlError("[" + renderer + "].dispatchEraserMaskTexture");
                        }

                        //每个renderer渲染后，根据返回值更新输入输出FBO
                        int usage = renderer.render(inputFbo.getFboId(),
                                outputFbo.getFboId(),
                                inputFbo.getTexture().getTextureId(),
                                outputFbo.getTexture().getTextureId(),
                                width,
                                height);
                        GlUtils.checkGlError("[" + renderer + "].render");

                        // The return value goes to selectResult, and first and second are then
                        // re-read, so the next enabled renderer gets whatever pair the double
                        // framebuffer now reports.
                        doubleFramebuffer.selectResult(usage);
                        inputFbo = doubleFramebuffer.getFirst();
                        outputFbo = doubleFramebuffer.getSecond();
                    }

                    if (display != null) {
                        //连续渲染的最终输出结果已经存入current
                        display.draw(program, new OutputTarget(doubleFramebuffer.getCurrent()));
                        GlUtils.checkGlError("[" + display + "].display");
                    }
                } finally {
                    if (callback != null) {
                        callback.onRendered();
                    }
                }
            }
        });
    }

    /**
     * Duplicates are ignored by equals, and the list is changed immediately rather than through
     * the queue.
     */
    public void addRenderer(EffectRenderer renderer) {
        if (renderers.contains(renderer)) return;
        renderers.add(renderer);
    }

    /**
     * Releases any previous hair mask first and takes ownership of the new one.
     */
    public void setHairMaskTexture(final Texture texture) {
        queue(new Runnable() {
            @Override
            public void run() {
                if (hairMaskTexture != null) {
                    hairMaskTexture.release();
                }
                hairMaskTexture = texture;
            }
        });
    }

    /**
     * The last face data set; it is passed to every enabled renderer on each render and is null
     * until setFaceData's runnable has run.
     */
    private MTFaceData faceData;

    public void setFaceData(MTFaceData faceData) {
        final MTFaceData inData = faceData;
        queue(new Runnable() {
            @Override
            public void run() {
                GLOffscreenRenderEngine.this.faceData = inData;
            }
        });
    }

    //通过postLater投递，执行时持有锁
    public void runSynchronized(final Runnable runnable) {
        // Unlike queue, which goes through runNow, this uses postLater; both wrap the work in the
        // same lock.
        handler.postLater(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * The decoded file becomes the hair mask through a further queued step; a path that fails to
     * decode yields null and nothing changes.
     */
    public void loadImagePath(final String path) {
        queue(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) return;
                Texture texture = TextureFactory.createFromBitmap(bitmap);
                setHairMaskTexture(texture);
            }
        });
    }

    /**
     * With queue true the teardown goes through the handler like other work. With false it runs at
     * once on the calling thread under the lock, so it waits for any runnable in progress. It
     * stops the renderers, releases the program and textures, and recycles the source bitmap.
     */
    public void stop(final boolean queue) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ARCoreKitLog.d("GLOffscreenRenderEngine", "stop()...");

                for (EffectRenderer renderer : renderers) {
                    renderer.stop();
                }

                // Blocks until pending GL commands complete before their objects are deleted
                // below.
                GLES20.glFinish();

                if (program != null) {
                    program.release();
                    program = null;
                }

                releaseTextures();

                if (sourceBitmap != null) {
                    // This is the bitmap passed to loadImage, so callers must not use it after
                    // stop.
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
            }
        };

        if (queue) {
            queue(runnable);
        } else {
            synchronized (lock) {
                runnable.run();
            }
        }
    }

    /**
     * Returns the bitmap kept by loadImage, or null before loading and after stop; it is read
     * without taking the lock.
     */
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /**
     * Most GL work goes through here: runNow is given a wrapper that takes the lock around the
     * runnable.
     */
    public void queue(final Runnable runnable) {
        handler.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Wraps the framebuffer that holds the chain's final result for the display renderer.
     */
    public class OutputTarget {
        private Framebuffer texture;

        OutputTarget(Framebuffer texture) {
            this.texture = texture;
        }

        public Framebuffer getTexture() {
            return texture;
        }
    }

    public interface FrameCallback {
        void onRendered();
    }

    public interface LoadListener {
        void onLoaded(boolean success);
    }
}
