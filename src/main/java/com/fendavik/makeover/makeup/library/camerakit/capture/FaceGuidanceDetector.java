package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.camerakit.util.DeviceScreenUtils;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Evaluate the first face for a series of specific hints.
 * 1.Check whether the facial pose is frontal.
 * 2.Check the face size against the screen width and whether it lies inside the screen.
 * 3.When the user positioned well, optionally evaluate whether the mouth is shut.
 */
public class FaceGuidanceDetector {
  private GuidanceHandler guidanceHandler;
  private GuidanceListener listener;
  private int previewWidth, previewHeight;

  /**
   * @param context for get screen metrics
   */
  public FaceGuidanceDetector(@NonNull Context context) {
    // Face rects must be in screen pixels, since both the size ratio and the centering test
    // compare against these values.
    previewWidth = DeviceScreenUtils.getScreenWidth(context);
    previewHeight = DeviceScreenUtils.getScreenHeight(context);
    // The handler binds to the constructing thread's looper, so onGuidance runs there. Build this
    // on the main thread to match its @MainThread contract.
    guidanceHandler = new GuidanceHandler(this);
  }

  private void dispatchGuidance(boolean show, Boolean fit, Boolean glance, Boolean mouth) {
    if (listener != null) {
      listener.onGuidance(show, fit, glance, mouth);
    }
  }

  private boolean isFaceFrontal(MTFaceData faceData) {
    // 检测人脸是正脸（pitch -10~15，yaw +-20）
    if (faceData == null) {
      return false;
    }
    if (faceData.getFaceCounts() <= 0) {
      return false;
    }
    MTFaceFeature feature = faceData.getFaceFeaturesOriginal().get(0);
    float pitchAngle = feature.pitchAngle;
    // Bounds are inclusive: pitch from -10 to 15 and yaw from -20 to 20 count as frontal.
    if (pitchAngle < -10 || pitchAngle > 15) {
      return false;
    }
    float yawAngle = feature.yawAngle;
    return !(yawAngle < -20 || yawAngle > 20);
  }

  /**
   * Needs facePoints with at least 68 entries. A zero mouth width makes a ratio infinite or NaN,
   * and both fail the test, so the mouth reads as open.
   */
  private boolean isMouthClosed(@NonNull MTFaceData faceData, int index) {
    if (faceData.getFaceCounts() <= 0 || index >= faceData.getFaceCounts()) {
      return false;
    }
    MTFaceFeature feature = faceData.getFaceFeaturesOriginal().get(index);
    if (feature == null) {
      return false;
    }
    //通过人脸上下嘴唇和左右嘴角的比例，这两个比例都小于0.25则闭嘴
    float downAndUpPint = feature.facePoints[57].y - feature.facePoints[53].y;
    float leftAndRightPint = feature.facePoints[55].x - feature.facePoints[51].x;

    float downAndUpPint_1 = feature.facePoints[67].y - feature.facePoints[63].y;
    float leftAndRightPint_1 = feature.facePoints[65].x - feature.facePoints[61].x;

    return Math.abs(downAndUpPint / leftAndRightPint) < 0.25f && Math.abs(downAndUpPint_1 / leftAndRightPint_1) < 0.25f;
  }

  /**
   * Whether the first face rect lies fully inside the screen bounds
   */
  private boolean isFaceCentered(List<RectF> rects) {
    if (rects == null || rects.isEmpty()) {
      return false;
    }
    RectF face = rects.get(0);
    // Comparisons are strict, so a face touching any screen edge counts as not centered.
    return (face.left > 0) && (face.right < previewWidth) && (face.top > 0) && (face.bottom < previewHeight);
  }

  public void cancelPending(){
    guidanceHandler.removeCallbacksAndMessages(null);
  }

  public void setListener(GuidanceListener listener) {
    this.listener = listener;
  }

  /**
   * Detect face guidance for a series hint
   *
   * @param faceData    detected face data
   * @param faceRect    mapping to preview, see also {@link FaceRectTracker}
   * @param detectMouth auto triggered smile need detect mouth
   */
  public void evaluateFace(@Nullable MTFaceData faceData, @Nullable List<RectF> faceRect, boolean detectMouth) {
    // Returning without a message leaves the listener with whatever guidance it last received. The
    // same happens when a frontal face has no rect.
    if (faceData == null) {
      return;
    }
    int what;
    if (!isFaceFrontal(faceData)) {
      what = 1;
    } else {
      if (faceRect == null || faceRect.size() <= 0) {
        return;
      } else {
        RectF firstFace = faceRect.get(0);
        if (firstFace == null) {
          return;
        }
        // Width is relative to screen width, e.g. 540 px on a 1080 px screen gives 0.5, inside the
        // 0.45 to 0.8 band.
        float ratio = 1.0f * firstFace.width() / previewWidth;
        if (ratio < 0.45f) {//人脸宽高小于比例，则该人脸不在范围内
          what = 3;
        } else if (ratio > 0.8f) {// > 界限
          what = 2;
        } else if (isFaceCentered(faceRect)) {
          if (detectMouth && isMouthClosed(faceData, 0)) {
            what = 6;
          } else {
            what = 4;
          }
        } else {
          what = 5;
        }
      }
    }
    // Posting lets the listener run on the handler's thread even when evaluation runs elsewhere.
    // cancelPending drops messages not yet handled.
    Message message = guidanceHandler.obtainMessage(what);
    message.sendToTarget();
  }

  public interface GuidanceListener {
    @MainThread
    void onGuidance(boolean need, @Nullable Boolean fit, @Nullable Boolean glance, @Nullable Boolean mouth);
  }

  private static class GuidanceHandler extends Handler {
    // Note: Weak reference here to avoid leaks.
    private WeakReference<FaceGuidanceDetector> ownerRef;

    private GuidanceHandler(FaceGuidanceDetector detector) {
      super();
      this.ownerRef = new WeakReference<>(detector);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      FaceGuidanceDetector owner = ownerRef.get();
      if (owner == null) {
        return;
      }
      // Codes 1 and 5 report a bad fit. Codes 2 and 3 report a size problem, with glance true only
      // for a face wider than 0.8 (code 2). Code 4 shows guidance, and code 6 shows it with mouth
      // true.
      switch (msg.what) {
        case 1:
        case 5:
          owner.dispatchGuidance(false, false, null, null);
          break;
        case 2:
        case 3:
          owner.dispatchGuidance(false, true, msg.what == 2, null);
          break;
        case 4:
          owner.dispatchGuidance(true, null, null, null);
          break;
        case 6:
          owner.dispatchGuidance(true, null, null, true);
          break;
      }
    }
  }
}
