package com.fendavik.makeover.makeup.library.opengl.egl;

/**
 * An EGL surface of whichever EGL binding the core uses.
 */
public abstract class EglSurface {

    public abstract void clear();

    public abstract boolean isEmpty();
}
