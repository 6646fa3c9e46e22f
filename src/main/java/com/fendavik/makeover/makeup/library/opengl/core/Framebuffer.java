/*
 * Wraps a GL framebuffer id together with the texture attached as its color target, and reports
 * completeness through GlUtils. Instances come from FramebufferFactory through the package-private
 * constructor. An id of 0 marks an object that was never created or is already released.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

import android.opengl.GLES20;

import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;
import com.fendavik.makeover.makeup.library.opengl.util.GlUtils;

/**
 * framebuffer object
 */

public class Framebuffer {
    //frame id
    private int fboId = 0;

    private Texture texture;

    Framebuffer(int fboId){
        this.fboId = fboId;
    }

    public int getFboId() {
        return fboId;
    }

    /**
     * Leaves both the framebuffer and the texture bound on return. The status check runs on the
     * framebuffer just bound, so the result reflects this attachment.
     */
    public boolean attachTexture(Texture texture)  {
        this.texture = texture;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.getTextureId(), 0);
        return GlUtils.checkFramebufferStatus("attachTexture");
    }

    /**
     * Binds this framebuffer to the current GL context
     * @return whether the framebuffer is complete
     */
    public boolean bind() {
        //no init
        if(fboId == 0){
            GlLogger.error("GLFbo","bing to a valid fbo");
            return false;
        }
        // The zero case returns before this call because binding 0 would target the default
        // framebuffer instead of this object.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        return GlUtils.checkFramebufferStatus("bindToCurrentGL[id=" + fboId + "]");
    }

    /**
     * @return width of the attached texture, or 0 if none
     */
    public int getTextureWidth(){
        return texture != null? texture.getWidth(): 0;
    }

    /**
     * @return height of the attached texture, or 0 if none
     */
    public int getTextureHeight(){
        return texture != null? texture.getHeight(): 0;
    }

    public void release() {
        GlLogger.debug("GLFbo", "release："+fboId);
        int [] fbos = new int[1];
        // After the first release fboId is 0, so later calls only log an error and never delete
        // twice.
        if (fboId !=0){
            fbos[0] = fboId;
            GLES20.glDeleteFramebuffers(1,fbos,0);
            fboId = 0;
        }else {
            GlLogger.error("GLFbo","error! it has been released");
        }
        // The attached texture is owned here, so releasing the framebuffer also deletes it.
        // Releasing that texture again elsewhere would only log an error.
        if (texture != null) {
            GlLogger.debug("GLFbo","release: the texture of this binding");
            texture.release();
            texture = null;
        }
    }

    public Texture getTexture() {
        return texture;
    }
}
