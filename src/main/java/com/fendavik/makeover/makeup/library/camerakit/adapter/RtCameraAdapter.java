package com.fendavik.makeover.makeup.library.camerakit.adapter;

import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;

/**
 * Camera adapter of the real-time beauty renderer.
 */
public class RtCameraAdapter extends RendererCameraAdapter {
    public RtCameraAdapter(RtEffectRenderer renderer) {
        super(renderer);
    }
}
