package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.QueueRunner;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect.RtEffectRenderer;
import com.fendavik.makeover.makeup.library.camerakit.adapter.RtCameraAdapter;
import com.renvozo.library.camera.MTCamera;

/**
 * Renderer with camera mode.
 * This just like ArCameraController, but no any dependency about AR editor.
 */
public class RtEffectController {
  private RtCameraAdapter cameraAdapter;
  private RtEffectRenderer rtRenderer;

  public RtEffectController(@NonNull MTCamera.Builder cameraSetup,
      @NonNull Context context) {
    rtRenderer = new RtEffectRenderer(context, true, new QueueRunner() {
      @Override
      public void runOnThread(Runnable r) {
        cameraAdapter.runOnRenderThread(r);
      }

      @Override
      public void postOnThread(Runnable r) {
        cameraAdapter.postOnRenderThread(r);
      }
    });

    cameraAdapter = new RtCameraAdapter(rtRenderer);
    cameraSetup.addComponent(cameraAdapter);
  }

  public com.renvozo.library.renderarch.arch.b.a_2.RenderNode getRenderHost() {
    return cameraAdapter.getRenderNode();
  }

  /**
   * Set beauty part level
   *
   * @param part  beauty part to adjust
   * @param level 0.0~1.0
   */
  public void setBeautyLevel(@NonNull RtEffectBeautyPart part, @FloatRange(from = .0, to = 1.0) float level) {
    // The level is passed on unchecked; the 0 to 1 range is only declared by the annotation.
    rtRenderer.setEffectValue(part, level);
  }

  /**
   * Enable or disable a beauty part
   *
   * @param part   beauty part to disable/enable
   * @param enable whether enable the beauty part
   */
  public void setBeautyEnabled(@NonNull RtEffectBeautyPart part, boolean enable) {
    rtRenderer.setEffectEnabled(part, enable);
  }
}
