/*
 * Draws the result framebuffer's texture into the default framebuffer as a quad that can be scaled
 * and offset within a viewport, over a background cleared to a settable colour. Setters store
 * scale, offset, colour and viewport; draw clears, recomputes the quad from the viewport and
 * texture sizes when a viewport is set, then passes the texture and both coordinate buffers to the
 * TextureRenderer. Without a viewport the quad keeps its last computed corners, at first the
 * full-screen corners in VERTICES.
 */
package com.fendavik.makeover.makeup.library.arcorekit.render.impl;

import android.opengl.GLES20;
import android.support.annotation.FloatRange;

import com.fendavik.makeover.makeup.library.arcorekit.GLOffscreenRenderEngine;
import com.fendavik.makeover.makeup.library.arcorekit.render.Renderer;
import com.fendavik.makeover.makeup.library.opengl.core.Framebuffer;
import com.fendavik.makeover.makeup.library.opengl.core.TextureRenderer;
import com.fendavik.makeover.makeup.library.opengl.core.Viewport;
import com.fendavik.makeover.makeup.library.opengl.util.GlUtils;

import java.nio.FloatBuffer;

public class ClearColorRenderer implements Renderer {
    private static final String TAG = "b";

    private static final float VERTICES[] = new float[]{
            // Vertices (x, y)
            -1.0f,  1.0f,       // Top-left
            -1.0f, -1.0f,       // Bottom-left
            1.0f,  1.0f,        // Top-right
            1.0f, -1.0f,        // Bottom-right
    };

    /**
     * Coordinates pair with VERTICES by index, so the top-left vertex samples (0,0) and the
     * bottom-right vertex samples (1,1).
     */
    private static final float TEX_COORDS[] = new float[]{
            // Tex coords (u, v)
            0.0f, 0.0f,     // Bottom-left
            0.0f, 1.0f,     // Top-left
            1.0f, 0.0f,     // Bottom-right
            1.0f, 1.0f,     // Top-right
    };

    private FloatBuffer vertexBuffer = GlUtils.createFloatBuffer(VERTICES);
    private FloatBuffer texCoordBuffer = GlUtils.createFloatBuffer(TEX_COORDS);

    /**
     * Stored in alpha, red, green, blue order; draw reorders it for glClearColor.
     */
    private volatile float[] clearColor = new float[4];

    /**
     * Volatile so draw reads the latest value a setter wrote; with scale 1 the texture keeps its
     * pixel size relative to the viewport.
     */
    private volatile float scale = 1.f;
    private volatile float offsetX = 0.f;
    private volatile float offsetY = 0.f;
    private Viewport viewport;

    // Maps the scaled texture size and the offset into normalized device coordinates
    private void updateVertices(int maxWidth, int maxHeight, int width, int height) {
        // Texture size as a fraction of the viewport, doubled to span normalized device
        // coordinates. Example: viewport 1000 x 800, texture 500 x 400, scale 1, offset 0 gives
        // ratioWidth = 500/1000*2 = 1 and ratioHeight = 400/800*2 = 1, left = bottom = -1, right =
        // top = 0, so the quad fills the lower-left quarter.
        float ratioWidth = width * 1.0f / maxWidth * 2f * scale;
        float ratioHeight = height * 1.0f / maxHeight * 2f * scale;

        // Offsets are viewport pixels measured from the bottom-left corner; offsetX 250 with width
        // 1000 gives left = 250/1000*2 - 1 = -0.5.
        float left = offsetX / maxWidth * 2 - 1f;
        float bottom = offsetY / maxHeight * 2 - 1f;

        float right = left + ratioWidth;
        float top = bottom + ratioHeight;

        vertexBuffer.position(0);
        // The bulk put refills the buffer, then each absolute put overwrites one coordinate in
        // VERTICES order: top-left, bottom-left, top-right, bottom-right.
        vertexBuffer.put(VERTICES);
        vertexBuffer.put(0, left);
        vertexBuffer.put(1, top);

        vertexBuffer.put(2, left);
        vertexBuffer.put(3, bottom);

        vertexBuffer.put(4, right);
        vertexBuffer.put(5, top);

        vertexBuffer.put(6, right);
        vertexBuffer.put(7, bottom);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setClearColor(@FloatRange(from = 0f, to = 1f) float alpha,
                              @FloatRange(from = 0f, to = 1f) float r,
                              @FloatRange(from = 0f, to = 1f) float g,
                              @FloatRange(from = 0f, to = 1f) float b) {
        clearColor[0] = alpha;
        clearColor[1] = r;
        clearColor[2] = g;
        clearColor[3] = b;
    }

    public void setViewport(Viewport v) {
        viewport = v;
    }

    @Override
    public void draw(TextureRenderer renderer, GLOffscreenRenderEngine.OutputTarget outputTarget) {
        // Targets framebuffer 0, the default surface, not the offscreen result.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Indices 1 to 3 then 0 turn the stored alpha-first colour into glClearColor's red, green,
        // blue, alpha order.
        GLES20.glClearColor(clearColor[1], clearColor[2], clearColor[3], clearColor[0]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        Framebuffer resultFbo = outputTarget.getTexture();
        int renderTextureWidth = resultFbo.getTextureWidth();
        int renderTextureHeight = resultFbo.getTextureHeight();
        // The viewport size is passed as the maximum size and the result texture's size as the
        // drawn size, matching updateVertices' parameter order.
        if (viewport != null) {
            int width = viewport.getWidth();
            int height = viewport.getHeight();
            GLES20.glViewport(viewport.getX(), viewport.getY(), width, height);
            updateVertices(width, height, renderTextureWidth, renderTextureHeight);
        }

        // Both buffers hold two floats per vertex: x,y positions and u,v texture coordinates.
        renderer.draw(resultFbo.getTexture().getTextureId(), null,
                vertexBuffer, 2, texCoordBuffer, 2);
    }
}
