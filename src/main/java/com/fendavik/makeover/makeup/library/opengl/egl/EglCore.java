package com.fendavik.makeover.makeup.library.opengl.egl;

import com.fendavik.makeover.makeup.library.opengl.egl.gl14.EglCore14;

/**
 * EGL display, context and config. Not thread-safe: use it on the thread that built it.
 */
public abstract class EglCore {

    /** Ask for a config that can feed a video encoder. */
    public static final int FLAG_RECORDABLE = 1;
    /** Try a GLES3 context first. */
    public static final int FLAG_TRY_GLES3 = 2;

    public abstract EglSurface createSurface(int width, int height);

    public abstract boolean makeCurrent(EglSurface surface);

    public abstract boolean destroySurface(EglSurface surface);

    public abstract void release();

    public static class Builder {
        private EglContext sharedContext;
        private int flags;

        /** The context to share textures with; none by default. */
        public Builder setSharedContext(EglContext sharedContext) {
            this.sharedContext = sharedContext;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public EglCore build() {
            return new EglCore14(sharedContext, flags);
        }
    }
}
