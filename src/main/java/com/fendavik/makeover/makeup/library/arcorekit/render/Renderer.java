package com.fendavik.makeover.makeup.library.arcorekit.render;

import com.fendavik.makeover.makeup.library.arcorekit.GLOffscreenRenderEngine;
import com.fendavik.makeover.makeup.library.opengl.core.TextureRenderer;

/**
 * A single output step, run against the offscreen engine's result target.
 */
public interface Renderer {
    /**
     * Render to a target
     *
     * @param renderer   texture renderer
     * @param outputTarget the offscreen engine result buffer
     */
    void draw(TextureRenderer renderer, GLOffscreenRenderEngine.OutputTarget outputTarget);
}
