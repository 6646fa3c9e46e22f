package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

/**
 * Filter step of the camera render chain. It keeps the applied filter (the path of its effect
 * item, null for none) and the filter strength. The filter effects are vendor kernels that are not
 * part of this build, so the step hands each frame back unchanged.
 */
public class BeautyEffectController {

    @Nullable
    private volatile String filterPath;
    private volatile float filterAlpha = 1f;
    private final com.renvozo.library.renderarch.arch.b.a_2.RenderNode renderer = new com.renvozo.library.renderarch.arch.b.a_2.RenderNode() {
        @Override
        public Bitmap render(Bitmap frame) {
            return frame;
        }
    };

    public BeautyEffectController(@NonNull MTCamera.Builder cameraSetup, @NonNull Context context) {
    }

    public com.renvozo.library.renderarch.arch.b.a_2.RenderNode getRenderer() {
        return renderer;
    }

    public void applyFilter(@Nullable String fxItemPath) {
        this.filterPath = fxItemPath;
    }

    @Nullable
    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        this.filterAlpha = alpha;
    }

    public float getFilterAlpha() {
        return filterAlpha;
    }
}
