package com.fendavik.makeover.makeup.library.opengl.egl;

/**
 * A pbuffer surface of the given size, for GL work that draws into framebuffers only.
 */
public class OffscreenSurface {
    private EglCore core;
    private EglSurface surface;

    public OffscreenSurface(EglCore core, int width, int height) {
        this.core = core;
        this.surface = core.createSurface(width, height);
    }

    public boolean makeCurrent() {
        return core != null && surface != null && core.makeCurrent(surface);
    }

    public void release() {
        if (core != null && surface != null) {
            core.destroySurface(surface);
            surface.clear();
        }
        surface = null;
        core = null;
    }
}
