package com.fendavik.makeover.makeup.library.arcorekit.renderer;

import com.renvozo.face.ext.MTFaceData;

/**
 * One effect step in the offscreen render chain. The engine hands it the face data and masks, then
 * calls render with an input and an output framebuffer; render returns the texture id that holds
 * the result (the input texture when the step draws nothing).
 * <p>
 * The effect kernels are not part of this build, so this base step passes its input through.
 */
public class EffectRenderer {

    private volatile boolean enabled = true;
    private volatile boolean started;
    private MTFaceData faceData;
    private int hairMaskTextureId;
    private int eraserMaskTextureId;

    /**
     * Called on the GL thread before the first render.
     */
    public void start() {
        started = true;
    }

    /**
     * Called on the GL thread when the engine stops.
     */
    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void dispatchFaceData(MTFaceData faceData) {
        this.faceData = faceData;
    }

    public MTFaceData getFaceData() {
        return faceData;
    }

    public void dispatchHairMaskTexture(int textureId, int width, int height) {
        this.hairMaskTextureId = textureId;
    }

    public void dispatchEraserMaskTexture(int textureId, int width, int height) {
        this.eraserMaskTextureId = textureId;
    }

    public int getHairMaskTextureId() {
        return hairMaskTextureId;
    }

    public int getEraserMaskTextureId() {
        return eraserMaskTextureId;
    }

    /**
     * Draws the effect from inputTexture into outputFbo and returns the texture holding the result.
     */
    public int render(int inputFbo, int outputFbo, int inputTexture, int outputTexture, int width, int height) {
        return inputTexture;
    }
}
