package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;

/**
 * Takes pictures from the preview through the render chain. The last preview frame is the
 * original picture; the same frame passed through the render nodes is the effect picture. Both
 * reach the listener on the main thread with the face count and the detection results.
 */
public class PictureCapturer implements com.renvozo.library.camera.b.a.FrameComponent {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private final FaceDetectorHolder faceDetectorHolder;
    @Nullable
    private PictureListener listener;
    private com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] renderNodes = new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[0];
    private float renderScale = 1f;
    private final MTCamera.PreviewParams renderInfo = new MTCamera.PreviewParams();
    @Nullable
    private volatile Bitmap lastFrame;

    public PictureCapturer(@NonNull MTCamera.Builder cameraSetup, @Nullable FaceDetectorHolder faceDetectorHolder) {
        this.faceDetectorHolder = faceDetectorHolder;
        cameraSetup.addComponent(this);
    }

    public void setPictureListener(@Nullable PictureListener listener) {
        this.listener = listener;
    }

    public synchronized void setRenderNodes(@NonNull com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] nodes) {
        this.renderNodes = nodes;
    }

    /**
     * Scale of the rendered preview against the camera frame, at most 1.
     */
    public void setRenderScale(float scale) {
        this.renderScale = scale;
        this.renderInfo.previewScale = Math.round(scale * 1000);
    }

    public float getRenderScale() {
        return renderScale;
    }

    public MTCamera.PreviewParams getRenderInfo() {
        return renderInfo;
    }

    public void takePicture(boolean withFaceData) {
        takePicture(CaptureConfig.DEFAULT, withFaceData);
    }

    /**
     * Delivers the pictures of the current preview frame. Without a frame yet, the listener gets
     * null pictures, which it treats as a failure.
     */
    public void takePicture(@NonNull CaptureConfig config, boolean withFaceData) {
        final Bitmap frame = lastFrame;
        final com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] nodes;
        synchronized (this) {
            nodes = renderNodes;
        }
        final com.renvozo.library.renderarch.arch.h.a_2.DetectionResult faceResult = new com.renvozo.library.renderarch.arch.h.a_2.DetectionResult();
        MTFaceData faceData = faceDetectorHolder != null ? faceDetectorHolder.getLatestFaceData() : null;
        if (withFaceData && faceData != null && faceDetectorHolder != null) {
            faceResult.results.put(faceDetectorHolder.getFaceDataKey(), faceData);
        }
        final int faceCount = faceData != null ? faceData.getFaceCounts() : 0;
        Bitmap original = null;
        Bitmap effect = null;
        if (frame != null && !frame.isRecycled()) {
            original = scaleToMax(frame.copy(Bitmap.Config.ARGB_8888, true), config.maxSize);
            effect = original.copy(Bitmap.Config.ARGB_8888, true);
            for (com.renvozo.library.renderarch.arch.b.a_2.RenderNode node : nodes) {
                if (node != null && effect != null) {
                    effect = node.render(effect);
                }
            }
        }
        final Bitmap originalPicture = original;
        final Bitmap effectPicture = effect;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PictureListener l = listener;
                if (l == null) {
                    return;
                }
                l.onOriginalPicture(originalPicture, faceCount, faceResult);
                l.onEffectPicture(effectPicture, faceCount, faceResult);
            }
        });
    }

    private static Bitmap scaleToMax(Bitmap bitmap, int maxSize) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || longSide <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longSide;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    @Override
    public boolean wantsData() {
        return true;
    }

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }

    @Override
    public void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
        lastFrame = frameData.bitmap;
    }

    /**
     * Picture size limit: the long side of a picture is at most maxSize pixels, 0 for no limit.
     */
    public static class CaptureConfig {
        public static final CaptureConfig DEFAULT = new CaptureConfig(0);

        public final int maxSize;

        public CaptureConfig(int maxSize) {
            this.maxSize = maxSize;
        }
    }

    /**
     * Receives the pictures of one capture; override the ones needed.
     */
    public abstract static class PictureListener {
        public void onOriginalPicture(@Nullable Bitmap bitmap, int faceCount, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult faceResult) {
        }

        public void onEffectPicture(@Nullable Bitmap bitmap, int faceCount, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult faceResult) {
        }
    }
}
