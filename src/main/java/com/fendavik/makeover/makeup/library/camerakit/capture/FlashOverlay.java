/*
 * Adds a full-size, 30% opaque white view to a parent and toggles its visibility to give a
 * screen-flash effect.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.graphics.Color;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * Indicate flash on/off for camera, it just like a screen flash flicker
 */
public class FlashOverlay {

  private View overlayView;

  public FlashOverlay(@NonNull ViewGroup parentViewGroup) {
    overlayView = new View(parentViewGroup.getContext());
    overlayView.setBackgroundColor(Color.WHITE);
    overlayView.setAlpha(0.3f);
    overlayView.setVisibility(View.GONE);
    parentViewGroup.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }

  @MainThread
  public void show(){
    // Raising it on each show keeps it above sibling views added after construction.
    overlayView.bringToFront();
    overlayView.setVisibility(View.VISIBLE);
  }

  @MainThread
  public void hide(){
    overlayView.setVisibility(View.GONE);
  }
}
