/*
 * Adds a hidden white view filling the parent at construction. show raises it above its siblings
 * and forces the window to full brightness; hide restores the brightness saved on the first show.
 * The brightness override only applies when the view's context is an Activity; otherwise only the
 * view is toggled.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.graphics.Color;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.app.Activity;

/**
 * Front fill light: a full white overlay at full screen brightness, for pictures in the dark with
 * the front camera.
 */
public class OverlayController {

    private final View overlayView;
    /**
     * Starts as the no-override value, so a restore without a recorded value returns control of
     * brightness to the system.
     */
    private float savedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    public OverlayController(@NonNull ViewGroup parentViewGroup) {
        overlayView = new View(parentViewGroup.getContext());
        overlayView.setBackgroundColor(Color.WHITE);
        overlayView.setVisibility(View.GONE);
        parentViewGroup.addView(overlayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @MainThread
    public void show() {
        boolean alreadyShown = overlayView.getVisibility() == View.VISIBLE;
        // Raised on every show, so views added after construction do not cover the overlay.
        overlayView.bringToFront();
        overlayView.setVisibility(View.VISIBLE);
        Window window = window();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Only the first show saves the brightness; a repeated show would otherwise save the
            // forced full value and hide would never restore the real one.
            if (!alreadyShown) {
                savedBrightness = lp.screenBrightness;
            }
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            window.setAttributes(lp);
        }
    }

    @MainThread
    public void hide() {
        // A hide without a prior show returns here and leaves the window untouched.
        if (overlayView.getVisibility() != View.VISIBLE) {
            return;
        }
        overlayView.setVisibility(View.GONE);
        Window window = window();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = savedBrightness;
            window.setAttributes(lp);
        }
    }

    private Window window() {
        return overlayView.getContext() instanceof Activity ? ((Activity) overlayView.getContext()).getWindow() : null;
    }
}
