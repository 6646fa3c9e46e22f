/*
 * Records a GL texture id with its size. The id lives in a one-element array that release deletes
 * and then sets to null, and isValid uses that null as the released marker.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

import android.opengl.GLES20;

import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;

/**
 * OpenGL texture
 */
public class Texture {
    private int width;
    private int height;

    private int[] textureIds = new int[1];

    Texture(int textureId, int width, int height) {
        textureIds[0] = textureId;
        this.width = width;
        this.height = height;
    }

    public boolean isValid() {
        return textureIds != null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Call this only while isValid is true, because after release the array is null.
     */
    public int getTextureId() {
        return textureIds[0];
    }

    public void release() {
        GlLogger.debug("GLTexture","release");
        if (isValid()) {
            GLES20.glDeleteTextures(textureIds.length, textureIds,0);
            textureIds = null;
        } else {
            GlLogger.error("GLTexture","error! it has been released");
        }
    }
}
