/*
 * Registers itself with the camera builder as a lifecycle and camera-state component, and forwards
 * shutter settings and animation requests to a CameraAnimationView. Setters store their values and
 * apply them when a view is attached. onHostViewCreated looks the view up by id and replays the
 * stored values, and onHostDestroy drops it. Progress, recording state and section plays are not
 * stored, so they are dropped while no view is attached. On a preview start it runs the opening
 * scale-in at most once and reports its end or skip to the Listener. Most lifecycle and state
 * callbacks are empty.
 */
package com.fendavik.makeover.makeupcamera.component;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.fendavik.makeover.makeupcamera.widget.CameraAnimationView;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.ComponentManager;

/**
 * Drives the camera's shutter view: the opening animation when the preview first starts, the
 * panel open and close sections, and the recording state. The shutter view is looked up by id
 * once the camera screen's views exist.
 */
public class CameraAnimationController implements com.renvozo.library.camera.b.a.LifecycleComponent, com.renvozo.library.camera.b.a.CameraStateComponent {

    public interface Listener {
        /** The opening animation finished (or was not played). */
        void onAnimationEnd();

        /** The opening animation was cut short by a new preview start. */
        void onAnimationSkipped();
    }

    /**
     * Timing of the opening animation.
     */
    public static class Config {
        /**
         * Wait between the preview start and the scale-in. The scale itself takes a fixed 300 ms,
         * so with the default the opening ends about 500 ms after the preview starts.
         */
        public long openingDelayMs = 200L;
    }

    private final boolean animationEnabled;
    @IdRes
    private final int viewId;
    private final Config config;
    @Nullable
    private CameraAnimationView view;
    @Nullable
    private CameraAnimationView.ShutterListener shutterListener;
    @Nullable
    private Listener listener;
    /**
     * Set on the first preview start that has a listener, whether or not anything animated. Later
     * preview starts then report onAnimationEnd at once.
     */
    private boolean openingPlayed;
    /**
     * True from the start of the scale-in, including its start delay, until its end action runs or
     * a new preview start cuts it short.
     */
    private boolean openingRunning;
    private boolean recordEnabled;
    private boolean fullScreen;
    private int maxProgress = 1000;
    /**
     * Null until setTakeButtonStyle is called. Holds bar height, area height, ring colour
     * resource, size and margin, in that order.
     */
    private int[] takeButtonStyle;

    public CameraAnimationController(@NonNull MTCamera.Builder cameraSetup, boolean animationEnabled, @IdRes int viewId, @Nullable Config config) {
        this.animationEnabled = animationEnabled;
        this.viewId = viewId;
        this.config = config != null ? config : new Config();
        // Once registered, the camera calls the lifecycle and state methods below. The controller
        // has no view until onHostViewCreated.
        cameraSetup.addComponent(this);
    }

    public void setShutterListener(@Nullable CameraAnimationView.ShutterListener listener) {
        this.shutterListener = listener;
        if (view != null) {
            view.setShutterListener(listener);
        }
    }

    public void setAnimationListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int max) {
        this.maxProgress = max;
        if (view != null) {
            view.setMaxProgress(max);
        }
    }

    /**
     * Progress is not stored, so progress sent while no view is attached is lost.
     */
    public void setProgress(int progress) {
        if (view != null) {
            view.setProgress(progress);
        }
    }

    public void setRecordEnabled(boolean enabled) {
        this.recordEnabled = enabled;
        if (view != null) {
            view.setRecordEnabled(enabled);
        }
    }

    public void setRecording(boolean recording) {
        if (view != null) {
            view.setRecording(recording);
        }
    }

    /**
     * Recording always uses the full-size button.
     */
    public void enterRecordMode() {
        if (view != null) {
            view.playSection(CameraAnimationView.AnimSection.SUNRISE, null);
        }
    }

    public void playPanelOpenAnim() {
        playSection(CameraAnimationView.AnimSection.SUNSET);
    }

    public void playPanelCloseAnim() {
        playSection(CameraAnimationView.AnimSection.SUNRISE);
    }

    public void playSection(CameraAnimationView.AnimSection section) {
        if (view != null) {
            view.playSection(section, null);
        }
    }

    public void resetImmediately() {
        if (view != null) {
            view.reset();
        }
    }

    public void resetAnimated() {
        playSection(CameraAnimationView.AnimSection.SUNRISE);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (view != null) {
            view.setFullScreen(fullScreen);
        }
    }

    /**
     * The take button's place: bottom bar height, bottom area height, ring colour resource,
     * button size and bottom margin.
     */
    public void setTakeButtonStyle(int bottomBarHeight, int bottomAreaHeight, @ColorRes int ringColorRes, int size, int marginBottom) {
        this.takeButtonStyle = new int[]{bottomBarHeight, bottomAreaHeight, ringColorRes, size, marginBottom};
        applyTakeButtonStyle();
    }

    private void applyTakeButtonStyle() {
        if (view == null || takeButtonStyle == null) {
            return;
        }
        // The colour resource is resolved here, against the view's context. A style set before the
        // view exists is therefore resolved when onHostViewCreated applies it.
        int color = ContextCompat.getColor(view.getContext(), takeButtonStyle[2]);
        view.setTakeButtonStyle(takeButtonStyle[0], takeButtonStyle[1], color, takeButtonStyle[3], takeButtonStyle[4]);
    }

    public boolean isAnimating() {
        // Checks openingRunning as well as the view, so the opening counts as animating from its
        // start delay on.
        return openingRunning || (view != null && view.isAnimating());
    }

    private void playOpening() {
        // Without a listener nothing is marked played, so the opening is tried again on the next
        // preview start.
        if (listener == null) {
            return;
        }
        // This is a preview start during a running opening. The old run is reported as skipped,
        // and because openingPlayed is already true, the branch below reports onAnimationEnd at
        // once. The old end action then finds openingRunning false and reports nothing, so
        // onAnimationEnd is not sent twice.
        if (openingRunning) {
            openingRunning = false;
            listener.onAnimationSkipped();
        }
        // If animation is disabled or no view is attached, the opening counts as played and ends
        // at once.
        if (openingPlayed || !animationEnabled || view == null) {
            openingPlayed = true;
            listener.onAnimationEnd();
            return;
        }
        openingPlayed = true;
        openingRunning = true;
        // Starts from zero scale so the shutter view grows from nothing to full size.
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1f).scaleY(1f).setStartDelay(config.openingDelayMs).setDuration(300L).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!openingRunning) {
                    return;
                }
                openingRunning = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }).start();
    }

    // ---- lifecycle of the camera screen ----

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }

    @Override
    public void onHostStart(ComponentManager manager) {
    }

    @Override
    public void onHostCreate(ComponentManager manager, Bundle bundle) {
    }

    @Override
    public void onHostResume(ComponentManager manager) {
    }

    /**
     * The screen's views exist now.
     */
    @Override
    public void onHostViewCreated(ComponentManager manager, Bundle bundle) {
        // A missing id throws below, and a view of another type fails this cast. The stored
        // settings are then replayed onto the new view.
        view = (CameraAnimationView) manager.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("no CameraAnimationView with the given id");
        }
        view.setShutterListener(shutterListener);
        view.setRecordEnabled(recordEnabled);
        view.setMaxProgress(maxProgress);
        view.setFullScreen(fullScreen);
        applyTakeButtonStyle();
    }

    @Override
    public void onHostPause(ComponentManager manager) {
    }

    @Override
    public void onHostSaveInstanceState(ComponentManager manager, Bundle bundle) {
    }

    @Override
    public void onHostStop(ComponentManager manager) {
    }

    @Override
    public void onHostDestroy(ComponentManager manager) {
        // After this, setters only store their values until a view is attached again.
        view = null;
    }

    // ---- camera state ----

    @Override
    public void onDisplayAreaUpdate() {
    }

    @Override
    public void onPreviewStart(MTCamera.AspectRatio ratio) {
        // Each preview start goes through playOpening, which decides whether to animate.
        playOpening();
    }

    @Override
    public void onAspectRatioChange(MTCamera.AspectRatio oldRatio, MTCamera.AspectRatio newRatio) {
    }

    @Override
    public void onCameraInfoReady(MTCamera.CameraInfo info) {
    }

    @Override
    public void onCameraOpen(MTCamera camera, MTCamera.CameraInfo info) {
    }

    @Override
    public void onCameraFailure(String error) {
    }

    @Override
    public void b(String facing) {
    }

    @Override
    public void onCameraClose() {
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
    }

    @Override
    public void g() {
    }

    @Override
    public void h() {
    }

    @Override
    public void i() {
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {
    }
}
