/*
 * Wires an ArRenderer into a camera pipeline and exposes the renderer's AR edit manager. The
 * constructor builds the renderer with a queue runner that forwards work to the camera adapter's
 * render thread. It then wraps the renderer in an ArCameraAdapter registered as a camera component
 * and attaches the caller's listener to the renderer's edit manager. Afterwards callers push plist
 * sets through applyPlist, toggle mirroring, or fetch the adapter's render node.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.QueueRunner;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.AREditManager;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.ActionSequence;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.order.LayerOrder;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.ar.ArRenderer;
import com.fendavik.makeover.makeup.library.camerakit.adapter.ArCameraAdapter;
import com.renvozo.library.camera.MTCamera;

import java.util.List;

/**
 * Renderer with camera mode
 */
public class ArCameraController {
  private ArCameraAdapter cameraAdapter;
  private ArRenderer renderer;
  private AREditManager editor;

  public ArCameraController(@NonNull MTCamera.Builder cameraSetup,
      @NonNull Context context) {
    // Delegates with mirroring off and no edit listener.
    this(cameraSetup, context, false, null);
  }

  /**
   * Init ArCameraController
   *
   * @param cameraSetup  camera init setup
   * @param context      used for init renderer
   * @param shouldMirror whether mirror the view
   * @param listener     AREditManager's listener
   */
  public ArCameraController(@NonNull MTCamera.Builder cameraSetup,
      @NonNull Context context,
      boolean shouldMirror,
      AREditManager.Listener listener) {
    // The runner reads the cameraAdapter field each time it is called, so it reaches the adapter
    // assigned below rather than the null the field holds at this point.
    renderer = new ArRenderer(context, true, new QueueRunner() {
      @Override
      public void runOnThread(Runnable r) {
        cameraAdapter.runOnRenderThread(r);
      }

      @Override
      public void postOnThread(Runnable r) {
        cameraAdapter.postOnRenderThread(r);
      }
    }, LayerOrder.DEFAULT);
    renderer.setMirrored(shouldMirror);

    cameraAdapter = new ArCameraAdapter(renderer);
    cameraSetup.addComponent(cameraAdapter);
    editor = renderer.getEditManager();
    editor.setListener(listener);
  }

  public AREditManager getEditor() {
    return editor;
  }

  /**
   * Apply ar plists
   *
   * @param plistDataList PlistData list
   */
  public void applyPlist(List<PlistData> plistDataList) {
    // Clearing first makes each call replace whatever plists were applied before instead of
    // layering on top of them.
    ActionSequence sequence = new ActionSequence.Builder()
        .addClear()
        .addApplyAll(plistDataList)
        .build();
    editor.dispatch(sequence);
  }

  public void setMirrored(boolean mirrored) {
    renderer.setMirrored(mirrored);
  }

  public com.renvozo.library.renderarch.arch.b.a_2.RenderNode getRenderHost() {
    return cameraAdapter.getRenderNode();
  }
}
