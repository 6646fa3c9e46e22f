package com.fendavik.makeover.makeup.library.opengl.egl;

/**
 * An EGL context of whichever EGL binding the core uses.
 */
public abstract class EglContext {

    public abstract void clear();

    public abstract boolean isEmpty();
}
