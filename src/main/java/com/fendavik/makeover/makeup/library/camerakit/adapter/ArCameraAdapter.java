package com.fendavik.makeover.makeup.library.camerakit.adapter;

import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.ar.ArRenderer;

/**
 * Camera adapter of the AR makeup renderer.
 */
public class ArCameraAdapter extends RendererCameraAdapter {
    public ArCameraAdapter(ArRenderer renderer) {
        super(renderer);
    }
}
