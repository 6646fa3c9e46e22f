/* Stand-in for the vendor camera: a simulated device whose preview frame comes from a picture file and which reports the face the face detector stand-in finds in it, or none when its input says so. */
package com.renvozo.library.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renvozo.face.detect.MTFaceDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.b.a.DisplayAreaComponent;
import com.renvozo.library.camera.b.a.FrameComponent;
import com.renvozo.library.camera.b.a.CameraStateComponent;

import java.util.ArrayList;
import java.util.List;

public class MTCamera {

    private static final String TAG = "MTCamera";

    /** Picture file used as the preview frame; null gives a plain grey frame. */
    private static String frameFile;
    /** Whether the frame is searched for a face; false reports none. */
    private static boolean faceInFrame;

    public static void setInput(String pictureFile, boolean oneFace) {
        frameFile = pictureFile;
        faceInFrame = oneFace;
    }

    private final Object host;
    private final List<Object> components;
    private final CameraDelegate delegate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ComponentManager componentManager;
    private String facing;
    private String flashMode = "off";
    private boolean opened;
    private boolean previewing;
    private final CameraParams params = new CameraParams();

    private MTCamera(Object host, List<Object> components, CameraDelegate delegate, ComponentManager componentManager) {
        this.host = host;
        this.components = components;
        this.delegate = delegate;
        this.componentManager = componentManager;
    }

    public ComponentManager getComponentManager() {
        return componentManager;
    }

    public List<Object> getComponents() {
        return components;
    }

    /** Opens the device with the delegate's facing and starts the preview. */
    public void start() {
        if (opened) {
            return;
        }
        facing = delegate != null && delegate.getFacing() != null ? delegate.getFacing() : "FRONT_FACING";
        opened = true;
        CameraInfo info = new CameraInfo(facing, "BACK_FACING".equals(facing));
        if (delegate != null) {
            params.pictureSize = delegate.getPictureSize(info);
            params.previewSize = delegate.getPreviewSize(info);
        }
        Log.d(TAG, "open " + facing);
        for (Object c : components) {
            if (c instanceof CameraStateComponent) {
                ((CameraStateComponent) c).onCameraOpen(this, info);
                ((CameraStateComponent) c).onCameraInfoReady(info);
            }
        }
        previewing = true;
        AspectRatio ratio = delegate != null ? delegate.getAspectRatio() : AspectRatios.FULL_SCREEN;
        for (Object c : components) {
            if (c instanceof CameraStateComponent) {
                ((CameraStateComponent) c).onPreviewStart(ratio);
                ((CameraStateComponent) c).onDisplayAreaUpdate();
            }
        }
        showDisplayArea(ratio);
        deliverFrame();
    }

    /**
     * Tells the display-area components where the preview shows: the screen's width at the preview
     * ratio, with the frame scaled to cover it and centred (the part outside is cropped).
     */
    private void showDisplayArea(AspectRatio ratio) {
        if (componentManager == null) {
            return;
        }
        android.util.DisplayMetrics dm = componentManager.getContext().getResources().getDisplayMetrics();
        Rect area = new Rect(0, 0, dm.widthPixels, Math.round(dm.widthPixels / ratio.value()));
        Bitmap frame = currentFrame();
        float scale = Math.max((float) area.width() / frame.getWidth(), (float) area.height() / frame.getHeight());
        int w = Math.round(frame.getWidth() * scale);
        int h = Math.round(frame.getHeight() * scale);
        Rect shown = new Rect(area.centerX() - w / 2, area.centerY() - h / 2, area.centerX() - w / 2 + w, area.centerY() - h / 2 + h);
        for (Object c : components) {
            if (c instanceof DisplayAreaComponent) {
                ((DisplayAreaComponent) c).onDisplayAreaChanged(new RectF(0, 0, 1, 1), true, shown, true, area);
            }
        }
    }

    /** Stops the preview and closes the device. */
    public void stop() {
        if (!opened) {
            return;
        }
        previewing = false;
        opened = false;
        for (Object c : components) {
            if (c instanceof CameraStateComponent) {
                ((CameraStateComponent) c).onCameraClose();
            }
        }
    }

    /** Passes one preview frame and the detection result to the components that want them. */
    public void deliverFrame() {
        if (!previewing) {
            return;
        }
        com.renvozo.library.renderarch.arch.d.a.FrameData frame = new com.renvozo.library.renderarch.arch.d.a.FrameData();
        frame.detectionFrame = true;
        frame.bitmap = currentFrame();
        frame.rotation = "FRONT_FACING".equals(facing) ? 270 : 90;
        MTFaceData faceData = faceInFrame ? MTFaceDetector.detect(frame.bitmap) : new MTFaceData(0);
        for (Object c : components) {
            if (c instanceof FrameComponent && ((FrameComponent) c).wantsData()) {
                ((FrameComponent) c).onPreviewFrame(frame);
            }
            if (c instanceof com.renvozo.library.camera.component.fdmanager.FaceDataComponent) {
                ((com.renvozo.library.camera.component.fdmanager.FaceDataComponent) c).onFaceData(faceData);
            }
        }
    }

    /** The picture the device sees now. */
    public Bitmap currentFrame() {
        Bitmap bitmap = frameFile != null ? BitmapFactory.decodeFile(frameFile) : null;
        if (bitmap == null) {
            int w = params.previewSize != null ? params.previewSize.width : 480;
            int h = params.previewSize != null ? params.previewSize.height : 640;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
        }
        return bitmap;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Whether a camera switch or ratio change is in progress. */
    public boolean isCameraChanging() {
        return false;
    }

    /** Switches between front and back facing, taking the new facing from the delegate. */
    public void switchCamera() {
        stop();
        start();
    }

    /** Whether the device is open. */
    public boolean isOpened() {
        return opened;
    }

    /** The current facing. */
    public String getFacing() {
        return facing;
    }

    /** Whether the front camera is in use. */
    public boolean isFrontFacing() {
        return "FRONT_FACING".equals(facing);
    }

    /** Whether a picture can be taken now. */
    public boolean canTakePicture() {
        return previewing;
    }

    /** Sets a flash or torch mode; the simulated device has no flash on the front camera. */
    public boolean setFlashMode(String mode) {
        if (isFrontFacing() && !"off".equals(mode)) {
            return false;
        }
        flashMode = mode;
        return true;
    }

    public String getFlashMode() {
        return flashMode;
    }

    /**
     * Takes a picture of the current frame as JPEG data and hands it to the picture components;
     * they hear of a failure when no preview is running.
     */
    public void takePicture(PictureRequest request) {
        Bitmap frame = previewing ? currentFrame() : null;
        if (frame == null) {
            for (Object c : components) {
                if (c instanceof com.renvozo.library.camera.b.a.PictureComponent) {
                    ((com.renvozo.library.camera.b.a.PictureComponent) c).onTakePictureFailed(this);
                }
            }
            return;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, request != null ? request.quality : 90, out);
        PictureData picture = new PictureData();
        picture.data = out.toByteArray();
        picture.rotation = 0;
        picture.mirror = isFrontFacing() && request != null && request.mirror;
        picture.exif = 0;
        for (Object c : components) {
            if (c instanceof com.renvozo.library.camera.b.a.PictureComponent) {
                ((com.renvozo.library.camera.b.a.PictureComponent) c).onTakePictureSuccess(this, picture);
            }
        }
    }

    public CameraParams getCameraParams() {
        return params;
    }

    public void setCameraParams(CameraParams newParams) {
        params.pictureSize = newParams.pictureSize;
        params.previewSize = newParams.previewSize;
    }

    /** Aspect ratio of the preview. */
    public static class AspectRatio {
        public final int width;
        public final int height;

        public AspectRatio(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public float value() {
            return height == 0 ? 0 : (float) width / height;
        }
    }

    /** The aspect ratios the device offers. */
    public static class AspectRatios {
        public static final AspectRatio FULL_SCREEN = new AspectRatio(9, 16);
        public static final AspectRatio RATIO_1_1 = new AspectRatio(1, 1);
        public static final AspectRatio RATIO_4_3 = new AspectRatio(3, 4);
    }

    /** Collects the components and the delegate the camera is built with. */
    public static class Builder {
        private final Object host;
        private final List<Object> components = new ArrayList<>();
        private CameraDelegate delegate;
        private ComponentManager componentManager;

        public Builder(Object host) {
            this.host = host;
        }

        public Builder addComponent(Object component) {
            if (component != null && !components.contains(component)) {
                components.add(component);
            }
            return this;
        }

        public Builder setCameraDelegate(CameraDelegate cameraDelegate) {
            this.delegate = cameraDelegate;
            return this;
        }

        public Builder setComponentManager(ComponentManager manager) {
            this.componentManager = manager;
            return this;
        }

        public MTCamera build() {
            return new MTCamera(host, components, delegate, componentManager);
        }
    }

    /** Chooses the facing, sizes and ratio the device opens with. */
    public static class CameraDelegate {
        public String getFacing() {
            return "FRONT_FACING";
        }

        public CameraSize getPictureSize(CameraInfo info) {
            return new CameraSize(1440, 1920);
        }

        public CameraSize getPreviewSize(CameraInfo info) {
            return new CameraSize(720, 960);
        }

        public AspectRatio getAspectRatio() {
            return AspectRatios.RATIO_4_3;
        }
    }

    /** Facts about the opened device. */
    public static class CameraInfo {
        private final String facing;
        private final boolean hasFlash;

        public CameraInfo(String facing, boolean hasFlash) {
            this.facing = facing;
            this.hasFlash = hasFlash;
        }

        public String getFacing() {
            return facing;
        }

        /** Whether the device has a flash or torch. */
        public boolean hasFlash() {
            return hasFlash;
        }
    }

    /** How a picture is taken: JPEG quality and whether front pictures are mirrored. */
    public static class PictureRequest {
        public int quality = 90;
        public boolean mirror;
    }

    /** A taken picture. */
    public static class PictureData {
        public byte[] data;
        public int exif;
        public int rotation;
        public boolean mirror;
    }

    /** Parameters of the open device. */
    public static class CameraParams {
        public CameraSize pictureSize;
        public CameraSize previewSize;
    }

    /** A frame size. */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** A picture or preview size. */
    public static class CameraSize extends Size {
        public CameraSize(int width, int height) {
            super(width, height);
        }
    }

    /** Render parameters of the preview. */
    public static class PreviewParams {
        /** Scale of the preview in per mille. */
        public int previewScale = 1000;
    }
}
