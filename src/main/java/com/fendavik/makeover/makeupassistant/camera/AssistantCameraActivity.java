package com.fendavik.makeover.makeupassistant.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeup.library.camerakit.capture.FaceGuidanceDetector;
import com.fendavik.makeover.makeup.library.camerakit.util.DeviceScreenUtils;
import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPrefs;
import com.fendavik.makeover.makeupassistant.camera.audio.AssistantAudioManager;
import com.fendavik.makeover.makeupassistant.camera.audio.AudioMessage;
import com.fendavik.makeover.makeupassistant.camera.guide.FacialGuideController;
import com.fendavik.makeover.makeupassistant.data.AnalysisParams;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.util.Debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the two analysis pictures with spoken guidance: first the facial picture with the front
 * camera, then the skin picture with the back camera and its flash. Both files go to
 * AnalysisParams and the screen returns RESULT_OK.
 */
public class AssistantCameraActivity extends MTBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        FacialGuideController.GuideCallback, View.OnClickListener {

    private static final String TAG = "AssistantCamera";
    private static final int REQUEST_PERMISSION = 11;
    /** Least time between two analysed preview frames. */
    private static final long FRAME_INTERVAL = 400L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private int cameraId = -1;
    private int displayRotation;
    private boolean facialMode = true;
    private String facialPicture;
    private volatile boolean capturing;
    private volatile boolean frameBusy;
    private long lastFrameTime;

    private AssistantAudioManager audioManager;
    private FaceGuidanceDetector guidanceDetector;
    private FaceDetector faceDetector;

    private TextView tipView;
    private TextView stepView;
    private ImageView audioView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_camera_activity);
        SurfaceView preview = (SurfaceView) findViewById(R.id.assistant_camera_preview_sv);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        tipView = (TextView) findViewById(R.id.assistant_camera_tip_tv);
        stepView = (TextView) findViewById(R.id.assistant_camera_step_tv);
        audioView = (ImageView) findViewById(R.id.assistant_camera_audio_iv);
        audioView.setOnClickListener(this);
        findViewById(R.id.assistant_camera_close_iv).setOnClickListener(this);
        findViewById(R.id.assistant_camera_shutter_iv).setOnClickListener(this);

        audioManager = new AssistantAudioManager(this);
        // The stored audio state is the mute flag.
        setMuted(AssistantPrefs.isAudioState());
        guidanceDetector = new FaceGuidanceDetector(this);
        FacialGuideController guideController = new FacialGuideController(audioManager, guidanceDetector);
        guideController.setGuide(this);
        faceDetector = FaceAttributeDetectors.getDetector();
        updateStep();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    private void setMuted(boolean muted) {
        audioManager.setEnabled(!muted);
        audioView.setSelected(!muted);
    }

    private void updateStep() {
        stepView.setText(facialMode ? R.string.assistant_camera_step_facial : R.string.assistant_camera_step_skin);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ToastUtils.show(R.string.assistant_camera_no_permission);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        audioManager.requestAudioFocus();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        guidanceDetector.cancelPending();
        audioManager.stopAll();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        audioManager.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.assistant_camera_close_iv) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.assistant_camera_shutter_iv) {
            capture();
        } else if (id == R.id.assistant_camera_audio_iv) {
            boolean muted = !AssistantPrefs.isAudioState();
            AssistantPrefs.setAudioState(muted);
            setMuted(muted);
        }
    }

    // ---- camera ----

    private void openCamera() {
        if (camera != null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int facing = facialMode ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0 && Camera.getNumberOfCameras() > 0) {
            cameraId = 0;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, info);
            displayRotation = displayRotation(info);
            camera.setDisplayOrientation(displayRotation);
            Camera.Parameters parameters = camera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (!facialMode && flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (!facialMode) {
                audioManager.playMessage(AudioMessage.MSG_SKIN_START);
                speak(AudioMessage.MSG_SKIN_START.mAudioText);
            }
        } catch (Exception e) {
            Debug.b(TAG, e);
            releaseCamera();
            ToastUtils.show(R.string.assistant_camera_open_failed);
        }
    }

    private int displayRotation(Camera.CameraInfo info) {
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception e) {
                Debug.b(TAG, e);
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    /**
     * Looks for the face in a preview frame now and then, off the main thread, and hands what it
     * finds to the guidance detector.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        long now = System.currentTimeMillis();
        if (capturing || frameBusy || now - lastFrameTime < FRAME_INTERVAL || data == null) {
            return;
        }
        lastFrameTime = now;
        final Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        final boolean mirror = facialMode;
        final int rotation = displayRotation;
        frameBusy = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap frame = frameBitmap(data, size.width, size.height, rotation, mirror);
                    final MTFaceData faceData = frame == null ? null : faceDetector.newRequest().setBitmap(frame).detect();
                    final List<RectF> rects = new ArrayList<>();
                    if (faceData != null) {
                        int screenWidth = DeviceScreenUtils.getScreenWidth(AssistantCameraActivity.this);
                        int screenHeight = DeviceScreenUtils.getScreenHeight(AssistantCameraActivity.this);
                        for (RectF r : faceData.getFaceRects()) {
                            rects.add(new RectF(r.left * screenWidth, r.top * screenHeight, r.right * screenWidth,
                                    r.bottom * screenHeight));
                        }
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                guidanceDetector.evaluateFace(faceData == null ? new MTFaceData(0) : faceData, rects, !facialMode);
                            }
                        }
                    });
                } finally {
                    frameBusy = false;
                }
            }
        });
    }

    private static Bitmap frameBitmap(byte[] nv21, int width, int height, int rotation, boolean mirror) {
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, width, height), 60, out);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            byte[] jpeg = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
            return upright(bitmap, rotation, mirror);
        } catch (Exception e) {
            return null;
        }
    }

    /** Turns a camera picture the way the screen shows it. */
    private static Bitmap upright(Bitmap bitmap, int rotation, boolean mirror) {
        if (bitmap == null || (rotation == 0 && !mirror)) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    // ---- guidance ----

    @Override
    public boolean isPaused() {
        return capturing || camera == null;
    }

    @Override
    public void onAligned() {
        capture();
    }

    @Override
    public void reset() {
        tipView.setText(null);
    }

    @Override
    public boolean isFacialMode() {
        return facialMode;
    }

    @Override
    public void speak(String text) {
        tipView.setText(text);
    }

    private void capture() {
        if (capturing || camera == null) {
            return;
        }
        capturing = true;
        final boolean mirror = facialMode;
        final int rotation = displayRotation;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera cam) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            final String path = savePicture(data, rotation, mirror);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onPictureSaved(path);
                                }
                            });
                        }
                    });
                }
            });
        } catch (Exception e) {
            Debug.b(TAG, e);
            capturing = false;
        }
    }

    private static String savePicture(byte[] jpeg, int rotation, boolean mirror) {
        if (jpeg == null) {
            return null;
        }
        Bitmap bitmap = upright(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length), rotation, mirror);
        if (bitmap == null) {
            return null;
        }
        String path = AssistantPaths.newPictureFilePath();
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            Debug.b(TAG, e);
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void onPictureSaved(String path) {
        if (isFinishing()) {
            return;
        }
        if (path == null) {
            capturing = false;
            ToastUtils.show(R.string.assistant_camera_save_failed);
            restartPreview();
            return;
        }
        if (facialMode) {
            facialPicture = path;
            facialMode = false;
            updateStep();
            releaseCamera();
            capturing = false;
            openCamera();
            return;
        }
        AnalysisParams.getInstance().setInputs(facialPicture, path);
        audioManager.playMessage(AudioMessage.MSG_SKIN_COMPLETE, true);
        speak(AudioMessage.MSG_SKIN_COMPLETE.mAudioText);
        setResult(RESULT_OK);
        releaseCamera();
        // Leaves the closing prompt a moment to play.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800L);
    }

    private void restartPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
            } catch (Exception e) {
                Debug.b(TAG, e);
            }
        }
    }
}
