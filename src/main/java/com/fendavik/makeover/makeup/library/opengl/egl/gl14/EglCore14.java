/*
 * Sets up an EGL14 display and an OpenGL ES context in the constructor, trying ES3 when flag bit 2
 * is set and otherwise or on failure falling back to ES2, and then serves pbuffer surfaces,
 * makeCurrent and destroySurface against that single display, context and config. The abstract
 * EglContext and EglSurface arguments are cast to the EGL14 holders of this package, so only those
 * holders may be passed. release() tears down the context and the display and must be called
 * explicitly, because finalize() only logs a warning.
 */
package com.fendavik.makeover.makeup.library.opengl.egl.gl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;

import com.fendavik.makeover.makeup.library.opengl.egl.EglContext;
import com.fendavik.makeover.makeup.library.opengl.egl.EglCore;
import com.fendavik.makeover.makeup.library.opengl.egl.EglSurface;
import com.fendavik.makeover.makeup.library.opengl.egl.exception.MTEglCheckRuntimeException;
import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;

/**
 * Core EGL state (display, context, config) on EGL14.
 * <p/>
 * This class is not thread-safe.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class EglCore14 extends EglCore {

    private static final String TAG = "EglCore14Impl";

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EglContextHolder contextHolder = new EglContextHolder();
    /**
     * The config the context was made with; createPbufferSurface reuses it so surfaces match the
     * context.
     */
    private EGLConfig config;
    /**
     * Becomes 3 or 2 to match the context actually created; stays -1 until the constructor
     * succeeds.
     */
    private int glVersion = -1;

    EglCore14(EGLContext sharedContext, int flags) {
        if (display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }

        // Null is mapped to EGL_NO_CONTEXT, so eglCreateContext makes a context that shares
        // nothing.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        // eglInitialize writes the major version to index 0 and the minor version to index 1.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14:" + EGL14.eglGetError());
        }

        // Try to get a GLES3 context, if requested (flag bit 2).
        if ((flags & 2) != 0) {
            // A null config here is not fatal; the ES2 block below still runs because the holder
            // stays empty.
            EGLConfig config = chooseConfig(flags, 3);
            if (config != null) {
                int[] attrib3_list = {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                        EGL14.EGL_NONE
                };
                EGLContext context = EGL14.eglCreateContext(display, config, sharedContext,
                        attrib3_list, 0);

                // Success is judged by eglGetError rather than by the returned handle; on any
                // error the holder stays empty and the ES2 path takes over.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    this.config = config;
                    contextHolder.setContext(context);
                    glVersion = 3;
                }
            }
        }

        // Empty when ES3 was not requested, no ES3 config matched, or ES3 context creation failed.
        if (contextHolder.isEmpty()) {
            EGLConfig config = chooseConfig(flags, 2);
            if (config == null) {
                EGL14.eglTerminate(display);
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }

            int[] attrib2_list = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };

            EGLContext newContext = EGL14.eglCreateContext(display, config, sharedContext,
                    attrib2_list, 0);
            try {
                // Throws MTEglCheckRuntimeException when eglGetError is not EGL_SUCCESS, and that
                // exception carries the code tested below.
                checkEglError("eglCreateContext");
            } catch (MTEglCheckRuntimeException e) {
                if (GlLogger.isEnabled()) {
                    GlLogger.errorWithCause(TAG, "eglCreateContext error! " + e.getEglErrorCode(), e);
                }
                // Only a BAD_CONFIG error on releases before Lollipop gets a second attempt,
                // through findConfig's tryRecordable path; any other error terminates the display
                // and rethrows the original exception.
                if (e.getEglErrorCode() == MTEglCheckRuntimeException.EGL_BAD_CONFIG &&
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    config = findConfig(flags, 2, true);
                    if (config == null) {
                        EGL14.eglTerminate(display);
                        throw new RuntimeException("Unable to find a suitable EGLConfig");
                    } else {
                        newContext = EGL14.eglCreateContext(display, config, sharedContext,
                                attrib2_list, 0);
                        // The retry is judged by the returned handle, not by eglGetError.
                        if (newContext == EGL14.EGL_NO_CONTEXT) {
                            EGL14.eglTerminate(display);
                            throw new RuntimeException("eglCreateContext failed after retry");
                        }
                    }
                } else {
                    // eglTerminate balances the earlier eglInitialize before the error leaves the
                    // constructor.
                    EGL14.eglTerminate(display);
                    throw e;
                }
            }

            // This is the local config, so after a retry the retried config is the one stored for
            // later surfaces.
            this.config = config;
            contextHolder.setContext(newContext);
            glVersion = 2;
        }

        // The client version is read back only for the debug log; its result is not checked.
        int[] values = new int[1];
        EGL14.eglQueryContext(display, contextHolder.getContext(),
                EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        if (GlLogger.isEnabled()) {
            GlLogger.debug(TAG, "EGLContext created, client version " + values[0]);
        }
    }

    public EglCore14(final EglContext context, int flags) {
        // The cast requires an EglContextHolder, so any other EglContext subtype throws
        // ClassCastException; a null context means no sharing.
        this(context == null ? null : ((EglContextHolder) context).getContext(), flags);
    }

    /**
     * Builds an RGBA8888 attribute list whose renderable type covers ES3 and ES2 for version 3, or
     * ES2 alone otherwise, optionally marks it recordable, and asks eglChooseConfig for at most
     * one match.
     */
    private EGLConfig findConfig(int flags, int version, boolean tryRecordable) {
        int[] attributeList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, version >= 3
                        ? EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT
                        : EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };
        // Flag bit 1: recordable config.
        if ((flags & 1) != 0) {
            // The spare pair sits at length-3 and length-2, just before the final EGL_NONE; when
            // it is not filled, the EGL_NONE at length-3 ends the list there.
            attributeList[attributeList.length - 3] = 0x3142; // EGL_RECORDABLE_ANDROID
            attributeList[attributeList.length - 2] = 1;
        }

        if (tryRecordable) {
            attributeList = appendRenderableType(attributeList, version);
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // If the call succeeds but matches nothing, configs[0] stays null, so null is returned as
        // well.
        if (!EGL14.eglChooseConfig(display, attributeList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            if (GlLogger.isEnabled()) {
                GlLogger.warn(TAG, "unable to find RGB8888 / " + version + " EGLConfig");
            }
            // Callers treat null as no usable config and either fall back to ES2 or throw.
            return null;
        }
        return configs[0];
    }

    /**
     * For version 2, appends RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT to the attribute list.
     * This is used when initial creation failed with BAD_CONFIG.
     */
    private int[] appendRenderableType(final int[] attributes, final int version) {
        if (version == 2) {
            int length = attributes.length;
            int[] attributesWithRenderableType = new int[length + 2];
            // start indexes the terminating EGL_NONE, which is overwritten; for findConfig's
            // 13-entry list the result has 15 entries, with RENDERABLE_TYPE at 12, the ES2 bit at
            // 13 and EGL_NONE at 14.
            int start = length - 1;
            System.arraycopy(attributes, 0, attributesWithRenderableType, 0, start);
            attributesWithRenderableType[start] = EGL14.EGL_RENDERABLE_TYPE;
            attributesWithRenderableType[length] = EGL14.EGL_OPENGL_ES2_BIT;
            attributesWithRenderableType[length + 1] = EGL14.EGL_NONE;
            return attributesWithRenderableType;
        }
        return attributes;
    }

    /**
     * Finds a suitable EGLConfig.
     *
     * @param flags       Bit flags from constructor.
     * @param version     Must be 2 or 3.
     */
    private EGLConfig chooseConfig(int flags, int version) {
        return findConfig(flags, version, false);
    }

    @Override
    public EglSurface createSurface(final int width, final int height) {
        // Wrapping the raw surface lets it come back through the EglSurface-typed makeCurrent and
        // destroySurface overloads.
        return new EglSurfaceHolder(createPbufferSurface(width, height));
    }

    /*
     * Discards all resources held by this class, notably the EGL context.  This must be
     * called from the thread where the context was created.
     * <p>
     * On completion, no context will be current.
     */
    @Override
    public void release() {
        if (GlLogger.isEnabled()) {
            GlLogger.warn(TAG, "[EGLLifecycle] EglCore release:"+ this);
        }
        if (display != EGL14.EGL_NO_DISPLAY) {
            // Android is unusual in that it uses a reference-counted EGLDisplay.  So for
            // every eglInitialize() we need an eglTerminate().
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            // A failure is only logged; teardown continues so the display is still terminated.
            if (!EGL14.eglDestroyContext(display, contextHolder.getContext())) {
                GlLogger.error(TAG, "display:" + display + " context: " + contextHolder
                        + " tid=" + Long.toString(Thread.currentThread().getId()));
            }

            // Skipped on Samsung devices up to API 19.
            if (!("samsung".equalsIgnoreCase(Build.MANUFACTURER)) || Build.VERSION.SDK_INT > 19) {
                // eglReleaseThread returns the calling thread's EGL state to its initial
                // condition.
                EGL14.eglReleaseThread();
            }
            EGL14.eglTerminate(display);
        }
        // Reset even when display was already empty, so a second release() only logs and clears
        // again.
        display = EGL14.EGL_NO_DISPLAY;
        contextHolder.clear();
        config = null;
    }

    /**
     * Checks for EGL errors.
     */
    public void checkEglError(String msg) {
        int error;
        // eglGetError also resets the error to EGL_SUCCESS, so each check reports only errors
        // raised since the previous call.
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new MTEglCheckRuntimeException(error, msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Makes our EGL context and surface current.
     */
    public boolean makeCurrent(EGLSurface eglSurface) {
        // Only a debug note is logged; the call still proceeds and eglMakeCurrent's boolean result
        // is returned.
        if (display == EGL14.EGL_NO_DISPLAY) {
            if (GlLogger.isEnabled()) {
                GlLogger.debug(TAG, "NOTE: makeCurrent w/o display");
            }
        }
        return EGL14.eglMakeCurrent(display, eglSurface, eglSurface, contextHolder.getContext());
    }

    @Override
    public boolean makeCurrent(final EglSurface surface) {
        // The cast requires an EglSurfaceHolder, such as the one built by createSurface.
        return makeCurrent(((EglSurfaceHolder) surface).getSurface());
    }

    /**
     * Creates an EGL surface associated with a pbuffer surface.
     * <p/>
     * Throws a RuntimeException on failure.
     */
    public EGLSurface createPbufferSurface(int width, int height) {
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, config,
                surfaceAttribs, 0);
        // Checked before the null test, so an EGL failure surfaces as MTEglCheckRuntimeException
        // with its error code.
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    public boolean destroySurface(final EGLSurface surface) {
        // The surface must belong to this core's display; EGL's boolean result is passed straight
        // back.
        return EGL14.eglDestroySurface(display, surface);
    }

    @Override
    public boolean destroySurface(final EglSurface surface) {
        return destroySurface(((EglSurfaceHolder) surface).getSurface());
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (display != EGL14.EGL_NO_DISPLAY) {
                // Only warns; the EGL state is not released here.
                if (GlLogger.isEnabled()) {
                    GlLogger.warn(TAG, "[EGLLifecycle] EglCore WARNING: EglCore was not explicitly released -- state may be leaked:"+ this);
                }
            }
        } finally {
            // Placed in finally so that a failure while logging cannot skip the superclass
            // finalizer.
            super.finalize();
        }
    }

}
