/*
 * Runs a two-step capture: the front camera takes the facial picture, then the same session turns
 * to the back camera, with flash, for the skin picture. A main-thread loop pulls a preview frame
 * every 100 ms. A face tracker feeds each frame's face data to the guidance detector, and the
 * guide controller calls back here to show tips and to fire the shutter once the face is aligned.
 * The fields facialMode and capturing decide which step runs and block a second shot while one is
 * saved. Pictures are written as JPEG on a worker thread and handled back on the main thread.
 */
package com.fendavik.makeover.makeupassistant.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.fendavik.makeover.makeup.library.camerakit.capture.FaceGuidanceDetector;
import com.fendavik.makeover.makeup.library.camerakit.capture.FaceRectTracker;
import com.fendavik.makeover.makeup.library.camerakit.listener.CameraFrameListener;
import com.fendavik.makeover.makeup.library.camerakit.listener.CameraStateListener;
import com.fendavik.makeover.makeup.library.camerakit.listener.PictureCallback;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPaths;
import com.fendavik.makeover.makeupassistant.analysis.AssistantPrefs;
import com.fendavik.makeover.makeupassistant.camera.audio.AssistantAudioManager;
import com.fendavik.makeover.makeupassistant.camera.audio.AudioMessage;
import com.fendavik.makeover.makeupassistant.camera.guide.FacialGuideController;
import com.fendavik.makeover.makeupassistant.data.AnalysisParams;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcamera.widget.CameraLayout;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.ComponentManager;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Takes the two analysis pictures with spoken guidance: first the facial picture with the front
 * camera, then the skin picture with the back camera and its flash. Both files go to
 * AnalysisParams and the screen returns RESULT_OK.
 */
public class AssistantCameraActivity extends MTBaseActivity implements FacialGuideController.GuideCallback,
        View.OnClickListener {

    private static final String TAG = "AssistantCamera";
    private static final int REQUEST_PERMISSION = 11;
    /** Time between two preview frames of the camera. */
    private static final long FRAME_INTERVAL_MS = 100L;

    /**
     * The frame loop, saved-picture results and the delayed finish are posted here so they run on
     * the main thread with the views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MTCamera camera;
    private CameraSession cameraSession;
    private CameraLayout cameraLayout;
    /**
     * True between startCamera and stopCamera; it guards against a second start and ends the frame
     * loop.
     */
    private boolean running;
    /**
     * Starts true for the facial step and turns false once, when the facial picture is saved;
     * nothing sets it back.
     */
    private boolean facialMode = true;
    /**
     * Path of the saved facial picture, held until the skin picture is saved and both go to
     * AnalysisParams together.
     */
    private String facialPicture;
    /**
     * Set by capture and cleared when a save fails or the facial picture is done; it stays set
     * after the skin picture, so no further shot is taken before the screen finishes.
     */
    private volatile boolean capturing;

    private AssistantAudioManager audioManager;
    private FaceGuidanceDetector guidanceDetector;

    private TextView tipView;
    private TextView stepView;
    private ImageView audioView;

    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            // stopCamera clears this flag and removes the posted run, and startCamera will not
            // start while it is set, so one loop runs at a time; with 100 ms between runs that is
            // at most about 10 frames a second.
            if (!running) {
                return;
            }
            camera.deliverFrame();
            mainHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistant_camera_activity);
        cameraLayout = (CameraLayout) findViewById(R.id.assistant_camera_layout);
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
        // The controller joins the audio manager and the detector and reports back through this
        // screen's GuideCallback methods.
        FacialGuideController guideController = new FacialGuideController(audioManager, guidanceDetector);
        guideController.setGuide(this);
        // Shows the facial step label before the camera opens.
        updateStep();

        MTCamera.Builder setup = new MTCamera.Builder(this);
        setup.setComponentManager(new ComponentManager(this, findViewById(android.R.id.content)));
        // Each component added here gets the camera's events: the state listener for preview start
        // and errors, the picture callback for shots, and the frame listener for preview frames.
        setup.addComponent(cameraListener);
        setup.addComponent(pictureListener);
        setup.addComponent(frameListener);
        new FaceRectTracker(setup).addListener(new FaceRectTracker.FaceRectListener() {
            @Override
            public void onFaceRects(@Nullable MTFaceData faceData, @Nullable List<RectF> faceRects) {
                // The mouth must be shut for the skin picture only.
                guidanceDetector.evaluateFace(faceData, faceRects, !facialMode);
            }
        });
        // The session starts on the front camera for the facial step; onPictureSaved later turns
        // it to the back camera.
        cameraSession = new CameraSession("FRONT_FACING", CamProperty.PreviewRatio.FULL_SCREEN.getCameraSizeConfig());
        setup.setCameraDelegate(cameraSession);
        camera = setup.build();

        // Only asks here; the camera itself is started by onResume or, after a grant, by the
        // permission result.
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
        // An empty result array, as when the request is interrupted, counts as a denial and closes
        // the screen with RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ToastUtils.show(R.string.assistant_camera_no_permission);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Audio focus is asked on every resume; onPause only stops playback, and release waits for
        // onDestroy.
        audioManager.requestAudioFocus();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending guidance and audio are stopped first, then stopCamera ends the frame loop and
        // the camera.
        guidanceDetector.cancelPending();
        audioManager.stopAll();
        stopCamera();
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
            // The stored flag means muted, so flipping it gives the new state: stored false (sound
            // on) becomes true, is saved, disables the audio manager and deselects the icon.
            boolean muted = !AssistantPrefs.isAudioState();
            AssistantPrefs.setAudioState(muted);
            setMuted(muted);
        }
    }

    // ---- camera ----

    /**
     * Opens the camera once the permission is there; the permission result calls this again.
     */
    private void startCamera() {
        // Returns early while already running, while finishing, or without the camera permission,
        // so onResume and the permission result can both call it and only the first call after a
        // stop opens the camera.
        if (running || isFinishing()
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        running = true;
        camera.start();
        // The first frame is pulled one interval after start; the loop then reposts itself.
        mainHandler.postDelayed(frameLoop, FRAME_INTERVAL_MS);
    }

    private void stopCamera() {
        // Cleared first, so a frame run already under way returns without reposting.
        running = false;
        mainHandler.removeCallbacks(frameLoop);
        camera.stop();
    }

    private final CameraStateListener cameraListener = new CameraStateListener() {
        @Override
        public void onPreviewStarted(@NonNull MTCamera.AspectRatio ratio) {
            // Only the skin step needs flash and the spoken start prompt; this runs on each
            // preview start while facialMode is false, including the one after the switch to the
            // back camera.
            if (!facialMode) {
                camera.setFlashMode(CamProperty.FlashMode.ON.sdkFlashMode);
                audioManager.playMessage(AudioMessage.MSG_SKIN_START);
                speak(AudioMessage.MSG_SKIN_START.mAudioText);
            }
        }

        @Override
        public void onCameraError(String error) {
            // Only a toast; the screen stays open and running stays set.
            ToastUtils.show(R.string.assistant_camera_open_failed);
        }
    };

    /**
     * Shows each preview frame.
     */
    private final CameraFrameListener frameListener = new CameraFrameListener() {
        @Override
        public void onFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
            cameraLayout.showPreviewFrame(frameData.bitmap);
        }
    };

    // ---- guidance ----

    @Override
    public boolean isPaused() {
        // Reports paused while a picture is in flight or the camera cannot shoot, including after
        // the skin picture while the screen waits to finish.
        return capturing || !camera.canTakePicture();
    }

    @Override
    public void onAligned() {
        // Goes through the same guards as the shutter button, so an alignment during a capture is
        // ignored.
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
        // capturing blocks a second shutter press or alignment until onPictureSaved clears it;
        // canTakePicture covers a camera that is not ready.
        if (capturing || !camera.canTakePicture()) {
            return;
        }
        capturing = true;
        camera.takePicture(new MTCamera.PictureRequest());
    }

    private final PictureCallback pictureListener = new PictureCallback() {
        @Override
        public void onPictureTaken(@NonNull MTCamera cam, final MTCamera.PictureData picture) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Decoding and JPEG writing run off the main thread; the path, or null on
                    // failure, is posted back so onPictureSaved runs on the main thread.
                    final String path = savePicture(com.renvozo.library.camera.util.CameraPictureUtil.decodePicture(picture.data, 0, picture.rotation, picture.mirror, picture.exif));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPictureSaved(path);
                        }
                    });
                }
            });
        }

        @Override
        public void onPictureFailed(@NonNull MTCamera cam) {
            // A failed shot takes the same path as a failed save: capturing is cleared and a toast
            // is shown.
            onPictureSaved(null);
        }
    };

    private static String savePicture(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = AssistantPaths.newPictureFilePath();
        File file = new File(path);
        File parent = file.getParentFile();
        // A missing folder that cannot be created gives null, which onPictureSaved reports as a
        // save failure.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return null;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            Debug.b(TAG, e);
            return null;
        } finally {
            // The bitmap is recycled on both the success and the IOException path, so it must not
            // be used after this call.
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
        // A result that arrives after the screen started finishing, for example after the close
        // button, is dropped.
        if (isFinishing()) {
            return;
        }
        // A failed save clears capturing so the user or the guidance can retry the same step;
        // facialMode is unchanged.
        if (path == null) {
            capturing = false;
            ToastUtils.show(R.string.assistant_camera_save_failed);
            return;
        }
        // facialMode flips before the camera switch, so the next preview start turns on flash and
        // plays the skin prompt, and the face tracker passes true from then on.
        if (facialMode) {
            facialPicture = path;
            facialMode = false;
            updateStep();
            capturing = false;
            cameraSession.setFacing("BACK_FACING");
            // switchCamera is only called on a running camera; otherwise only the session's facing
            // has changed.
            if (running) {
                camera.switchCamera();
            }
            return;
        }
        // Facial path first, skin path second, the order AnalysisParams documents.
        AnalysisParams.getInstance().setInputs(facialPicture, path);
        audioManager.playMessage(AudioMessage.MSG_SKIN_COMPLETE, true);
        speak(AudioMessage.MSG_SKIN_COMPLETE.mAudioText);
        setResult(RESULT_OK);
        // capturing stays true here, so no shot is taken during the wait; stopping the camera also
        // ends the frame loop.
        stopCamera();
        // Leaves the closing prompt a moment to play.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800L);
    }
}
