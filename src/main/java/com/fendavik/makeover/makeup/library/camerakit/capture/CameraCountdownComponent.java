/*
 * Drives a timed countdown on an ImageView found in the camera host's layout and reports when it
 * ends. Registering with the camera builder delivers host lifecycle callbacks: onHostCreate builds
 * the sound player, onHostViewCreated looks up the view and loads the pulse animation, onHostPause
 * cancels any running countdown and onHostDestroy releases the sound. startCountdown posts a
 * self-rescheduling runnable on a Handler that shows one icon per second, counting down, then
 * hides the view and invokes the callback. Each tick touches the view and animation, so
 * startCountdown needs onHostViewCreated to have run first.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fendavik.makeover.makeup.library.camerakit.R;
import com.fendavik.makeover.makeup.library.camerakit.util.CountdownSoundPlayer;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.CameraStateComponent;

import java.util.Objects;

/**
 * You should specific a countdown view id. And call startCountdown to process.
 */
public class CameraCountdownComponent implements com.renvozo.library.camera.b.a.LifecycleComponent, CameraStateComponent {
  /**
   * Index i holds the icon shown when i + 1 ticks remain; six entries cover the longest countdown.
   */
  private static final int[] COUNTDOWN_ICONS = {
      R.drawable.camerakit_countdown_1s_ic,
      R.drawable.camerakit_countdown_2s_ic,
      R.drawable.camerakit_countdown_3s_ic,
      R.drawable.camerakit_countdown_4s_ic,
      R.drawable.camerakit_countdown_5s_ic,
      R.drawable.camerakit_countdown_6s_ic
  };
  @IdRes
  private int viewId;

  private com.renvozo.library.camera.b.CameraStateHandle component;
  /**
   * Ticks still to show; a tick displays icons[remainingTicks - 1] and then decrements, so the
   * value must stay within 1..icons.length when shown.
   */
  private int remainingTicks = 3;
  private Runnable tickRunnable;
  /**
   * Created with the constructing thread's looper; tick runnables and off-main-thread visibility
   * changes run on that thread.
   */
  private Handler handler = new Handler();
  private Animation pulseAnimation;
  private CountdownSoundPlayer soundPlayer;

  @DrawableRes
  private int[] icons = COUNTDOWN_ICONS;

  private ImageView countdownView;

  public CameraCountdownComponent(@NonNull MTCamera.Builder cameraSetup, @IdRes int countdownAnimViewId) {
    cameraSetup.addComponent(this);
    this.viewId = countdownAnimViewId;
    // A zero-length array fails the six-entry check in setCountdownIcons, so this leaves the
    // default icons in place.
    setCountdownIcons(new int[0]);
  }

  private void setCountdownVisible(final boolean visible) {
    // Views may only be touched from the main thread, so calls from other threads are posted
    // through the handler instead.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      countdownView.setVisibility(visible ? View.VISIBLE : View.GONE);
    } else {
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          countdownView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
      };
      handler.post(runnable);
    }
  }

  private void releaseSound() {
    if (soundPlayer != null) {
      soundPlayer.release();
    }
  }

  /**
   * Cancel countdown job
   */
  public void cancelCountdown() {
    // Nothing runs until startCountdown has created a runnable, so before that this is a no-op,
    // including the view reset.
    if (tickRunnable != null) {
      handler.removeCallbacks(tickRunnable);
    countdownView.clearAnimation();
    setCountdownVisible(false);
  }
}

/**
 * Start countdown job
 *
 * @param delay         countdown mode: 0(no delay)、1(3 ticks)、any other value(6 ticks), one tick per second
 * @param shouldPlaySound   whether enable sound when tick off
 * @param callback      callback when tick finished
 */
public void startCountdown(final int delay, final boolean shouldPlaySound, final CountdownCallback callback) {
  // Mode 0 skips the view entirely and calls back synchronously on the caller's thread.
  if (delay == 0) {
    callback.onCountdownFinished(delay);
    return;
  }
  remainingTicks = delay == 1 ? 3 : 6;
  // Removing the previous runnable stops an earlier countdown from ticking alongside the new one.
  handler.removeCallbacks(tickRunnable);
    tickRunnable = new Runnable() {
      @Override
      public void run() {
        if (remainingTicks > 0) {// 显示1,2,3 or 1,2,3,4,5,6
          setCountdownVisible(true);
          if (shouldPlaySound && soundPlayer != null) {
            soundPlayer.play();
          }
          // With delay 1, runs see 3, 2, 1 and show icons[2], icons[1], icons[0] one second apart;
          // the fourth run sees 0, hides the view and calls back about three seconds after start.
          countdownView.setImageResource(icons[remainingTicks - 1]);
          countdownView.clearAnimation();
          countdownView.startAnimation(pulseAnimation);
          handler.postDelayed(this, 1000);
        } else {
          countdownView.clearAnimation();
          setCountdownVisible(false);
          callback.onCountdownFinished(delay);
        }
        // Also runs after the final callback, leaving the counter at -1 until the next start
        // resets it.
        remainingTicks--;
      }
    };
    handler.post(tickRunnable);
  }

  @Override
  public void onDisplayAreaUpdate() {

  }

  @Override
  public void onPreviewStart(@NonNull MTCamera.AspectRatio startInfo) {

  }

  @Override
  public void onAspectRatioChange(@NonNull MTCamera.AspectRatio oldInfo, @NonNull MTCamera.AspectRatio newInfo) {

  }

  @Override
  public void onCameraInfoReady(MTCamera.CameraInfo cameraPreviewInfo) {

  }

  @Override
  public void onCameraOpen(MTCamera mtCamera, MTCamera.CameraInfo cameraPreviewInfo) {

  }

  @Override
  public void onHostStart(com.renvozo.library.camera.ComponentManager componentManager) {

  }

  @Override
  public void onHostCreate(@NonNull com.renvozo.library.camera.ComponentManager iComponentManager, @Nullable Bundle bundle) {
    soundPlayer = new CountdownSoundPlayer(Objects.requireNonNull(iComponentManager.getContext()), R.raw.camerakit_countdown_sound);
  }

  @Override
  public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    this.component = g;
  }

  @Override
  public void onCameraFailure(String s) {

  }

  /**
   * Set countdown icons, there should be exactly 6 countdown states; other lengths are ignored
   *
   * @param icons countdown icons
   */
  public void setCountdownIcons(@DrawableRes @NonNull int[] icons) {
    // Six is required because the six-tick mode indexes up to icons[5].
    if (icons.length != COUNTDOWN_ICONS.length) {
      return;
    }
    this.icons = icons;
  }

  @Override
  public void onHostResume(com.renvozo.library.camera.ComponentManager iComponentManager) {

  }

  @Override
  public void onHostViewCreated(com.renvozo.library.camera.ComponentManager iComponentManager, Bundle bundle) {
    countdownView = (ImageView) iComponentManager.findViewById(this.viewId);
    if (countdownView == null) {
      // Failing here stops setup early instead of a null view failing on the first tick.
      throw new IllegalArgumentException("you must set a correct 'countdownAnimViewId' for CameraDelayedShotComponent");
    }
    pulseAnimation = AnimationUtils.loadAnimation(iComponentManager.getContext(), R.anim.camerakit_countdown_number_hint);
    setCountdownVisible(false);
  }

  @Override
  public void b(String s) {

  }

  @Override
  public void onHostPause(@NonNull com.renvozo.library.camera.ComponentManager iComponentManager) {
    cancelCountdown();
  }

  @Override
  public void onHostSaveInstanceState(com.renvozo.library.camera.ComponentManager iComponentManager, Bundle bundle) {

  }

  @Override
  public void onCameraClose() {
    setCountdownVisible(false);
  }

  @Override
  public void onHostStop(com.renvozo.library.camera.ComponentManager iComponentManager) {

  }

  @Override
  public void e() {

  }

  @Override
  public void onHostDestroy(@NonNull com.renvozo.library.camera.ComponentManager iComponentManager) {
    releaseSound();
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

  public interface CountdownCallback {
    void onCountdownFinished(int delay);
  }
}
