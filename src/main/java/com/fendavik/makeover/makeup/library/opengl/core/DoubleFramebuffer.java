/*
 * Holds two framebuffers in first and second slots that can be exchanged, plus a pointer to the
 * one last chosen as the result. selectResult matches a texture id against both slots and, when
 * the second slot holds it, swaps them so the chosen framebuffer ends up first. release frees both
 * framebuffers and sets the slots to null.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;

/**
 * Two framebuffers that can be swapped
 */
public class DoubleFramebuffer {
    private Framebuffer first;
    private Framebuffer second;
    /**
     * Starts as first and is changed only by selectResult; swap does not move it.
     */
    private Framebuffer current;

    public DoubleFramebuffer(@NonNull Framebuffer framebuffer0, @NonNull Framebuffer framebuffer1) {
        first = framebuffer0;
        second = framebuffer1;
        current = first;
    }

    public Framebuffer getFirst() {
        return first;
    }

    /**
     * After either match, getCurrent and getFirst return the same framebuffer and the other one
     * sits in the second slot. An id matching neither slot only logs a warning and leaves current
     * unchanged.
     */
    public void selectResult(int ttid){
        if (ttid == first.getTexture().getTextureId()){
            current = first;
        } else if (ttid == second.getTexture().getTextureId()){
            current = second;
            swap();
        } else {
            GlLogger.warn("GLDoubleFbo","invalidate resultTexture:"+ttid);
        }
    }

    public Framebuffer getSecond() {
        return second;
    }

    //current framebuffer 最近选定的目标
    public Framebuffer getCurrent() {
        return current;
    }

    /**
     * exchange
     */
    public void swap() {
        Framebuffer temp = first;
        first = second;
        second = temp;
    }

    public void release() {
        if (first != null) {
            first.release();
            first = null;
        }
        if (second != null) {
            second.release();
            second = null;
        }
    }
}
