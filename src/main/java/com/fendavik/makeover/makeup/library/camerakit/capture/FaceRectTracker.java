/*
 * Converts face rectangles from each face-data callback into display coordinates and passes them
 * to registered listeners. Display-area callbacks record the target bounds, and each preview frame
 * records its rotation. onFaceData turns that rotation into a frame rotation, maps the raw rects
 * through a rotate, scale and translate matrix, and notifies listeners. Lists and rects come from
 * small object pools, with new instances when a pool yields null.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Track face bounds
 */
public class FaceRectTracker implements com.renvozo.library.camera.b.a.DisplayAreaComponent, com.renvozo.library.camera.b.a.FrameComponent,
    com.renvozo.library.camera.component.fdmanager.FaceDataComponent {
  /**
   * Target rectangle for mapped faces; it stays empty until a display-area update arrives with
   * face-rect visibility on, and until then every mapped rect collapses to zero size at the
   * origin.
   */
  private final Rect faceBounds = new Rect();
  private final RectF previewRect = new RectF();
  private final RectF cropRect = new RectF();
  private Matrix mapMatrix;
  private int displayRotation;
  private com.renvozo.library.camera.util.ObjectPool<List<RectF>> rectListPool = new com.renvozo.library.camera.util.ObjectPool<>(4);
  private com.renvozo.library.camera.util.ObjectPool<RectF> rectPool = new com.renvozo.library.camera.util.ObjectPool<>(8);
  private List<FaceRectListener> listeners = new ArrayList<>();

  public FaceRectTracker(@NonNull MTCamera.Builder cameraSetup) {
    cameraSetup.addComponent(this);
  }

  private void notifyListeners(MTFaceData faceData, List<RectF> faceDetectRectF) {
    for (FaceRectListener listener : listeners) {
      listener.onFaceRects(faceData, faceDetectRectF);
    }
  }

  @WorkerThread
  private void mapFaceRects(List<RectF> in, List<RectF> out, int previewWidth, int previewHeight, int rotation) {
    // 如果不是有效的缩放数据，直接返回
    if (in == null || in.isEmpty()) {
      return;
    }

    if (mapMatrix == null) {
      mapMatrix = new Matrix();
    }

    com.renvozo.library.camera.util.RectRotateUtil.rotateRect(rotation, previewRect, cropRect);

    // 逆时针旋转摄像头帧数据方向到正常方向，算上后面的修正scale和translate，相当于帧数据在预览缓存中的变换
    mapMatrix.reset();
    // With unit sizes and rotation 90, a point (x, y) becomes (y, -x) here, (y, 1 - x) after the
    // translate, then (left + y * w, top + (1 - x) * h); for faceBounds 0,0,1080,1920, (0.25, 0.5)
    // lands at (540, 1440).
    mapMatrix.setRotate(-rotation);

    // Each translate moves the rotated frame back into positive coordinates; other rotation values
    // get no translate.
    switch (rotation) {
      case 0:
        break;

      case 90:
        mapMatrix.postTranslate(0f, previewWidth);
        break;

      case 180:
        mapMatrix.postTranslate(previewHeight, previewWidth);
        break;

      case 270:
        mapMatrix.postTranslate(previewHeight, 0f);
        break;
    }

    // 缩放和平移
    mapMatrix.postScale(faceBounds.width() / (float) previewWidth, faceBounds.height() / (float) previewHeight);
    mapMatrix.postTranslate(faceBounds.left, faceBounds.top);

    for (int i = 0; i < in.size(); i++) {
      RectF rectF1 = in.get(i);
      // Null entries are skipped, so the output can hold fewer rects than the input.
      if (rectF1 == null) {
        continue;
      }
      RectF rectF2 = acquireRect();
      rectF2.set(rectF1);
      mapMatrix.mapRect(rectF2);
      out.add(rectF2);
    }
  }

  /**
   * Avoid  allocating a large number of collection
   */
  private List<RectF> acquireRectList() {
    List<RectF> list = rectListPool.acquire();
    if (list == null) {
      list = new ArrayList<>();
    }
    return list;
  }

  private RectF acquireRect() {
    RectF rectF = rectPool.acquire();
    if (rectF == null) {
      rectF = new RectF();
    }
    return rectF;
  }

  @Override
  public boolean wantsData() {
    return true;
  }

  @Override
  public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle cameraState) {

  }

  @Override
  public void onDisplayAreaChanged(RectF displayRect, boolean faceRectVisibility, Rect faceRect, boolean enable, Rect cropRect) {
    if (faceRectVisibility) {
      faceBounds.set(faceRect);
    }
    previewRect.set(displayRect);
  }

  @Override
  public void l() {

  }

  @Override
  public void m() {

  }

  public void addListener(FaceRectListener listener) {
    // Adding the same listener twice is ignored, so it is notified once per face-data event.
    if (listeners.contains(listener)) {
      return;
    }
    listeners.add(listener);
  }

  @Override
  public void onFaceData(@Nullable MTFaceData faceData) {
    // Listeners receive null for both arguments when face data is missing.
    if (faceData == null) {
      notifyListeners(null, null);
      return;
    }

    // 坐标映射前的矩形
    ArrayList<RectF> raw = faceData.getFaceRects();

    // 坐标映射后的矩形
    List<RectF> facePreviewRect = acquireRectList();

    // 人脸个数
    int faceCount = faceData.getFaceCounts();
    //摄像头数据逆时针旋转角度，到正常方向
    int cameraFrameRotation = (displayRotation - 90 + 360) % 360;

    // Frame rotation is the display rotation minus 90, wrapped: 90 gives 0, 0 gives 270, 270 gives
    // 180. Passing 1 for both sizes treats the raw rects as spanning a unit frame before scaling
    // to faceBounds.
    mapFaceRects(
        raw, facePreviewRect,
        1,
        1,
        cameraFrameRotation
    );

    // With no faces, listeners get the face data but a null list rather than an empty one.
    if (faceCount == 0) {
      notifyListeners(faceData, null);
    } else {
      notifyListeners(faceData, facePreviewRect);
    }
  }

  @Override
  public void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
    // Only stored here; it takes effect on the next onFaceData call.
    displayRotation = frameData.rotation;
  }

  public interface FaceRectListener {
    @WorkerThread
    void onFaceRects(@Nullable MTFaceData f, @Nullable List<RectF> faceDetectRectF);
  }
}
