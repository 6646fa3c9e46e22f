/*
 * Wraps an EGL14 context behind the shared EglContext type, using EGL_NO_CONTEXT as its empty
 * marker so EglCore14 can test for a created context and reset it on release.
 */
package com.fendavik.makeover.makeup.library.opengl.egl.gl14;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;

import com.fendavik.makeover.makeup.library.opengl.egl.EglContext;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class EglContextHolder extends EglContext {

    private EGLContext context = EGL14.EGL_NO_CONTEXT;

    public EGLContext getContext() {
        return context;
    }

    public void setContext(final EGLContext context) {
        this.context = context;
    }

    public void clear() {
        context = EGL14.EGL_NO_CONTEXT;
    }

    public boolean isEmpty() {
        // Compares by reference against the EGL14 constant, so a null context does not count as
        // empty.
        return context == EGL14.EGL_NO_CONTEXT;
    }
}
