/*
 * Lifecycle stages of EglEngine in declaration order, so isAtLeast compares positions: GL_CREATED
 * is at least THREAD_RUNNING, which is at least THREAD_QUITED.
 */
package com.fendavik.makeover.makeup.library.opengl.engine;

import android.support.annotation.NonNull;

public enum EglEngineState {
    THREAD_QUITED("THREAD_QUITED"),
    THREAD_RUNNING("THREAD_RUNNING"),
    GL_CREATED("GL_CREATED");

    private String mName = "";

    EglEngineState(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isAtLeast(@NonNull EglEngineState state) {
        return this.compareTo(state) >= 0;
    }
}
