package com.fendavik.makeover.makeup.library.opengl.egl.gl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.os.Build;

import com.fendavik.makeover.makeup.library.opengl.egl.EglSurface;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class EglSurfaceHolder extends EglSurface {

    /**
     * The no-argument constructor leaves the holder empty.
     */
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceHolder() {
        super();
    }

    public EglSurfaceHolder(final EGLSurface surface) {
        super();
        this.surface = surface;
    }

    @Override
    public void clear() {
        surface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public boolean isEmpty() {
        // Compares by reference against EGL_NO_SURFACE.
        return surface == EGL14.EGL_NO_SURFACE;
    }

    public EGLSurface getSurface() {
        return surface;
    }
}
