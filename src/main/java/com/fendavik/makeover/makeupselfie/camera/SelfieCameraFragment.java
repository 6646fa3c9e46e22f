/*
 * Runs a selfie camera screen with live beauty and makeup rendering, photo capture and short video
 * recording. setupCamera wires the listeners and controllers into the camera builder, and
 * onViewCreated binds the panels and the top and bottom child fragments. A photo goes takePhoto,
 * countdown, startCapture, renderController.takePicture, pictureListener, savePhoto,
 * savePhotoResult. That last step fills the SelfieSaveManager singleton and then either opens the
 * share screen or runs SavePhotoTask. A long press records through VideoRecorder and
 * recordCallback. The flags isCapturing, isRecordStarted and isStoppingRecord, together with
 * panelState and loadingRequestCount, are shared by these paths and decide which input is
 * accepted.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.rteffect.RtEffectBeautyPart;
import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.fendavik.makeover.makeup.library.camerakit.capture.BeautyEffectController;
import com.fendavik.makeover.makeup.library.camerakit.capture.CameraCountdownComponent;
import com.fendavik.makeover.makeup.library.camerakit.capture.FaceDetectorHolder;
import com.fendavik.makeover.makeup.library.camerakit.capture.FlashOverlay;
import com.fendavik.makeover.makeup.library.camerakit.capture.OverlayController;
import com.fendavik.makeover.makeup.library.camerakit.capture.PictureCapturer;
import com.fendavik.makeover.makeup.library.camerakit.capture.SkinFeatureSync;
import com.fendavik.makeover.makeup.library.camerakit.capture.VideoRecorder;
import com.fendavik.makeover.makeup.library.camerakit.capture.frame.CameraFrameSource;
import com.fendavik.makeover.makeup.library.camerakit.listener.CameraFrameListener;
import com.fendavik.makeover.makeup.library.camerakit.listener.CameraStateListener;
import com.fendavik.makeover.makeup.library.camerakit.listener.GestureListener;
import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.fendavik.makeover.makeupcamera.CameraBaseFragment;
import com.fendavik.makeover.makeupcamera.CameraTopFragment;
import com.fendavik.makeover.makeupcamera.component.CameraAnimationController;
import com.fendavik.makeover.makeupcamera.component.CameraRealTimeMakeupManager;
import com.fendavik.makeover.makeupcamera.config.CameraFacingUtil;
import com.fendavik.makeover.makeupcamera.popup.SettingsPopup;
import com.fendavik.makeover.makeupcamera.statistics.CameraStatistics;
import com.fendavik.makeover.makeupcamera.statistics.CameraStatsReporter;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcamera.util.PreviewLayoutHelper;
import com.fendavik.makeover.makeupcamera.widget.CameraAnimationView;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog.LoadingDialogBuilder;
import com.fendavik.makeover.makeupcore.modular.bridge.AlbumModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.storage.StorageConfig;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.userguide.core.UserGuideListener;
import com.fendavik.makeover.makeupcore.userguide.step.UserGuideStep;
import com.fendavik.makeover.makeupcore.userguide.view.UserGuide;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.local.LocalMaterialLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.util.CloudPictureCollectionUtil;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.ar.hardware.HardwareSwitch;
import com.fendavik.makeover.makeupselfie.camera.makeup.CameraMakeupController;
import com.fendavik.makeover.makeupselfie.camera.guide.CameraModeGuide;
import com.fendavik.makeover.makeupselfie.camera.material.SelfiePartMaterialFragment;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.data.AlphaStats;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.camera.data.SelfiePrefs;
import com.fendavik.makeover.makeupselfie.camera.theme.ThemeMakeupFragment;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;
import com.fendavik.makeover.makeupselfie.save.SelfieCameraShareActivity;
import com.fendavik.makeover.makeupselfie.save.SelfieSaveManager;
import com.fendavik.makeover.makeupselfie.save.storage.SavePathProvider;
import com.fendavik.makeover.makeupselfie.save.storage.SaveStorageKit;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.videorecorder.VideoRecordResult;
import com.renvozo.library.camera.util.CameraPictureUtil;
import com.renvozo.library.renderarch.arch.input.camerainput.FpsSampler;
import com.renvozo.library.renderarch.arch.input.camerainput.CameraInput;
import com.renvozo.library.util.Debug.Debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields such as camera, cameraInfo, cameraExtra, renderController, animationController,
 * captureComponent, focusComponent, exposureComponent, beautyRenderer and faceDetectorHolder are
 * not declared here, so they come from CameraBaseFragment. The base class builds the camera
 * through setupCamera, createCameraDelegate, createRenderers, createPictureCallback and
 * createFpsCallback, which this class overrides.
 */
public class SelfieCameraFragment extends CameraBaseFragment {
    private static final String TAG = "Debug_" + SelfieCameraFragment.class.getSimpleName();

    private BeautyPanel beautyPanel;
    private PartMaterialPanel partMaterialPanel;
    private RealTimeMakeupPanel themePanel;
    private CameraMakeupController makeupController;
    private LocalMaterialLoader localMaterialManager;
    /**
     * Latest face result from onFaceDataUpdated, possibly null. recordCaptureStats reads it only
     * to log a face count, and logs 0 when it is null.
     */
    private MTFaceData lastFaceData;

    /**
     * Written by takePhoto before the countdown starts and read by recordCaptureStats when the
     * picture is requested, so the logged trigger is the one that started this capture.
     */
    private CameraStatistics.TakeType takeType = CameraStatistics.TakeType.MAKEUP_BUTTON;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. The
     * delayed runnables posted here touch views and panels, and onDestroy removes every pending
     * one.
     */
    private Handler handler = new Handler();

    /**
     * Starts at NONE and is written only inside setPanelState, which compares against it to choose
     * the close and open steps.
     */
    private SelfieCameraPanelState panelState = SelfieCameraPanelState.NONE;

    /**
     * Snapshot taken by prepareRecording, and only when makeup is enabled. resetCaptureState
     * reopens this panel and then sets the field back to null, so null means there is nothing to
     * restore.
     */
    private SelfieCameraPanelState panelStateBeforeRecord;

    private PreviewLayoutHelper previewHelper = new PreviewLayoutHelper();

    /**
     * Reacts to the end of the camera intro animation. A finished animation runs
     * finishCaptureFlow, which restores any requested makeup and re-enables the mode tabs. A
     * skipped one only resets the panels.
     */
    private CameraAnimationController.Listener animationListener = new CameraAnimationController.Listener() {
        @Override
        public void onAnimationEnd() {
            // The network warning appears only with makeup enabled, since only that mode shows the
            // makeup panels.
            if (SelfieCameraFragment.this.isMakeupEnabled && !com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
                SelfieCameraFragment.this.showToastRes(R.string.ar_theme_makeup_net_error_tip);
            }
            SelfieCameraFragment.this.finishCaptureFlow();
        }

        @Override
        public void onAnimationSkipped() {
            SelfieCameraFragment.this.resetPanels();
        }
    };

    /**
     * Turns shutter gestures into actions. A click takes a photo. A long press starts a recording.
     * A release stops the recording, or marks the stop as pending when the recorder has not
     * reported progress yet.
     */
    private CameraAnimationView.ShutterListener shutterListener = new CameraAnimationView.ShutterListener() {

        @Override
        public void onShutterClick() {
            // Clicks closer than 300 ms to the previous one are dropped before any capture state
            // is touched.
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }

            // The trigger is logged as MAKEUP_PANEL_BUTTON when a makeup panel is open and
            // MAKEUP_BUTTON otherwise. The panel state at the moment of the click picks the value.
            boolean isMakeupPanelActive = SelfieCameraFragment.this.isMakeupPanelActive();
            SelfieCameraFragment.this.takePhoto(isMakeupPanelActive ? CameraStatistics.TakeType.MAKEUP_PANEL_BUTTON : CameraStatistics.TakeType.MAKEUP_BUTTON);
        }

        @Override
        public void onShutterLongPress() {
            if (isCaptureBusy())
                return;
            if (!SelfieCameraFragment.this.isRecordSupported()) {
                SelfieCameraFragment.this.showToastRes(R.string.ar_camera_nonsupport_record_tip);
                return;
            }
            // startRecording ignores the call when isRecordStarted is already set. Clearing
            // isRecordPending afterwards discards a release flag left over from an earlier press.
            SelfieCameraFragment.this.startRecording();
            SelfieCameraFragment.this.isRecordPending = false;
        }

        @Override
        public void onShutterRelease() {
            if (isCaptureBusy())
                return;
            if (!SelfieCameraFragment.this.isRecordSupported())
                return;

            // isRecording() reads videoRecorder. The isRecordSupported check just above guards
            // this, because videoRecorder is created only when recording is supported.
            if (SelfieCameraFragment.this.isRecording()) {
                SelfieCameraFragment.this.videoRecorder.stopRecord();
            } else if (SelfieCameraFragment.this.isResumed()) {
                // the recorder has not started yet, stop it on the first progress update
                SelfieCameraFragment.this.isRecordPending = true;
            }
        }
    };

    /**
     * Receives recorder events. Progress drives the shutter ring, a pending release is honoured on
     * the first progress update, a finished file goes to onRecordSaved, and errors reset the
     * capture UI at once.
     */
    private VideoRecorder.Callback recordCallback = new VideoRecorder.Callback() {

        @Override
        public void onRecordStart() {
            Debug.c(SelfieCameraFragment.TAG, "onRecordStart()...");
            // The ring maximum of 1000 matches the per-mille value that onRecordUpdate computes.
            SelfieCameraFragment.this.animationController.setMaxProgress(1000);
        }

        @Override
        public void onRecordUpdate(long paramLong) {
            // progress in per mille of the 10.3 s maximum
            int i = (int) (paramLong * 1000L / 10300L);
            Debug.c(SelfieCameraFragment.TAG, "onRecordUpdate()...time = [" + paramLong + "][" + i + "‰]");
            SelfieCameraFragment.this.animationController.setProgress(i);
            if (SelfieCameraFragment.this.isRecordPending) {
                SelfieCameraFragment.this.isRecordPending = false;
                SelfieCameraFragment.this.videoRecorder.stopRecord();
            }
            // Rounds to the nearest second by adding 500 ms before the integer division. 1499 ms
            // gives 1 and 1500 ms gives 2. savePhotoResult and reportSaveStatistics use this value
            // as the video duration.
            SelfieCameraFragment.this.recordSeconds = (int) ((paramLong + 500L) / 1000L);
        }

        @Override
        public void onRecordFinish(VideoRecordResult paramVideoRecordResult) {
            super.onRecordFinish(paramVideoRecordResult);
            Debug.c(SelfieCameraFragment.TAG, "onRecordFinish()... isMaxRecordTime = [" + paramVideoRecordResult.isMaxTimeReached() + "]");
            // isStoppingRecord is set only by stopRecording, which onPause calls. That finished
            // file is not saved, and the UI is reset with animation.
            if (SelfieCameraFragment.this.isStoppingRecord) {
                SelfieCameraFragment.this.resetCaptureState(false);
            } else {
                SelfieCameraFragment.this.onRecordSaved(paramVideoRecordResult.getVideoPath());
            }
        }

        @Override
        public void onRecordError(String paramString) {
            Debug.e(SelfieCameraFragment.TAG, "onRecordError()...errorCode=" + paramString);
            // The toast is shown only for that one error code, and only when the stop was not
            // requested by onPause. Every error path still resets the capture state immediately,
            // passing true.
            if ((!SelfieCameraFragment.this.isStoppingRecord) && ("STOP_ERROR_RECORD_NOT_START".equals(paramString))) {
                SelfieCameraFragment.this.showToastRes(R.string.camera_record_fail_tip);
            }
            SelfieCameraFragment.this.resetCaptureState(true);
        }
    };

    /**
     * Handles taps on the preview. The boolean argument must be true, and nothing happens while a
     * capture is busy. An open makeup panel is closed first; only with no panel open can a tap
     * take a photo, and only in touch-capture mode.
     */
    private GestureListener gestureListener = new GestureListener() {
        @Override
        public void onTap(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, boolean paramBoolean) {
            if (!paramBoolean)
                return;
            if (SelfieCameraFragment.this.isCaptureBusy())
                return;
            if (SelfieCameraFragment.this.isMakeupPanelActive()) {
                SelfieCameraFragment.this.setPanelState(SelfieCameraPanelState.NONE);
                return;
            }
            if (SelfieCameraFragment.this.isTouchCaptureEnabled)
                SelfieCameraFragment.this.takePhoto(CameraStatistics.TakeType.TOUCH_SCREEN);
        }
    };

    /**
     * Keeps layout, torch and aspect ratio in sync with the camera. cameraInfo is stored when the
     * camera opens, because setTorch and the settings popup read hasFlash() from it.
     */
    private CameraStateListener cameraStateListener = new CameraStateListener() {

        @Override
        public void onDisplayAreaChanged() {
            SelfieCameraFragment.this.updateCenterLayoutMargins();
        }

        @Override
        public void onCameraOpened(@NonNull MTCamera paramMTCamera, @NonNull MTCamera.CameraInfo paramCameraInfo) {
            super.onCameraOpened(paramMTCamera, paramCameraInfo);
            SelfieCameraFragment.this.cameraInfo = paramCameraInfo;
        }

        @Override
        public void onPreviewStarted(@NonNull MTCamera.AspectRatio paramRatio) {
            // The torch state is reapplied only for the front camera. setTorch either reaches the
            // camera, or stores isTorchOn when cameraInfo has no flash.
            if (SelfieCameraFragment.this.camera.isFrontFacing())
                SelfieCameraFragment.this.setTorch(SelfieCameraFragment.this.isTorchOn);
            SelfieCameraFragment.this.previewHelper.update(SelfieCameraFragment.this.cameraLayout, SelfieCameraFragment.this.previewRatio, SelfieCameraFragment.this.getContext());
        }

        @Override
        public void onAspectRatioChanged(@NonNull MTCamera.AspectRatio paramRatio1, @NonNull MTCamera.AspectRatio paramRatio2) {
            // Both ratio arguments are ignored. The UI is driven from the previewRatio field that
            // setPreviewRatio wrote.
            SelfieCameraFragment.this.applyPreviewRatio(SelfieCameraFragment.this.previewRatio);
        }
    };

    /**
     * Face detection is always enabled here. Only updated results are used: they are cached for
     * statistics and checked for the dark-scene tip.
     */
    private FaceDetectorHolder.FaceDetectListener faceDetectListener = new FaceDetectorHolder.FaceDetectListener() {

        @Override
        public void onFaceDataDetected(@Nullable MTFaceData paramMTFaceData, int paramInt) {
        }

        @Override
        public boolean isFaceDetectEnabled() {
            return true;
        }

        @Override
        public void onFaceDataUpdated(@Nullable MTFaceData paramMTFaceData, int paramInt) {
            SelfieCameraFragment.this.lastFaceData = paramMTFaceData;
            SelfieCameraFragment.this.onFaceDetected(paramMTFaceData, paramInt);
        }
    };

    /**
     * Each FPS sample goes both to the global statistics reporter and to the base class's fps
     * monitor.
     */
    private CameraInput.FpsListener fpsListener = new CameraInput.FpsListener() {

        @Override
        public void onFpsUpdate(long paramLong, @Nullable Map<String, FpsSampler.AnalysisEntity> paramMap) {
            CameraStatsReporter.getInstance().reportFps(paramLong, paramMap);
            SelfieCameraFragment.this.fpsMonitor.onFpsSampled(paramMap);
        }
    };

    private CameraFrameListener frameListener = new CameraFrameListener() {
        @Override
        public void onFrame(com.renvozo.library.renderarch.arch.d.a.FrameData paramFrameData) {
            super.onFrame(paramFrameData);
            // Beauty settings and mirroring reach the makeup renderer only for frames whose flag detectionFrame
            // is set.
            if (paramFrameData.detectionFrame)
                SelfieCameraFragment.this.makeupController.setCameraEnabled(SelfieCameraFragment.this.isMirrored);
        }
    };

    /**
     * Gets two bitmaps per capture, the original and the effect-rendered one. The original is kept
     * in lastPhoto and may be saved on its own. The effect picture finishes the capture by calling
     * savePhoto with both.
     */
    private PictureCapturer.PictureListener pictureListener = new PictureCapturer.PictureListener() {

        // Original bitmap of the current capture, after mirroring. onEffectPicture passes it to
        // savePhoto as the preview bitmap, which SavePhotoTask may later use for collection.
        private Bitmap lastPhoto;

        @Override
        public void onOriginalPicture(@Nullable Bitmap paramBitmap, int paramInt, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult paramFaceResult) {
            super.onOriginalPicture(paramBitmap, paramInt, paramFaceResult);
            // A front-camera frame is mirrored here unless CameraPictureUtil reports that the
            // device already mirrors front pictures, so both bitmaps match the on-screen preview.
            if ((SelfieCameraFragment.this.camera.isFrontFacing()) && (!CameraPictureUtil.isFrontMirroredByDevice(SelfieCameraFragment.this.getContext()))) {
                paramBitmap = CameraPictureUtil.mirror(paramBitmap, true);
            }
            if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(paramBitmap)) {
                return;
            }
            this.lastPhoto = paramBitmap;
            // When the preference for keeping originals is on, the original is written as JPEG
            // under a fresh name in the save directory. It is inserted into the media store and
            // scanned only if the write succeeded.
            if (CameraDataUtil.isSaveOriginalPicture()) {
                String str = StoragePaths.getSaveDir() + AppContextHolder.newOriginalFileName();
                if (com.renvozo.library.util.b.BitmapHelper.save(paramBitmap, str, Bitmap.CompressFormat.JPEG)) {
                    MediaScanner.insertImage(str, BaseApplication.getApplication());
                    MediaScanner.scanFile(str, BaseApplication.getApplication());
                }
            }
        }

        @Override
        public void onEffectPicture(@Nullable Bitmap paramBitmap, int paramInt, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult paramFaceResult) {
            // The front fill-light overlay shown by startCapture is removed as soon as the
            // rendered frame exists.
            SelfieCameraFragment.this.hideOverlay();
            if ((SelfieCameraFragment.this.camera.isFrontFacing()) && (!CameraPictureUtil.isFrontMirroredByDevice(SelfieCameraFragment.this.getContext()))) {
                paramBitmap = CameraPictureUtil.mirror(paramBitmap, true);
            }
            // The watermark is burned in only in makeup mode. applyWatermark still checks the
            // preference and returns the bitmap unchanged when there is no watermark.
            if (SelfieCameraFragment.this.isMakeupEnabled) {
                paramBitmap = SelfieCameraFragment.this.applyWatermark(paramBitmap);
            }
            // An unusable effect bitmap ends the flow here. It ends the capture component, shows a
            // failure toast, logs an analytics failure and calls onCaptureFinished, and nothing is
            // saved.
            if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(paramBitmap)) {
                SelfieCameraFragment.this.captureComponent.onCaptureEnd();
                ToastUtils.show(R.string.take_picture_fail);
                AnalyticsLogger.logFailure("美妆自拍拍照");
                SelfieCameraFragment.this.onCaptureFinished();
                return;
            }
            // Face data for the saved photo comes from the capture's own detection result, under
            // the key the face detector holder uses. If there is no entry, the photo is saved with
            // null face data.
            Object o = paramFaceResult.results.get(SelfieCameraFragment.this.faceDetectorHolder.getFaceDataKey());
            MTFaceData localMTFaceData;
            if (o != null) {
                localMTFaceData = (MTFaceData) o;
            } else {
                localMTFaceData = null;
            }

            SelfieCameraFragment.this.savePhoto(this.lastPhoto, paramBitmap, localMTFaceData);
        }
    };

    /**
     * Mirror preference, read once in initFromPreferences and sent to the makeup controller on
     * each detection frame.
     */
    private boolean isMirrored;
    /**
     * Master switch for makeup mode. It decides the render nodes in createRenderers and whether
     * panels, mode tabs, watermarks, the loading dialog and makeup statistics are used. It changes
     * only in initFromPreferences and setMakeupEnabled.
     */
    private boolean isMakeupEnabled;
    private CamProperty.PreviewRatio previewRatio;
    /**
     * True only when the guide page flag is on and the custom makeup guide has not been marked
     * shown. showUserGuide clears it the first time it shows the guide.
     */
    private boolean isGuideNeeded;
    /**
     * Desired fill-light state. It is loaded from preferences and updated by setTorch when the
     * camera accepts the mode or has no flash.
     */
    private boolean isTorchOn;
    /**
     * Set once setTorch gets past the no-flash check for a flash-equipped camera, even if the
     * camera then refuses the mode. showOverlayIfNeeded reads it.
     */
    private boolean isTorchTouched;
    /**
     * Touch-capture mode, set by setPanelLocked. While it is true a tap takes a photo, focus and
     * exposure stay disabled, and setCameraControlsEnabled does nothing.
     */
    private boolean isTouchCaptureEnabled;
    /**
     * Ensures the dark-scene fill-light toast appears at most once for this fragment instance.
     */
    private boolean isDarkTipShown;
    private int recordSeconds;
    /**
     * Blocks photos and a second recording. startRecording sets it, and savePhotoResult sets it
     * again for a finished video so the shutter stays blocked while the share screen opens. Only
     * resetCaptureState clears it.
     */
    private boolean isRecordStarted;
    /**
     * Directory for recordings, set in onCreate from SavePathProvider. Every recording is written
     * there as temp.mp4.
     */
    private String recordFilePath;
    private boolean isStoppingRecord;
    /**
     * Set when the shutter is released before the recorder starts. onRecordUpdate consumes it and
     * stops the recording on the first progress tick.
     */
    private boolean isRecordPending;
    /**
     * True from takePhoto until onCaptureFinished. It feeds isCaptureBusy, so taps, shutter
     * presses and child-fragment buttons are ignored during a capture.
     */
    private boolean isCapturing;

    /**
     * White flash view that playTimingAnimation shows for 150 ms each time a picture is requested.
     */
    private FlashOverlay timingOverlay;
    private OverlayController overlayController;

    private RelativeLayout centerLayout;
    private CameraSession cameraSession;
    private CameraTopFragment topFragment;
    private SelfieCameraBottomFragment bottomFragment;
    private Dialog loadingDialog;
    private UserGuide userGuide;

    /**
     * Number of loading-dialog requests not yet matched by a dismiss. The dialog closes only when
     * this drops to zero.
     */
    private int loadingRequestCount;

    private boolean isGuideShowing() {
        return this.userGuide != null && this.userGuide.isShowing();
    }

    /**
     * Order of back handling: an open guide is dismissed first, then an open makeup panel is
     * closed, and only after both is the base class asked.
     */
    @Override
    public boolean handleBackPress() {
        if (dismissGuideIfShown())
            return true;
        if (isMakeupPanelActive()) {
            setPanelState(SelfieCameraPanelState.NONE);
            return true;
        }
        return super.handleBackPress();
    }

    /**
     * Used by takePhoto and handleBackPress. A press that closes the guide does nothing else.
     */
    boolean dismissGuideIfShown() {
        if (isGuideShowing()) {
            this.userGuide.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Only hides the beauty view. panelState is not changed, so setPanelState still treats BEAUTY
     * as the current panel.
     */
    public void closeBeautyPanel() {
        if (this.beautyPanel.isPanelShowing())
            this.beautyPanel.hide();
    }

    /**
     * If neither the custom-material panel nor the theme panel holds a selection, only face lift
     * is rendered. The theme panel is then paused and the part panel's state refreshed.
     */
    private void resetPanels() {
        if (!this.partMaterialPanel.hasMakeupState() && !this.themePanel.hasSelection())
            this.makeupController.tryRenderFaceLift();
        this.themePanel.onPause();
        this.partMaterialPanel.refreshPanelState();
    }

    /**
     * Clears the capture flag and hides the overlay. When recording is supported it also resets
     * the record UI with animation, which reopens a panel saved by prepareRecording.
     */
    private void onCaptureFinished() {
        hideOverlay();
        this.isCapturing = false;
        if (isRecordSupported())
            resetCaptureState(false);
    }

    /**
     * The session is told the target facing before the camera switches, so it opens the new camera
     * with that facing. Front becomes back and any other facing becomes front.
     */
    private void switchCamera() {
        String str;
        if (this.camera.isFrontFacing()) {
            str = "BACK_FACING";
        } else {
            str = "FRONT_FACING";
        }

        this.cameraSession.setFacing(str);
        this.camera.switchCamera();
    }

    private void closeActivity() {
        if (getActivity() == null)
            return;
        getActivity().finish();
    }

    /**
     * Opens the album from the camera. When another app launched this camera and expects a result,
     * request code 8 is used; otherwise -1.
     */
    private void openAlbum() {
        if (getActivity() == null)
            return;
        BeautyStats.AlbumEventLogger.log();
        AlbumExtra localAlbumExtra = new AlbumExtra();
        localAlbumExtra.mFrom = 2;
        localAlbumExtra.mIsCameraFrontOpen = this.camera.isFrontFacing();
        localAlbumExtra.mBeautyMakeupExtra.mEntrance = 0;
        localAlbumExtra.mFromOtherAppExtra = this.cameraExtra.mFromOtherAppExtra;
        int k;
        if (this.cameraExtra.mFromOtherAppExtra.mFromOtherAppNeedResult) {
            k = 8;
        } else {
            k = -1;
        }

        AlbumModuleBridge.startAlbumForResult(getActivity(), localAlbumExtra, k);
    }

    private SettingsPopup settingsPopup;

    /**
     * The popup is created once and reused. Its listener forwards each setting to the matching
     * setter, and the setter's boolean tells the popup whether the change took effect. Dismissing
     * it clears the selected state of the settings button.
     */
    private void showSettingsPopup() {
        final View localView = this.topFragment.getSettingsButton();
        if (this.settingsPopup == null) {
            this.settingsPopup = new SettingsPopup(localView, this.previewRatio, new SettingsPopup.SettingsPopupListener() {

                @Override
                public void onOpenSettings() {
                    // Request code 1 is what onActivityResult checks to reread the makeup
                    // preference.
                    if (getActivity() != null)
                        UserCenterBridge.startSelfieCameraSetting(SelfieCameraFragment.this, 1);
                }

                @Override
                public void onDelayModeChanged(CamProperty.DelayMode paramDelayMode) {
                }

                @Override
                public boolean onFlashModeChanged(CamProperty.FlashMode paramFlashMode) {
                    return SelfieCameraFragment.this.setFlashMode(paramFlashMode);
                }

                @Override
                public boolean onPreviewRatioChanged(CamProperty.PreviewRatio paramPreviewRatio) {
                    return SelfieCameraFragment.this.setPreviewRatio(paramPreviewRatio);
                }

                @Override
                public boolean onTorchChanged(boolean paramBoolean) {
                    return SelfieCameraFragment.this.setTorch(paramBoolean);
                }

                @Override
                public void onTouchTakeChanged(boolean paramBoolean) {
                    SelfieCameraFragment.this.setPanelLocked(paramBoolean);
                }
            });
            this.settingsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    localView.setSelected(false);
                }
            });
            this.settingsPopup.setAnimated(true);
        }
        // The popup is shown only if it is not already open. Any exception while showing it is
        // printed and the popup stays hidden, and the button is not marked selected.
        if (!this.settingsPopup.isShowing())
            try {
                this.settingsPopup.showPopup(this.camera.getFacing(), this.cameraInfo.hasFlash());
                localView.setSelected(true);
                this.settingsPopup.setFocusable(true);
                this.settingsPopup.getContentView().setFocusableInTouchMode(true);
                // Every key event reaching the focused popup, including back, dismisses it and is
                // consumed.
                this.settingsPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View paramAnonymousView, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent) {
                        SelfieCameraFragment.this.settingsPopup.dismissPopup();
                        return true;
                    }

                });
                return;
            } catch (Exception localException) {
                localException.printStackTrace();
        }
    }

    /**
     * Safe to call when the popup was never created. onPause uses it so the popup does not outlive
     * the visible screen.
     */
    private void dismissSettingsPopup() {
        if ((this.settingsPopup != null) && (this.settingsPopup.isShowing()))
            this.settingsPopup.dismissPopup();
    }

    private VideoRecorder videoRecorder;

    /**
     * Flashes the timing overlay for 150 ms. The runnable goes through handler, so onDestroy
     * cancels a pending hide.
     */
    private void playTimingAnimation() {
        this.timingOverlay.show();
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SelfieCameraFragment.this.timingOverlay.hide();
            }
        }, 150L);
    }

    private void showOverlayIfNeeded() {
        // isTorchTouched becomes true only once setTorch has reached the camera. The overlay
        // therefore covers just the case where the torch preference is on but was never applied
        // through the camera, and only while camera.isFrontFacing() holds.
        if ((this.camera.isFrontFacing()) && (this.isTorchOn) && (!this.isTorchTouched))
            this.overlayController.show();
    }

    private void hideOverlay() {
        this.overlayController.hide();
    }

    /**
     * Copies the camera layout's display-area margins onto the center layout, so center content
     * lines up with the visible preview after a ratio change.
     */
    private void updateCenterLayoutMargins() {
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.centerLayout.getLayoutParams();
        localLayoutParams.topMargin = this.cameraLayout.getMarginTopOfDisplayArea();
        localLayoutParams.bottomMargin = this.cameraLayout.getMarginBottomOfDisplayArea();
        this.centerLayout.setLayoutParams(localLayoutParams);
    }

    /**
     * Always false when makeup is disabled, even if a panel view is still visible. Back, taps and
     * the shutter trigger type all depend on this.
     */
    private boolean isMakeupPanelActive() {
        return this.isMakeupEnabled && (this.themePanel.isPanelVisible() || this.beautyPanel.isPanelShowing() || this.partMaterialPanel.isPanelVisible());
    }

    /**
     * videoRecorder is created in initVideoRecorder only when this is true. Callers that touch the
     * recorder check this first.
     */
    private boolean isRecordSupported() {
        return HardwareSwitch.getSwitchHardwareRecord();
    }

    /**
     * Marks the stop as requested by the fragment before stopping. onRecordFinish then discards
     * the result and onRecordError shows no toast.
     */
    private void stopRecording() {
        this.isStoppingRecord = true;
        this.videoRecorder.stopRecord();
    }

    private boolean isRecording() {
        return this.videoRecorder.isRecording();
    }

    /**
     * Recording starts once per press, guarded by isRecordStarted. The UI switches to record mode
     * before the recorder starts.
     */
    private void startRecording() {
        if (this.isRecordStarted)
            return;
        this.isRecordStarted = true;
        prepareRecording();
        // Writes temp.mp4 into recordFilePath, capped at 10300 ms, matching the progress
        // denominator in onRecordUpdate. Audio and mirroring are on. Orientation and bitrate are
        // passed as -1 unchanged.
        com.renvozo.library.camera.component.videorecorder.b_2.VideoRecordConfig localRecordConfig = new com.renvozo.library.camera.component.videorecorder.b_2.VideoRecordConfig(this.recordFilePath).setFileName("temp.mp4").setMaxDuration(10300L).setRecordAudio(true).setMirror(true).setOrientation(-1).setBitrate(-1);
        // In makeup mode with the watermark preference on, the makeup watermark is attached to the
        // video config using the current render info.
        boolean waterMask = (this.isMakeupEnabled) && (CameraDataUtil.isWatermarkEnabled());
        if (waterMask) {
            this.watermarkRenderer.setVideoWatermark2(localRecordConfig, this.makeupController.getWatermark(), this.renderController.getRenderInfo());
        }
        this.videoRecorder.startRecord(localRecordConfig);
    }

    /**
     * With makeup enabled, the open panel is remembered in panelStateBeforeRecord, then it and the
     * bottom bar are hidden. Top buttons are disabled in every mode. resetCaptureState undoes each
     * of these steps.
     */
    private void prepareRecording() {
        this.animationController.setRecording(true);
        this.animationController.enterRecordMode();
        if (this.isMakeupEnabled) {
            this.panelStateBeforeRecord = this.panelState;
            this.bottomFragment.hide();
            switch (this.panelState) {
                case BEAUTY:
                    this.beautyPanel.hide();
                    break;
                case PART_MATERIAL:
                    this.partMaterialPanel.hidePanelAnimated();
                    break;
                case THEME:
                    this.themePanel.hide();
                    break;
                default:
                    break;
            }
        }
        this.topFragment.setButtonsEnabled(false);
    }

    /**
     * Returns before counting when there is no context. Requests are counted in every mode, but
     * the dialog appears only in makeup mode, so shows and dismisses stay paired when the mode
     * changes.
     */
    private void showLoadingDialog2() {
        if (getContext() == null) {
            return;
        }
        this.loadingRequestCount += 1;
        if (!this.isMakeupEnabled)
            return;
        Debug.c(TAG, "showLoadingDialog()...mLoadingDialogShowRequestCount=" + this.loadingRequestCount);
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialogBuilder(getContext()).setCancelable(false).create(3, 0);
        }
        this.loadingDialog.show();
    }

    /**
     * Example: two shows and one dismiss leave the count at 1 and the dialog open. A second
     * dismiss reaches 0 and closes it. An extra dismiss would give -1 and is reset to 0, so a
     * later single show still balances.
     */
    private void dismissLoadingDialog2() {
        this.loadingRequestCount -= 1;
        Debug.c(TAG, "dismissLoadingDialog()...mLoadingDialogShowRequestCount=" + this.loadingRequestCount);
        if (this.loadingRequestCount > 0)
            return;
        this.loadingRequestCount = 0;
        if (this.loadingDialog != null)
            this.loadingDialog.dismiss();
    }

    /**
     * The stored theme, part and alpha histories are always cleared. They are rewritten only when
     * SelfieSaveManager still holds result data, which savePhotoResult sets in makeup mode.
     * onRecordFinished calls this only for a non-empty saved path.
     */
    private void persistSelfieData() {
        SaveStorageKit.SaveStorage.clearThemeHistory();
        SaveStorageKit.SaveStorage.clearPartHistory();
        SaveStorageKit.SaveStorage.clearAlphaHistory();

        SelfieSaveManager.SaveResultData saveResultDataBean = SelfieSaveManager.getInstance().getResultData();
        if (saveResultDataBean != null) {
            SaveStorageKit.SaveStorageHelper.saveMakeupHistory(saveResultDataBean.getThemeConcrete(), saveResultDataBean.getMouthType(), saveResultDataBean.getMaterialIds(), SelfieSaveManager.getInstance().getMakeupAlpha(), saveResultDataBean.isFavorite());
            SaveStorageKit.SaveStorageHelper.saveColorHistory(saveResultDataBean.getThemeConcrete(), saveResultDataBean.getColorMap());
            SaveStorageKit.SaveStorageHelper.saveMaterialHistory(saveResultDataBean.getMaterialIds());
        }
    }

    /**
     * Returns the same bitmap when the watermark preference is off or the makeup controller has no
     * watermark.
     */
    private Bitmap applyWatermark(Bitmap paramBitmap) {
        ARWatermark arWatermark = this.makeupController.getWatermark();
        if ((CameraDataUtil.isWatermarkEnabled()) && (arWatermark != null)) {
            return this.watermarkRenderer.drawWatermark(arWatermark, paramBitmap);
        }
        return paramBitmap;
    }

    /**
     * Settings travel as fragment arguments built by the base class, so the CameraExtra survives
     * fragment re-creation.
     */
    public static SelfieCameraFragment newInstance(CameraExtra cameraExtra) {
        SelfieCameraFragment cameraFragment = new SelfieCameraFragment();
        cameraFragment.setArguments(createArguments(cameraExtra));
        return cameraFragment;
    }

    /**
     * Without write permission, a toast is shown and the flow ends through onRecordFinished(null),
     * which skips history. Without available storage the flow ends silently the same way.
     * Otherwise SavePhotoTask runs on the shared executor.
     */
    private void savePhotoAsync(Bitmap paramBitmap1, Bitmap paramBitmap2) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.show(R.string.permission_alert_message);
            onRecordFinished(null);
        } else if (AppConfig.isStorageAvailable()) {
            new SelfieCameraFragment.SavePhotoTask(this, paramBitmap1, paramBitmap2).executeOnExecutor(ThreadUtils.getExecutor(), new Void[0]);
        } else {
            onRecordFinished(null);
        }
    }

    /**
     * The face data is stored in the save params only for photos. The first bitmap is the original
     * and the second the effect picture.
     */
    private void savePhoto(Bitmap paramBitmap1, Bitmap paramBitmap2, MTFaceData paramMTFaceData) {
        savePhotoResult(false, null, paramBitmap1, paramBitmap2, paramMTFaceData);
    }

    private CameraCountdownComponent timingAnimator;

    private void takePhoto(CameraStatistics.TakeType paramTakeType) {
        // The guard order matters. A press while the guide is open only dismisses the guide. A
        // busy fragment, a running or starting recording, or camera.canTakePicture() being false
        // all drop the press.
        if (dismissGuideIfShown())
            return;
        if (isCaptureBusy())
            return;
        if (this.isRecordStarted)
            return;
        if (!this.camera.canTakePicture())
            return;
        // isCapturing is set before the countdown, so presses during the countdown and the capture
        // are dropped by isCaptureBusy until onCaptureFinished.
        this.isCapturing = true;
        this.takeType = paramTakeType;
        // The delay mode and countdown sound are read from preferences each time. The same delay
        // mode is passed on so the statistics record the countdown that was actually used.
        final CamProperty.DelayMode localDelayMode = CameraDataUtil.getDelayMode();
        boolean bool = CameraDataUtil.isCountdownSoundOn();
        this.timingAnimator.startCountdown(localDelayMode.delayedMode, bool, new CameraCountdownComponent.CountdownCallback() {
            @Override
            public void onCountdownFinished(int countdownSeconds) {
                SelfieCameraFragment.this.startCapture(localDelayMode);
            }
        });
    }

    /**
     * Order: fill-light overlay, 150 ms flash, capture start notice, then the picture request,
     * with statistics last. The overlay must already be up when the frame is taken, and
     * pictureListener hides it again.
     */
    private void startCapture(CamProperty.DelayMode paramDelayMode) {
        showOverlayIfNeeded();
        playTimingAnimation();
        this.captureComponent.onCaptureStart();
        this.renderController.takePicture(CameraDataUtil.getCaptureConfig(), true);
        recordCaptureStats(paramDelayMode);
    }

    /**
     * Leaving a panel hides it first, then the target panel opens. Leaving NONE plays the
     * panel-open animation and hides the bottom bar, and returning to NONE reverses both. Example
     * NONE to THEME: open animation, bar hidden, themePanel.show, selectThemeMode(true), then
     * panelState THEME and camera controls disabled.
     */
    private void setPanelState(SelfieCameraPanelState paramSelfieCameraPanelState) {
        if (this.panelState == paramSelfieCameraPanelState) {
            return;
        }
        switch (this.panelState) {
            case BEAUTY:
                this.beautyPanel.hide();
                switch (paramSelfieCameraPanelState) {
                    case PART_MATERIAL:
                        this.partMaterialPanel.showPanelAnimated();
                        // Coming from BEAUTY the mode tab is selected with false, while coming
                        // from any other state passes true.
                        this.bottomFragment.selectCustomMakeupMode(false);
                        break;
                    case THEME:
                        this.themePanel.show();
                        this.bottomFragment.selectThemeMode(false);
                        break;
                    case NONE:
                        setBottomBarVisible(true);
                        setAnimationEnabled(false);
                        break;
                    default:
                        break;
                }
                break;
            case PART_MATERIAL:
                this.partMaterialPanel.hidePanelAnimated();
                switch (paramSelfieCameraPanelState) {
                    case BEAUTY:
                        this.beautyPanel.show();
                        break;
                    case THEME:
                        this.themePanel.show();
                        this.bottomFragment.selectThemeMode(true);
                        break;
                    case NONE:
                        setAnimationEnabled(false);
                        setBottomBarVisible(true);
                        break;
                    default:
                        break;
                }
                break;
            case THEME:
                this.themePanel.hide();
                switch (paramSelfieCameraPanelState) {
                    case NONE:
                        setAnimationEnabled(false);
                        setBottomBarVisible(true);
                        break;
                    case BEAUTY:
                        this.beautyPanel.show();
                        break;
                    case PART_MATERIAL:
                        this.partMaterialPanel.showPanelAnimated();
                        this.bottomFragment.selectCustomMakeupMode(true);
                        break;
                    default:
                        break;
                }
                break;
            case NONE:
                setAnimationEnabled(true);
                setBottomBarVisible(false);
                switch (paramSelfieCameraPanelState) {
                    case BEAUTY:
                        this.beautyPanel.show();
                        break;
                    case PART_MATERIAL:
                        this.partMaterialPanel.showPanelAnimated();
                        this.bottomFragment.selectCustomMakeupMode(true);
                        break;
                    case THEME:
                        this.themePanel.show();
                        this.bottomFragment.selectThemeMode(true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Focus and exposure work only with no panel open. setCameraControlsEnabled ignores this
        // while touch capture is on.
        this.panelState = paramSelfieCameraPanelState;
        setCameraControlsEnabled(paramSelfieCameraPanelState == SelfieCameraPanelState.NONE);
    }

    private void onFaceDetected(@Nullable MTFaceData paramMTFaceData, int paramInt) {
        // Shown at most once per fragment. It needs at least one face, the second detector
        // argument below 70, camera.isFrontFacing() true and fill light off.
        if ((!this.isDarkTipShown) && (paramMTFaceData != null) && (paramMTFaceData.getFaceCounts() > 0) && (paramInt < 70) && (this.camera.isFrontFacing()) && (!CameraDataUtil.isFillLightOn())) {
            this.isDarkTipShown = true;
            showToastRes(R.string.front_dark_fill_light);
        }
    }

    /**
     * The session stores the flash mode only after the camera accepts it. The popup gets the same
     * boolean to decide whether to show the change.
     */
    private boolean setFlashMode(CamProperty.FlashMode paramFlashMode) {
        boolean bool = this.camera.setFlashMode(paramFlashMode.sdkFlashMode);
        if (bool)
            this.cameraSession.setFlashMode(paramFlashMode.sdkFlashMode);
        return bool;
    }

    private boolean setPreviewRatio(CamProperty.PreviewRatio paramPreviewRatio) {
        boolean bool = false;
        // The ratio changes only when camera.isCameraChanging() is false and camera.isOpened() is
        // true. Otherwise it returns false and previewRatio is left unchanged. On success the new
        // size config goes to the session, the preferences and the live camera parameters, in that
        // order.
        if ((!this.camera.isCameraChanging()) && (this.camera.isOpened())) {
            this.previewRatio = paramPreviewRatio;
            CameraSession.CameraSizeConfig sizeConfig = this.previewRatio.getCameraSizeConfig();
            this.cameraSession.setSizeConfig(sizeConfig);
            CameraDataUtil.setPreviewRatio(this.previewRatio);
            MTCamera.CameraParams params = this.camera.getCameraParams();
            params.pictureSize = sizeConfig.getPictureSize();
            params.previewSize = sizeConfig.getPreviewSize();
            this.camera.setCameraParams(params);
            bool = true;
        }
        return bool;
    }

    /**
     * Returns false when no guide is needed, and then marks the guide as shown if the guide page
     * flag is off. When it returns true, the runnable runs later from the guide's onFinish, after
     * the mode tabs come back.
     */
    private boolean showUserGuide(final Runnable runnable) {
        if (!this.isGuideNeeded) {
            if (!AppModuleBridge.getIsShowGuidePage())
                SelfiePrefs.markCustomMakeupGuideShown();
            return false;
        }
        // The flag and the stored preference are cleared before the guide opens, so a second call
        // shows nothing.
        this.isGuideNeeded = false;
        SelfiePrefs.markCustomMakeupGuideShown();
        UserGuide.Builder localUserGuideBuilder = new UserGuide.Builder(getActivity()).setContainerId(android.R.id.content).setShowMask(true).setCancelable(false).setListener(new UserGuideListener() {
            @Override
            public void onFinish() {
                SelfieCameraFragment.this.bottomFragment.showModeTabs();
                if (runnable != null)
                    runnable.run();
            }
        });
        localUserGuideBuilder.setSteps(new UserGuideStep[]{new CameraModeGuide(R.id.selfie_mode_dot_view)});
        this.userGuide = localUserGuideBuilder.build();
        this.userGuide.show();
        this.bottomFragment.hideModeTabs();
        return true;
    }

    /**
     * Does nothing when detached. showToast places the text below the top bar, at its height plus
     * a margin.
     */
    private void showToastRes(@StringRes int paramInt) {
        if (getActivity() == null)
            return;
        showToast(getActivity().getString(paramInt));
    }

    private void setPreviewBitmap(Bitmap bitmap) {
        this.topFragment.setAlbumThumbnail(bitmap);
    }

    private BeautyEffectController beautyEffectController;

    /**
     * Makeup counts as applied only in makeup mode and only when the panel of the current bottom
     * mode holds a selection. The flag is stored in SelfieSaveManager, where SavePhotoTask later
     * reads it.
     */
    private void recordCaptureStats(CamProperty.DelayMode countdownMode) {
        boolean bool = false;
        if (isMakeupEnabled) {
            if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.THEME)
                bool = this.themePanel.hasSelection();
            else if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP)
                bool = this.partMaterialPanel.hasMakeupState();
        }
        SelfieSaveManager.getInstance().setMakeupApplied(bool);
        CameraStatistics.CaptureStatistics.logCapture(this.camera.getFacing(), this.takeType, countdownMode, this.exposureComponent.getExposureValue(), this.previewRatio, bool, this.isMakeupEnabled, this.cameraExtra.mStatisticFrom);
        CameraStatistics.FaceCountStatistics.logFaceCount((this.lastFaceData != null) ? this.lastFaceData.getFaceCounts() : 0);
    }

    /**
     * The switch uses the argument only for full-screen on or off. Child views get the
     * previewRatio field, which every caller passes anyway. The null checks let this run before
     * the panels and child fragments exist.
     */
    private void applyPreviewRatio(final CamProperty.PreviewRatio previewRatio) {
        switch (previewRatio) {
            case FULL_SCREEN:
                this.animationController.setFullScreen(true);
                break;
            case _1_1:
            case _4_3:
                this.animationController.setFullScreen(false);
                break;
            default:
                break;
        }
        if (this.topFragment != null)
            this.topFragment.setPreviewRatio(this.previewRatio);
        if (this.bottomFragment != null)
            this.bottomFragment.setPreviewRatio(this.previewRatio);
        if (this.beautyPanel != null)
            this.beautyPanel.updateBackground(this.previewRatio);
        if (this.themePanel != null)
            this.themePanel.applyPreviewRatio(this.previewRatio);
        if (this.partMaterialPanel != null)
            this.partMaterialPanel.applyPreviewRatio(this.previewRatio);
    }

    /**
     * Does nothing without an activity, so makeupController stays null. Render start, render stop
     * and model readiness are routed to the loading dialog count and the panels. isRendering
     * reports whether local materials are still being copied.
     */
    private void initCameraController(final MTCamera.Builder setup) {
        if (getActivity() == null) {
            return;
        }
        this.makeupController = new CameraMakeupController(getActivity(), setup, new CameraMakeupController.Callback() {

            @Override
            public void onRenderReady() {
                SelfieCameraFragment.this.showLoadingDialog2();
            }

            @Override
            public void onPartReady(MakeupSelectionState selectionState) {
                SelfieCameraFragment.this.themePanel.onResume();
            }

            @Override
            public void onPartChanged(MakeupSelectionState selectionState, boolean showTips) {
                if (showTips) {
                    SelfieCameraFragment.this.themePanel.showTips();
                }
            }

            @Override
            public void onModelReady(SelectedMaterials selectedMaterials) {
                if (selectedMaterials.getConcrete() == null) {
                    SelfieCameraFragment.this.partMaterialPanel.resetMaterialSelection();
                } else {
                    SelfieCameraFragment.this.partMaterialPanel.setSelectedConcrete(selectedMaterials.getConcrete());
                }
            }

            @Override
            public void onRenderStop() {
                SelfieCameraFragment.this.dismissLoadingDialog2();
            }

            @Override
            public boolean isRendering() {
                return SelfieCameraFragment.this.localMaterialManager.isCopyingMaterials();
            }
        });
        // Starts false. The frame listener replaces it with isMirrored on each detection frame.
        this.makeupController.setCameraEnabled(false);
        CameraFrameSource localCameraFrameSource = new CameraFrameSource(this.faceDetectorHolder.getFaceEngine());
        // Links skin-feature detection between the camera frames and the makeup controller's face
        // detector. The instance is created for its side effects and not kept here.
        new SkinFeatureSync(setup, localCameraFrameSource, this.makeupController.getFaceDetector());
    }

    private void showToast(String paramString) {
        ToastUtils.showAtTop(paramString, getResources().getDimensionPixelSize(R.dimen.camera_top_height) + getResources().getDimensionPixelSize(R.dimen.camera_toast_top_margin));
    }

    private void setBottomBarVisible(boolean paramBoolean) {
        if (paramBoolean) {
            this.bottomFragment.show();
            return;
        }
        this.bottomFragment.hide();
    }

    /**
     * Without an activity, beautyPanel stays null. onViewCreated and applyPreviewRatio check for
     * that, but savePhotoResult calls beautyPanel directly.
     */
    private void initBeautyPanel(final MTCamera.Builder setup) {
        if (getActivity() == null)
            return;
        this.beautyEffectController = new BeautyEffectController(setup, getContext());
        this.beautyPanel = new BeautyPanel(getActivity(), this.beautyEffectController, new BeautyPanel.BeautyPanelCallback() {
            @Override
            public void onReset() {
                SelfieCameraFragment.this.showLoadingDialog2();
            }

            @Override
            public void onAlphaChanged(float paramAnonymousFloat) {
                // Blur gets 80% of the slider value, so 1.0 becomes 0.8 and 0.5 becomes 0.4. The
                // secondary slider below passes face color through unscaled.
                SelfieCameraFragment.this.beautyRenderer.setBeautyLevel(RtEffectBeautyPart.BLUR, paramAnonymousFloat * 0.8F);
            }

            @Override
            public void onFaceLiftChanged(CameraRealTimeMakeupManager.FaceLiftPart paramAnonymousFaceLiftPart, float paramAnonymousFloat) {
                SelfieCameraFragment.this.makeupController.adjustFaceLift(paramAnonymousFaceLiftPart, paramAnonymousFloat);
            }

            @Override
            public void onDefaultFilterChanged(boolean paramAnonymousBoolean) {
                SelfieCameraFragment.this.makeupController.enableInnerFilter(paramAnonymousBoolean);
            }

            @Override
            public void onFilterCleared() {
                SelfieCameraFragment.this.dismissLoadingDialog2();
            }

            @Override
            public void onSecondaryAlphaChanged(float paramAnonymousFloat) {
                SelfieCameraFragment.this.beautyRenderer.setBeautyLevel(RtEffectBeautyPart.FACE_COLOR, paramAnonymousFloat);
            }
        });
    }

    /**
     * Plays the animation that goes with showing or hiding a makeup panel. setPanelState calls it
     * when it leaves or returns to NONE.
     */
    private void setAnimationEnabled(boolean paramBoolean) {
        if (paramBoolean) {
            this.animationController.playPanelOpenAnim();
        } else {
            this.animationController.playPanelCloseAnim();
        }
    }

    private void initVideoRecorder(MTCamera.Builder setup) {
        if (isRecordSupported())
            this.videoRecorder = new VideoRecorder(setup, this.recordCallback);
    }

    /**
     * A finished video goes through the same save path as photos, with no bitmaps and no face
     * data.
     */
    private void onRecordSaved(String paramString) {
        savePhotoResult(true, paramString, null, null, null);
    }

    /**
     * Ends every photo save, whether successful or failed. History is persisted only for a
     * non-empty path. The album thumbnail is cleared and SelfieSaveManager emptied before
     * onCaptureFinished releases the shutter.
     */
    private void onRecordFinished(String saveStorage) {
        if (!TextUtils.isEmpty(saveStorage)) {
            persistSelfieData();
        }
        this.topFragment.setAlbumThumbnail((Bitmap) null);
        this.captureComponent.onCaptureEnd();
        SelfieSaveManager.getInstance().clear();
        onCaptureFinished();
    }

    /**
     * In touch-capture mode focus and exposure stay disabled whatever the panel state, because
     * setPanelLocked owns them then.
     */
    private void setCameraControlsEnabled(boolean paramBoolean) {
        if (this.isTouchCaptureEnabled)
            return;
        this.focusComponent.setEnabled(paramBoolean);
        this.exposureComponent.setEnabled(paramBoolean);
    }

    private boolean setTorch(boolean paramBoolean) {
        boolean bool = true;
        // With no camera info, or when cameraInfo.hasFlash() is false, only the wanted state is stored
        // and success is reported. onPreviewStarted applies the stored state later.
        if ((this.cameraInfo == null) || (!this.cameraInfo.hasFlash())) {
            this.isTorchOn = paramBoolean;
            return bool;
        }
        // Set before the camera call, so it stays true even when setFlashMode refuses the torch
        // mode.
        this.isTorchTouched = true;
        String str;
        if (paramBoolean) {
            str = "torch";
        } else {
            str = "off";
        }

        // The torch is driven through the flash mode, "torch" or "off". The session and isTorchOn
        // change only when the camera accepts it.
        bool = this.camera.setFlashMode(str);
        if (bool) {
            this.isTorchOn = paramBoolean;
            this.cameraSession.setTorchMode(str);
        }
        return bool;
    }

    /**
     * Enables touch capture and hands focus and exposure the opposite state. Setup reads the
     * initial value from preferences, and the settings popup changes it.
     */
    private void setPanelLocked(boolean paramBoolean) {
        this.isTouchCaptureEnabled = paramBoolean;
        this.focusComponent.setEnabled(!paramBoolean);
        this.exposureComponent.setEnabled(!paramBoolean);
    }

    /**
     * panelState is kept across toggles. Enabling reopens the remembered panel without animation,
     * or with none open shows the mode tabs and possibly the guide. Disabling hides all three
     * panels and plays SUNRISE if one was open. In both cases the render node list is rebuilt.
     */
    private void setMakeupEnabled(boolean paramBoolean) {
        this.isMakeupEnabled = paramBoolean;
        if (this.isMakeupEnabled) {
            if (this.panelState != SelfieCameraPanelState.NONE) {
                this.animationController.playSection(CameraAnimationView.AnimSection.SUNSET);
            }
            switch (this.panelState) {
                case BEAUTY:
                    this.beautyPanel.showPanel(false);
                    break;
                case PART_MATERIAL:
                    this.partMaterialPanel.showPanel(false);
                    break;
                case THEME:
                    this.themePanel.showPanel(false);
                    break;
                default:
                    this.bottomFragment.showModeTabs();
                    showUserGuide(null);
                    break;
            }
        } else {
            this.bottomFragment.hideModeTabs();
            this.beautyPanel.hidePanel(false);
            this.partMaterialPanel.hidePanel(false);
            this.themePanel.hidePanel(false);
            if (this.panelState != SelfieCameraPanelState.NONE) {
                this.animationController.playSection(CameraAnimationView.AnimSection.SUNRISE);
                setCameraControlsEnabled(true);
            }
        }
        this.renderController.setRenderNodes(createRenderers());
        CameraStatsReporter.getInstance().setMakeupEnabled(this.isMakeupEnabled);
    }

    /**
     * Only in makeup mode. Theme mode logs the theme concrete, with the favourite flag only for a
     * real concrete. Custom mode logs the mouth type, material ids and favourite flag. Any other
     * mode logs nulls and false.
     */
    private void reportMakeupStats(boolean isRecordSave) {
        if (!this.isMakeupEnabled) {
            return;
        }
        SelfieCameraBottomFragment.Mode localMode = this.bottomFragment.getCurrentMode();
        ThemeMakeupConcrete themeMakeupConcrete = null;
        boolean isDownload = false;
        MouthType mouthType = null;
        HashMap<PartPosition, Long> partMaterialIds = null;

        if (localMode == SelfieCameraBottomFragment.Mode.THEME) {
            themeMakeupConcrete = this.themePanel.getPanelState().getConcrete();
            isDownload = (!ThemeMakeupCategoryManager.isNoneConcrete(themeMakeupConcrete)) && (themeMakeupConcrete != null) && (themeMakeupConcrete.getIsFavorite());
        } else if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
            mouthType = this.partMaterialPanel.getMakeupState().getMouthType();
            partMaterialIds = this.partMaterialPanel.getMakeupState().getMaterialIds();
            isDownload = this.partMaterialPanel.getMakeupState().isFavorite();
        }
        BeautyStats.MakeupSave.log(themeMakeupConcrete, mouthType, partMaterialIds, isRecordSave, isDownload);
    }

    /**
     * The argument chooses instant or animated restore; the error path passes true. Example:
     * snapshot THEME and false gives themePanel.showPanel(false) and the SUNSET section. Snapshot
     * NONE gives the mode tabs and a reset animation. No snapshot, as in non-makeup mode, only
     * resets the animation.
     */
    private void resetCaptureState(boolean paramBoolean) {
        this.isRecordStarted = false;
        this.isStoppingRecord = false;
        this.animationController.setRecording(false);
        if (this.panelStateBeforeRecord != null) {
            switch (this.panelStateBeforeRecord) {
                case BEAUTY:
                    this.beautyPanel.showPanel(paramBoolean);
                    break;
                case PART_MATERIAL:
                    this.partMaterialPanel.showPanel(paramBoolean);
                    break;
                case THEME:
                    this.themePanel.showPanel(paramBoolean);
                    break;
                default:
                    break;
            }
            if (this.panelStateBeforeRecord == SelfieCameraPanelState.NONE) {
                this.bottomFragment.showModeTabs();
                if (paramBoolean) {
                    this.animationController.resetImmediately();
                } else {
                    this.animationController.resetAnimated();
                }
            } else if (paramBoolean) {
                this.animationController.playPanelOpenAnim();
            } else {
                this.animationController.playSection(CameraAnimationView.AnimSection.SUNSET);
            }
            this.panelStateBeforeRecord = null;
        } else if (paramBoolean) {
            this.animationController.resetImmediately();
        } else {
            this.animationController.resetAnimated();
        }
        this.topFragment.setButtonsEnabled(true);
    }

    /**
     * Loading local materials counts as one loading-dialog request. When loading finishes, the
     * current selection is reapplied: theme mode uses the theme panel, any other mode uses the
     * part panel, and face lift is rendered alone when there is no selection.
     */
    private void initLocalMaterial() {
        this.localMaterialManager = new LocalMaterialLoader(new LocalMaterialLoader.LoadListener() {
            @Override
            public void onNotLoaded() {
                SelfieCameraFragment.this.showLoadingDialog2();
            }

            @Override
            public void onResult(boolean paramAnonymousBoolean) {
                SelfieCameraFragment.this.dismissLoadingDialog2();
                if (SelfieCameraFragment.this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.THEME) {
                    if (SelfieCameraFragment.this.themePanel.hasSelection()) {
                        SelfieCameraFragment.this.makeupController.setPart(SelfieCameraFragment.this.themePanel.getSelection());
                    } else {
                        SelfieCameraFragment.this.makeupController.tryRenderFaceLift();
                    }
                } else if (SelfieCameraFragment.this.partMaterialPanel.hasMakeupState()) {
                    SelfieCameraFragment.this.makeupController.setModel(SelfieCameraFragment.this.partMaterialPanel.getMakeupState());
                } else {
                    SelfieCameraFragment.this.makeupController.tryRenderFaceLift();
                }
            }
        });
    }

    /**
     * Without an activity, themePanel stays null. Its close and collect callbacks form a show and
     * dismiss pair on the loading dialog count, and alpha and selection changes go straight to the
     * makeup controller.
     */
    private void initThemePanel() {
        if (getActivity() == null)
            return;

        this.themePanel = new RealTimeMakeupPanel(getActivity(), new RealTimeMakeupPanel.PanelListener() {
            @Override
            public void onCloseRequest() {
                SelfieCameraFragment.this.showLoadingDialog2();
            }

            @Override
            public void onAlphaChanged(int paramAnonymousInt) {
                SelfieCameraFragment.this.makeupController.adjustMakeupAlpha(paramAnonymousInt);
            }

            @Override
            public void onSelectionChanged(MakeupSelectionState paramAnonymousMakeupSelectionState) {
                SelfieCameraFragment.this.makeupController.setPart(paramAnonymousMakeupSelectionState);
            }

            @Override
            public void onCollectRequest() {
                SelfieCameraFragment.this.dismissLoadingDialog2();
            }
        });
    }

    /**
     * Opening and closing the panel form a show and dismiss pair on the loading count. Alpha
     * changes per part and whole-state changes go straight to the makeup controller.
     */
    private void initPartPanel() {
        if (getActivity() == null) {
            return;
        }
        this.partMaterialPanel = new PartMaterialPanel(getActivity(), new PartMaterialPanel.PartMaterialPanelListener() {
            @Override
            public void onPanelOpened() {
                SelfieCameraFragment.this.showLoadingDialog2();
            }

            @Override
            public void onAlphaChanged(PartPosition paramAnonymousPartPosition, int paramAnonymousInt) {
                SelfieCameraFragment.this.makeupController.adjustPartAlpha(paramAnonymousPartPosition, paramAnonymousInt);
            }

            @Override
            public void onMakeupStateChanged(SelectedMaterials paramAnonymousSelectedMaterials) {
                SelfieCameraFragment.this.makeupController.setModel(paramAnonymousSelectedMaterials);
            }

            @Override
            public void onPanelClosed() {
                SelfieCameraFragment.this.dismissLoadingDialog2();
            }
        });
    }

    /**
     * The top bar is a child fragment found by id, so this has to run after the view exists, as
     * onViewCreated does. Its isBusy lets it ignore clicks during a capture.
     */
    private void initTopFragment() {
        this.topFragment = ((CameraTopFragment) getChildFragmentManager().findFragmentById(R.id.camera_top_frag));
        this.topFragment.setListener(new CameraTopFragment.Listener() {
            @Override
            public boolean isBusy() {
                return isCaptureBusy();
            }

            @Override
            public void onBackClick() {
                SelfieCameraFragment.this.closeActivity();
            }

            @Override
            public void onAlbumClick() {
                SelfieCameraFragment.this.openAlbum();
            }

            @Override
            public void onSwitchCameraClick() {
                SelfieCameraFragment.this.switchCamera();
                BeautyStats.SwitchCamera.log();
            }

            @Override
            public void onSettingsClick() {
                BeautyStats.SettingsClick.log();
                SelfieCameraFragment.this.showSettingsPopup();
            }
        });
    }

    /**
     * A mode change either refreshes the makeup for the new mode or stops its panel if that panel
     * is inactive. Mode tabs start disabled, and finishCaptureFlow enables them 300 ms after the
     * intro animation ends.
     */
    private void initBottomFragment() {
        this.bottomFragment = ((SelfieCameraBottomFragment) getChildFragmentManager().findFragmentById(R.id.camera_bottom_frag));
        this.bottomFragment.setModeListener(new SelfieCameraBottomFragment.ModeListener() {

            @Override
            public void onModeChanged(SelfieCameraBottomFragment.Mode paramAnonymousMode) {
                switch (paramAnonymousMode) {
                    case THEME:
                        if (!SelfieCameraFragment.this.themePanel.isPanelActive()) {
                            SelfieCameraFragment.this.themePanel.onStop();
                        } else {
                            SelfieCameraFragment.this.makeupController.refreshPart(SelfieCameraFragment.this.themePanel.getSelection());
                        }
                        break;
                    case CUSTOM_MAKEUP:
                        if (!SelfieCameraFragment.this.partMaterialPanel.isFragmentVisible()) {
                            SelfieCameraFragment.this.partMaterialPanel.dismissMaterialFragment();
                        } else {
                            SelfieCameraFragment.this.makeupController.refreshModel(SelfieCameraFragment.this.partMaterialPanel.getMakeupState());
                        }
                        break;
                    default:
                        break;
                }
                BeautyStats.ModeSwitch.log(paramAnonymousMode);
            }

            @Override
            public boolean isBusy() {
                return SelfieCameraFragment.this.isCaptureBusy();
            }

            @Override
            public void onBeautyToggled() {
                SelfieCameraFragment.this.setPanelState(SelfieCameraPanelState.BEAUTY);
                BeautyStats.BeautyClick.log(SelfieCameraFragment.this.bottomFragment.getCurrentMode());
            }

            @Override
            public void onThemeSelected() {
                SelfieCameraFragment.this.setPanelState(SelfieCameraPanelState.THEME);
                BeautyStats.ThemeClick.log();
            }

            @Override
            public void onCustomMakeupSelected() {
                SelfieCameraFragment.this.setPanelState(SelfieCameraPanelState.PART_MATERIAL);
                BeautyStats.CustomMakeupClick.log();
            }

        });
        if (!this.isMakeupEnabled)
            this.bottomFragment.hideModeTabs();
        this.bottomFragment.setModeTabEnabled(false);
    }

    private void updateLayoutSizes() {
        // space left below a 3:4 preview
        int i2 = this.screenHeight - this.screenWidth * 4 / 3;
        this.bottomFragment.setPanelHeight(i2);
        updateTakeButton();
        if (this.themePanel != null)
            this.themePanel.layoutForRatio(this.screenHeight, this.previewRatio);
        if (this.partMaterialPanel != null)
            this.partMaterialPanel.updateLayout(this.screenHeight, this.previewRatio);
        if (this.beautyPanel != null)
            this.beautyPanel.setupLayout(this.screenHeight, this.previewRatio);
    }

    /**
     * The button size is the home icon size times its enlarge scale, truncated to int. The
     * background color depends on AppModuleBridge.isHalloween().
     */
    private void updateTakeButton() {
        int i2 = getResources().getDimensionPixelSize(R.dimen.camera_take_photo_ibtn_size);
        int i3 = (int) com.renvozo.library.util.a.ResourceHelper.getDimension(R.dimen.selfie_camera_take_photo_btn_bottom_margin);
        int i4 = (int) (AppModuleBridge.getHomeSelfieBtnSize() * AppModuleBridge.getHomeSelfieIconEnlargeScale());
        int i5 = AppModuleBridge.getHomeSelfieIconRes();
        int i6;
        if (AppModuleBridge.isHalloween())
            i6 = R.color.color070707;
        else {
            i6 = R.color.color383838;
        }
        this.animationController.setTakeButtonStyle(i5, i4, i6, i2, i3);
    }

    /**
     * In makeup mode with a guide shown, the requested makeup is restored with the extra applied
     * once the guide finishes. Otherwise it is restored right away without the extra. In both
     * cases the panels are reset and the mode tabs enabled 300 ms later.
     */
    private void finishCaptureFlow() {
        if (this.isMakeupEnabled && !showUserGuide(new Runnable() {
            @Override
            public void run() {
                SelfieCameraFragment.this.restoreLastMakeup(true);
            }
        })) {
            restoreLastMakeup(false);
        }
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SelfieCameraFragment.this.resetPanels();
                SelfieCameraFragment.this.bottomFragment.setModeTabEnabled(true);
            }
        }, 300L);
    }

    /**
     * The fields are filled before the base class runs its own setup from preferences. With makeup
     * disabled, the incoming makeup request fields are cleared, so neither restoreLastMakeup nor
     * the panels act on them.
     */
    @Override
    protected void initFromPreferences() {
        this.isMirrored = AppSettings.isMirrorEnabled();
        this.isTorchOn = CameraDataUtil.isFillLightOn();
        this.previewRatio = CameraDataUtil.getPreviewRatio();
        this.isMakeupEnabled = CameraDataUtil.isMakeupEnabled();
        CameraStatsReporter.getInstance().setMakeupEnabled(this.isMakeupEnabled);
        this.isGuideNeeded = ((AppModuleBridge.getIsShowGuidePage()) && (!SelfiePrefs.isCustomMakeupGuideShown()));
        if (!this.isMakeupEnabled) {
            this.cameraExtra.mThemeMakeupExtra.mCategoryId = 0L;
            this.cameraExtra.mThemeMakeupExtra.mMakeupId = null;
            this.cameraExtra.mThemeMakeupExtra.mPartPosition = -1;
            this.cameraExtra.mThemeMakeupExtra.mMaterialId = 0L;
        }
        super.initFromPreferences();
    }

    @Override
    protected void onLayoutChanged(int paramInt) {
        super.onLayoutChanged(paramInt);
        // Panel sizes depend on the screen height the base class has just updated, so they are
        // recomputed after the base handles the change.
        updateLayoutSizes();
    }

    /**
     * Order matters. Listeners and the animation controller come first. The local material loader
     * is created before the makeup controller, whose isRendering callback reads it. The panels
     * follow the controller, whose callbacks call into them.
     */
    @Override
    protected void setupCamera(MTCamera.Builder setup) {
        setup.addComponent(this.gestureListener);
        setup.addComponent(this.cameraStateListener);
        setup.addComponent(this.frameListener);
        this.faceDetectorHolder.setFaceDetectListener(this.faceDetectListener);
        this.animationController = new CameraAnimationController(setup, !this.cameraExtra.mForbidCameraAnim, R.id.camera_cav, this.animationConfig);
        this.animationController.setShutterListener(this.shutterListener);
        this.animationController.setAnimationListener(this.animationListener);
        this.timingAnimator = new CameraCountdownComponent(setup, R.id.camera_timing_anim_iv);
        setPanelLocked(CameraDataUtil.isTouchTakeEnabled());
        this.watermarkRenderer = new WatermarkRenderer();
        initLocalMaterial();
        initCameraController(setup);
        initBeautyPanel(setup);
        initThemePanel();
        initPartPanel();
        initVideoRecorder(setup);
    }

    private WatermarkRenderer watermarkRenderer;

    @Override
    protected void openWebPage(String paramString) {
        CommonWebViewExtra localCommonWebViewExtra = new CommonWebViewExtra();
        localCommonWebViewExtra.mUrl = paramString;
        localCommonWebViewExtra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.startCommonWebViewActivity(getActivity(), localCommonWebViewExtra);
    }

    @Override
    public boolean onKeyEvent(KeyEvent paramKeyEvent) {
        return super.onKeyEvent(paramKeyEvent);
    }

    /**
     * The starting facing comes from CameraFacingUtil, and the size config from the current
     * preview ratio. The flash mode saved in preferences is set on the session before the camera
     * opens.
     */
    @Override
    @NonNull
    protected MTCamera.CameraDelegate createCameraDelegate() {
        String str;
        if (CameraFacingUtil.isFrontFacing()) {
            str = "FRONT_FACING";
        } else {
            str = "BACK_FACING";
        }
        this.cameraSession = new CameraSession(str, this.previewRatio.getCameraSizeConfig());
        this.cameraSession.setListener(new CameraSession.CameraSessionListener() {
            @Override
            public void onPreviewSizeSelected(@Nullable MTCamera.Size frameSize) {
                float waterMaskScale;
                if (frameSize != null) {
                    // Limits rendering to the ratio's maximum height. Example: max 1280 with a
                    // 1920-high frame gives 0.667, while a 720-high frame gives 1.78, which is
                    // clamped to 1. A null size also gives 1.
                    waterMaskScale = Math.min(1.0F, (float) SelfieCameraFragment.this.previewRatio.getMaxRenderSize().height / frameSize.height);
                } else {
                    waterMaskScale = 1.0F;
                }
                SelfieCameraFragment.this.renderController.setRenderScale(waterMaskScale);
            }
        });
        this.cameraSession.setFlashMode(CameraDataUtil.getFlashMode().sdkFlashMode);
        return this.cameraSession;
    }

    /**
     * Restores the requested makeup at once, with the extra applied, unless makeup is off or the
     * guide is up. In the guide case the guide's finish callback restores it.
     */
    @Override
    public void onExtraLoaded(CameraExtra paramCameraExtra) {
        super.onExtraLoaded(paramCameraExtra);
        if ((!this.isMakeupEnabled) || (this.isGuideShowing()))
            return;
        restoreLastMakeup(true);
    }

    /**
     * Render order is beauty host, then makeup, then beauty effect. Without makeup only the beauty
     * host renders. setMakeupEnabled calls this again after each toggle.
     */
    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] createRenderers() {
        if (this.isMakeupEnabled) {
            return new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{this.beautyRenderer.getRenderHost(), this.makeupController.getRenderer(), this.beautyEffectController.getRenderer()};
        }
        return new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{this.beautyRenderer.getRenderHost()};
    }

    @Override
    protected boolean isTopBarHidden() {
        return false;
    }

    @Override
    protected int getCameraLayoutId() {
        return R.id.camera_layout;
    }

    @Override
    protected int getFocusViewId() {
        return R.id.camera_focus_view;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.selfie_camera_fragment;
    }

    /**
     * Also busy while a photo is in progress or any camera animation is running. The shutter, taps
     * and both child fragments consult this.
     */
    @Override
    protected boolean isCaptureBusy() {
        if ((super.isCaptureBusy()) || (this.isCapturing) || (this.animationController.isAnimating()))
            return true;
        return false;
    }

    @Override
    protected void onVolumeKeyPressed() {
        takePhoto(CameraStatistics.TakeType.VOLUME_KEY);
    }

    @Override
    protected PictureCapturer.PictureListener createPictureCallback() {
        return this.pictureListener;
    }

    @Override
    protected CameraInput.FpsListener createFpsCallback() {
        return this.fpsListener;
    }

    /**
     * Only a successful result counts; -1 is Activity.RESULT_OK. Request code 1 is the settings
     * screen, and makeup mode is toggled only if its preference actually changed.
     */
    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramInt2 != -1) {
            return;
        }
        if (paramInt1 == 1) {
            boolean bool = CameraDataUtil.isMakeupEnabled();
            if (bool != this.isMakeupEnabled)
                setMakeupEnabled(bool);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The video directory is resolved once, before any recording can start.
        this.recordFilePath = SavePathProvider.getVideoDir();
        BeautyStats.CameraEnter.log(this.cameraExtra.mStatisticFrom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending flash-hide, panel-reset and makeup-restore runnables so they do not
        // run against released panels.
        this.handler.removeCallbacksAndMessages(null);
        if (this.settingsPopup != null)
            this.settingsPopup.release();
        if (this.makeupController != null)
            this.makeupController.release();
        if (this.themePanel != null)
            this.themePanel.release();
        if (this.partMaterialPanel != null)
            this.partMaterialPanel.onDestroy();
        if (this.localMaterialManager != null)
            this.localMaterialManager.unregister();
        ToastUtils.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Stopping first sets isStoppingRecord, so the partly recorded video is discarded rather
        // than saved when the recorder reports the finish.
        if ((isRecordSupported()) && (isRecording()))
            stopRecording();
        super.onPause();
        dismissSettingsPopup();
        AlphaStats.getInstance().flush();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back, for example from the share screen, clears the capture flags that
        // savePhotoResult set, so the shutter works again.
        this.captureComponent.onCaptureEnd();
        onCaptureFinished();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runtime permission check, API 23 and up only. Both permissions missing means both are
        // requested together. Otherwise only the missing one is requested, and nothing when both
        // are granted. Request code 1 is used in every case.
        if ((Build.VERSION.SDK_INT >= 23) && (getContext() != null)) {
            boolean bool1;
            String str;
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED)
                bool1 = true;
            else
                bool1 = false;

            boolean bool2 = false;
            if (ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                bool2 = true;
            }
            if ((!bool1) && (!bool2)) {
                requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 1);
                return;
            }
            if (!bool1) {
                str = "android.permission.CAMERA";
            } else {
                if (bool2) {
                    return;
                }
                str = "android.permission.RECORD_AUDIO";
            }
            requestPermissions(new String[]{str}, 1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.centerLayout = ((RelativeLayout) view.findViewById(R.id.camera_center_rl));
        ViewGroup group = (ViewGroup) view;
        this.overlayController = new OverlayController(group);
        this.timingOverlay = new FlashOverlay(group);
        if (this.beautyPanel != null)
            this.beautyPanel.init(view, getChildFragmentManager());

        ThemeMakeupExtra extra = null;
        if (this.themePanel != null) {
            // The launch extra goes to the theme panel only when no guide is pending and the extra
            // targets a theme. The part panel follows the same rule; its fallback is a local
            // variable that is always null.
            ThemeMakeupExtra paramThemeMakeupExtra = !this.isGuideNeeded && this.cameraExtra.mThemeMakeupExtra.useForTheme() ? this.cameraExtra.mThemeMakeupExtra : null;
            this.themePanel.bindViews(view, getChildFragmentManager(), paramThemeMakeupExtra);
        }
        if (this.partMaterialPanel != null) {
            ThemeMakeupExtra paramThemeMakeupExtra = !this.isGuideNeeded && this.cameraExtra.mThemeMakeupExtra.useForPart() ? this.cameraExtra.mThemeMakeupExtra : extra;
            this.partMaterialPanel.initViews(view, getChildFragmentManager(), paramThemeMakeupExtra);
        }
        // The top and bottom child fragments are initialized before updateLayoutSizes and
        // applyPreviewRatio, which both use them.
        this.animationController.setRecordEnabled(isRecordSupported());
        initTopFragment();
        initBottomFragment();
        updateLayoutSizes();
        applyPreviewRatio(this.previewRatio);
    }

    /**
     * Posted to the handler, so it runs after the current callback completes. A valid theme or
     * part request opens its panel, and the extra is pushed into that panel only when the argument
     * is true. An invalid request stops the theme panel or dismisses the material fragment.
     */
    private void restoreLastMakeup(final boolean paramBoolean) {
        MTBaseActivity.isFastClick(300L);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupExtra extra = SelfieCameraFragment.this.cameraExtra.mThemeMakeupExtra;
                if (extra.useForTheme()) {
                    if (ThemeMakeupFragment.isValidMakeup(extra.mCategoryId, extra.mMakeupId)) {
                        SelfieCameraFragment.this.setPanelState(SelfieCameraPanelState.THEME);

                        if (paramBoolean) {
                            SelfieCameraFragment.this.themePanel.updateExtra(extra);
                        }
                    } else {
                        SelfieCameraFragment.this.themePanel.onStop();
                    }
                } else if (extra.useForPart()) {
                    if (SelfiePartMaterialFragment.isValidRequest(extra.mPartPosition, extra.mMaterialId)) {
                        SelfieCameraFragment.this.setPanelState(SelfieCameraPanelState.PART_MATERIAL);

                        if (paramBoolean) {
                            SelfieCameraFragment.this.partMaterialPanel.updateExtra(extra);
                        }
                    } else {
                        SelfieCameraFragment.this.partMaterialPanel.dismissMaterialFragment();
                    }
                }
            }
        });
    }

    /**
     * Shared by photos and videos. It fills SelfieSaveManager with the save params, the makeup
     * result (makeup mode only), and the photo or record data. Videos and photos without auto-save
     * then open the share screen. Auto-saved photos go to savePhotoAsync.
     */
    private void savePhotoResult(boolean isRecordSave, String paramString, Bitmap previewBitmap, Bitmap photoBitmap, MTFaceData paramMTFaceData) {
        SelfieSaveManager.SaveParams saveParams = new SelfieSaveManager.SaveParams();
        saveParams.setCameraFacing(this.camera.getFacing());
        saveParams.setMakeupEnabled(CameraDataUtil.isMakeupEnabled());
        saveParams.setIsPhoto(!isRecordSave);
        int[] arrayOfInt;
        if (this.isMakeupEnabled) {
            arrayOfInt = this.beautyPanel.getFaceLiftValues();
            saveParams.setFaceLiftValues(arrayOfInt);
            saveParams.setFilterConfig(this.beautyPanel.getCurrentFilter());
        } else {
            // Without makeup, the array is sized to all face-lift parts and filled from
            // preferences one part at a time. Any part not listed here stays 0.
            arrayOfInt = new int[CameraRealTimeMakeupManager.FaceLiftPart.values().length];
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.SMOOTH);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.WHITEN.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.WHITEN);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.BIG_EYE);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.THIN_FACE);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.CHIN.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.CHIN);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.NOSE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.NOSE);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.MOUTH.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.MOUTH);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.EYE_DISTANCE);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.SMALL_FACE);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.NARROW_FACE);
            arrayOfInt[CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE.ordinal()] = CameraDataUtil.getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart.HAIR_LINE);
            saveParams.setFaceLiftValues(arrayOfInt);
        }
        if (this.isMakeupEnabled) {
            SelfieSaveManager.SaveResultData saveResultData = new SelfieSaveManager.SaveResultData();
            if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.THEME) {
                saveResultData.setThemeConcrete(this.themePanel.getPanelState().getConcrete());
                ThemeMakeupConcrete themeMakeupConcrete = this.themePanel.getPanelState().getConcrete();
                boolean isDownload;
                if (!ThemeMakeupCategoryManager.isNoneConcrete(themeMakeupConcrete) && themeMakeupConcrete != null) {
                    isDownload = themeMakeupConcrete.getIsFavorite();
                } else {
                    isDownload = false;
                }
                saveResultData.setFavorite(isDownload);
            } else if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
                saveResultData.setMaterialIds(this.partMaterialPanel.getMakeupState().getMaterialIds());
                saveResultData.setColorMap(this.partMaterialPanel.getMakeupState().getColorMap());
                saveResultData.setMouthType(this.partMaterialPanel.getMakeupState().getMouthType());
                saveResultData.setFavorite(this.partMaterialPanel.getMakeupState().isFavorite());
            }
            SelfieSaveManager.getInstance().setResultData(saveResultData);
        }
        if (!isRecordSave) {
            saveParams.setFaceData(paramMTFaceData);
        }
        SelfieSaveManager.getInstance().setSaveParams(saveParams);
        if (isRecordSave) {
            // Keeps the shutter blocked while the share screen opens for the video. For photos,
            // isCapturing plays that role.
            this.isRecordStarted = true;
            SelfieSaveManager.SaveRecordData saveRecordData = new SelfieSaveManager.SaveRecordData();
            saveRecordData.setVideoPath(paramString);
            saveRecordData.setDuration(this.recordSeconds);
            SelfieSaveManager.getInstance().setRecordData(saveRecordData);
        } else {
            this.isCapturing = true;
            SelfieSaveManager.SavePhotoData savePhotoData = new SelfieSaveManager.SavePhotoData();
            savePhotoData.setEffectBitmap(photoBitmap);
            savePhotoData.setOriginalBitmap(previewBitmap);
            savePhotoData.setBeautyConfig(this.beautyPanel.getFaceLiftValues());
            SelfieSaveManager.getInstance().setPhotoData(savePhotoData);
        }
        if (isRecordSave) {
            // Only videos log the save statistics here. Photo statistics were already logged when
            // the picture was requested.
            reportSaveStatistics(arrayOfInt);
        }
        reportMakeupStats(isRecordSave);
        if ((isRecordSave) || (!CameraDataUtil.isAutoSaveEnabled())) {
            SelfieCameraShareActivity.start(getActivity(), -1);
            ActivityUtils.applyOpenAnimation(getActivity());
        } else {
            savePhotoAsync(previewBitmap, photoBitmap);
        }
    }

    /**
     * The makeup id is logged only in theme mode with a concrete selected. The applied flag is
     * recomputed from the current panels and stored in SelfieSaveManager before the log reads it
     * back.
     */
    private void reportSaveStatistics(int[] paramArrayOfInt) {
        ThemeMakeupConcrete localThemeMakeupConcrete;
        String str;
        if (this.isMakeupEnabled && this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.THEME
                && (localThemeMakeupConcrete = this.themePanel.getSelection().getConcrete()) != null) {
            str = localThemeMakeupConcrete.getMakeupId();
        } else {
            str = null;
        }
        boolean bool = false;
        if (this.isMakeupEnabled) {
            if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.THEME) {
                bool = this.themePanel.hasSelection();
            } else if (this.bottomFragment.getCurrentMode() == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP) {
                bool = this.partMaterialPanel.hasMakeupState();
            }
        }
        SelfieSaveManager.getInstance().setMakeupApplied(bool);
        BeautyStats.VideoSave.log(this.recordSeconds, paramArrayOfInt, bool, str, SelfieSaveManager.getInstance().isMakeupApplied());
    }

    /**
     * Background save for auto-saved photos. onPreExecute shows the effect picture as the album
     * thumbnail, doInBackground writes and collects, and onPostExecute passes the saved path or
     * null to onRecordFinished.
     */
    private static class SavePhotoTask extends ActivityAsyncTask<Void, String, SelfieCameraFragment> {

        private Bitmap photoBitmap;
        private Bitmap previewBitmap;

        private SavePhotoTask(SelfieCameraFragment paramSelfieCameraFragment, Bitmap paramBitmap1, Bitmap paramBitmap2) {
            super(paramSelfieCameraFragment);
            // The constructor takes the original first and the effect picture second. The effect
            // picture is the one saved to the gallery.
            this.photoBitmap = paramBitmap2;
            this.previewBitmap = paramBitmap1;
        }

        @Override
        protected String doInBackground(Void... paramVarArgs) {
            String str;
            boolean bool1;
            try {
                if (com.renvozo.library.util.b.BitmapHelper.isAvailable(this.photoBitmap)) {
                    String str1 = StoragePaths.getSaveDir();
                    com.renvozo.library.util.d.FileHelper.createDir(str1);
                    str = str1 + AppContextHolder.newPhotoFileName();
                    bool1 = com.renvozo.library.util.b.BitmapHelper.save(this.photoBitmap, str, Bitmap.CompressFormat.JPEG);
                    if (bool1) {
                        MediaScanner.insertImage(str, BaseApplication.getApplication());
                        MediaScanner.scanFile(str, BaseApplication.getApplication());
                    }
                } else {
                    str = "";
                    bool1 = false;
                }
                MTFaceData mtFaceData = SelfieSaveManager.getInstance().getFaceData();
                int j;
                // The level passed to collection depends on the makeup-applied flag that
                // recordCaptureStats or reportSaveStatistics stored in SelfieSaveManager.
                if (SelfieSaveManager.getInstance().isMakeupApplied()) {
                    j = 2;
                } else {
                    j = 1;
                }
                CloudPictureCollectionUtil.collect(CloudPictureCollectionUtil.Scene.Selfie, str, j, mtFaceData, 2, false);

                if (com.renvozo.library.util.b.BitmapHelper.isAvailable(this.previewBitmap)) {
                    if (!StorageConfig.isCloudCollectEnabled()) {
                        return !bool1 ? null : str;
                    }
                    if (!AppSettings.isCloudEnabled()) {
                        return !bool1 ? null : str;
                    }
                    if ((TextUtils.isEmpty(UserCenterBridge.getAccountUid())) && (TextUtils.isEmpty(AnalyticsAgent.getGid()))) {
                        return !bool1 ? null : str;
                    }
                    if ((mtFaceData == null) || (mtFaceData.getFaceCounts() == 0)) {
                        return !bool1 ? null : str;
                    }
                    String str2 = AppContextHolder.newCollectFilePath();
                    if (com.renvozo.library.util.b.BitmapHelper.save(this.previewBitmap, str2, Bitmap.CompressFormat.JPEG)) {
                        // Faces on the original are detected again with the collection option,
                        // initializing the shared detector on first use, before this second
                        // collection call.
                        FaceDetector localFaceEngine = FaceAttributeDetectors.getDetector();
                        if (!localFaceEngine.isInitialized())
                            localFaceEngine.init();
                        MTFaceData localMTFaceData = localFaceEngine.newRequest().setBitmap(this.previewBitmap).setOption(CloudPictureCollectionUtil.getDetectOption()).detect();
                        CloudPictureCollectionUtil.collect(CloudPictureCollectionUtil.Scene.Selfie, str2, j, localMTFaceData, 3, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return !bool1 ? null : str;
        }

        @Override
        protected void onPreExecute(SelfieCameraFragment paramSelfieCameraFragment) {
            // The fragment may be null here, and then the thumbnail is skipped. onPostExecute is
            // declared to receive a non-null fragment.
            if (paramSelfieCameraFragment != null)
                paramSelfieCameraFragment.setPreviewBitmap(this.photoBitmap);
        }

        @Override
        protected void onPostExecute(@NonNull SelfieCameraFragment paramSelfieCameraFragment, String paramString) {
            paramSelfieCameraFragment.onRecordFinished(paramString);
        }
    }
}
