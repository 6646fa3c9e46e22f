/*
 * Creates a multi-face detector and registers this object with the camera builder as both a
 * face-data and a frame component. Preview frames feed a brightness estimate, and each detection
 * result is forwarded to one listener together with the latest estimate. onPreviewFrame writes
 * brightness and onFaceData reads it, so the two callbacks share that field and latestFaceData
 * through volatile fields. The listener gates everything: with none set, wantsData reports false,
 * and while it disables detection a result is neither stored nor passed on.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.fendavik.makeover.makeup.library.facedetector.FaceDetectorFactory;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;

/**
 * Holds the face detector of the camera screen. Each detection result is passed on with the
 * brightness of the frame it came from (0 to 255), and kept as the latest result for pictures.
 */
public class FaceDetectorHolder implements com.renvozo.library.camera.component.fdmanager.FaceDataComponent,
        com.renvozo.library.camera.b.a.FrameComponent {

    private static final String FACE_DATA_KEY = "face_data";

    private final FaceDetector faceEngine;
    @Nullable
    private FaceDetectListener listener;
    @Nullable
    private volatile MTFaceData latestFaceData;
    /**
     * Starts at 255, the top of the range, so a result that arrives before any frame is sampled
     * counts as fully bright.
     */
    private volatile int brightness = 255;

    public FaceDetectorHolder(@NonNull MTCamera.Builder cameraSetup, @NonNull Context context) {
        this.faceEngine = FaceDetectorFactory.createMultiDetector(context);
        // Registering here makes the camera deliver both face data and preview frames to this
        // holder.
        cameraSetup.addComponent(this);
    }

    public void setFaceDetectListener(@Nullable FaceDetectListener listener) {
        this.listener = listener;
    }

    public FaceDetector getFaceEngine() {
        return faceEngine;
    }

    /**
     * Key of the face data in a picture's detection results.
     */
    public String getFaceDataKey() {
        return FACE_DATA_KEY;
    }

    @Nullable
    public MTFaceData getLatestFaceData() {
        return latestFaceData;
    }

    @Override
    public void onFaceData(@Nullable MTFaceData faceData) {
        // Read once into a local so the null check and both calls below use the same listener even
        // if setFaceDetectListener replaces it meanwhile.
        FaceDetectListener l = listener;
        if (l == null || !l.isFaceDetectEnabled()) {
            return;
        }
        // Stored only after the listener accepts detection, so the latest result stops changing
        // while detection is disabled; a null result is stored too and clears the previous one.
        latestFaceData = faceData;
        l.onFaceDataDetected(faceData, brightness);
        l.onFaceDataUpdated(faceData, brightness);
    }

    @Override
    public boolean wantsData() {
        return listener != null;
    }

    @Override
    public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
    }

    /**
     * Samples the frame on a coarse grid to estimate its brightness.
     */
    @Override
    public void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
        Bitmap frame = frameData.bitmap;
        // A missing or empty frame leaves the previous brightness in place.
        if (frame == null || frame.getWidth() == 0 || frame.getHeight() == 0) {
            return;
        }
        long sum = 0;
        int count = 0;
        // A step of one sixteenth of each side, at least 1, samples a grid of about 16 by 16
        // points; for 1280x720 the steps are 80 and 45, giving 16 columns times 16 rows, so 256
        // samples.
        int stepX = Math.max(1, frame.getWidth() / 16);
        int stepY = Math.max(1, frame.getHeight() / 16);
        for (int y = 0; y < frame.getHeight(); y += stepY) {
            for (int x = 0; x < frame.getWidth(); x += stepX) {
                int c = frame.getPixel(x, y);
                // Luma with weights 0.299, 0.587 and 0.114 in integer thousandths keeps each
                // sample in 0 to 255; pure white gives 255000 / 1000 = 255.
                sum += (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
                count++;
            }
        }
        // Integer average of the samples, so the result stays in 0 to 255.
        brightness = count == 0 ? 255 : (int) (sum / count);
    }

    public interface FaceDetectListener {
        void onFaceDataDetected(@Nullable MTFaceData faceData, int brightness);

        boolean isFaceDetectEnabled();

        void onFaceDataUpdated(@Nullable MTFaceData faceData, int brightness);
    }
}
