/*
 * Creates framebuffer objects on the current GL context, either bare or with a newly allocated
 * RGBA texture of the given size attached as the color target.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

import android.opengl.GLES20;

import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;

/**
 * FrameBuffer generate
 */
public class FramebufferFactory{
    public static Framebuffer create(){
        GlLogger.debug("GLFboFactory","create");
        //create fbo
        int [] fboIds = new int[1];
        GLES20.glGenFramebuffers(1, fboIds, 0);
        GlLogger.debug("GLFboFactory","createFbo id:"+fboIds[0]);
        return new Framebuffer(fboIds[0]);
    }

    public static Framebuffer createWithTexture(int width,int height){
        Texture texture = TextureFactory.createTexture(width,height);
        Framebuffer result = create();
        // The completeness result of attachTexture is not passed on, so a bad status shows up only
        // in the log.
        result.attachTexture(texture);
        return result;
    }
}
