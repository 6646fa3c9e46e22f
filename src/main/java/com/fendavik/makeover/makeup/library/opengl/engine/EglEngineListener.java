/*
 * Receives EglEngine lifecycle events, each delivered on the EGL thread.
 */
package com.fendavik.makeover.makeup.library.opengl.engine;

import com.fendavik.makeover.makeup.library.opengl.egl.EglCore;

public interface EglEngineListener {

    void onRelease();

    void onEglCreated(final EglCore core);

    void onPause();
}
