package com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect;

import android.content.Context;
import android.support.annotation.FloatRange;

import com.fendavik.makeover.makeup.library.arcorekit.QueueRunner;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.EffectRenderer;

import java.nio.ByteBuffer;
import java.util.EnumMap;

/**
 * Beauty effects (skin blur, face colour, eye and teeth brightening, spot removal) in the render
 * chain. It keeps the value and switch of each effect and the inputs the effects need. The effect
 * kernel is not part of this build, so rendering passes the picture through unchanged.
 */
public class RtEffectRenderer extends EffectRenderer {

    private final Context context;
    private final boolean offscreen;
    private final QueueRunner queueRunner;
    private final EnumMap<RtEffectBeautyPart, Float> values = new EnumMap<>(RtEffectBeautyPart.class);
    private final EnumMap<RtEffectBeautyPart, Boolean> switches = new EnumMap<>(RtEffectBeautyPart.class);
    private ByteBuffer inputBuffer;
    private int inputWidth;
    private int inputHeight;
    private ByteBuffer fleckFlawMask;
    private int maskWidth;
    private int maskHeight;

    public RtEffectRenderer(Context context, boolean offscreen, QueueRunner queueRunner) {
        this.context = context == null ? null : context.getApplicationContext();
        this.offscreen = offscreen;
        this.queueRunner = queueRunner;
    }

    public synchronized void setEffectValue(RtEffectBeautyPart part, @FloatRange(from = 0, to = 1.0) float value) {
        values.put(part, value);
    }

    public synchronized float getEffectValue(RtEffectBeautyPart part) {
        Float value = values.get(part);
        return value == null ? 0f : value;
    }

    public synchronized void setEffectEnabled(RtEffectBeautyPart part, boolean enabled) {
        switches.put(part, enabled);
    }

    public synchronized boolean isEffectEnabled(RtEffectBeautyPart part) {
        Boolean enabled = switches.get(part);
        return enabled != null && enabled;
    }

    /**
     * Pixels of the picture the effects analyse.
     */
    public synchronized void setInputBuffer(ByteBuffer buffer, int width, int height) {
        this.inputBuffer = buffer;
        this.inputWidth = width;
        this.inputHeight = height;
    }

    /**
     * Mask of the spots to remove, one byte per pixel.
     */
    public synchronized void setFleckFlawMask(ByteBuffer mask, int width, int height) {
        this.fleckFlawMask = mask;
        this.maskWidth = width;
        this.maskHeight = height;
    }

    public boolean isOffscreen() {
        return offscreen;
    }

    public QueueRunner getQueueRunner() {
        return queueRunner;
    }
}
