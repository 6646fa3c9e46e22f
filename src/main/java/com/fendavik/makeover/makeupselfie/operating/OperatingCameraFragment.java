/*
 * Runs the campaign camera screen. The preview renders the beauty node and then the makeup
 * controller's renderer, and the child theme list feeds each picked makeup into that controller. A
 * shutter tap or the volume key captures one effect picture; a background task writes it, and the
 * saved path is handed to the activity as RESULT_OK before it finishes. The takingPicture flag
 * blocks a second capture while one is in flight. It is set when a capture starts and cleared on a
 * bad bitmap, when the save ends, or on resume.
 */
package com.fendavik.makeover.makeupselfie.operating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.fendavik.makeover.makeup.library.camerakit.capture.PictureCapturer;
import com.fendavik.makeover.makeupcamera.CameraBaseFragment;
import com.fendavik.makeover.makeupcamera.component.CameraAnimationController;
import com.fendavik.makeover.makeupcamera.config.CameraFacingUtil;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcamera.widget.CameraAnimationView;
import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.makeup.CameraMakeupController;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;
import com.fendavik.makeover.makeupselfie.operating.theme.OperatingThemeListFragment;
import com.fendavik.makeover.makeupselfie.operating.theme.ThemeCameraAlphaConfig;
import com.renvozo.library.camera.MTCamera;

import java.io.File;

/**
 * Camera of OperatingCameraActivity: full-screen preview with the campaign's theme makeups below
 * it. The picked makeup is rendered live; the shutter saves one picture with it and ends the
 * screen with the picture's path.
 */
public class OperatingCameraFragment extends CameraBaseFragment {

    /** Result extra: path of the saved picture. */
    public static final String RESULT_PATH = "path";

    /**
     * Argument key for the H5Param, built the same simple-name way as the activity's extra key.
     */
    private static final String ARG_PARAM = H5Param.class.getSimpleName();

    private CameraMakeupController makeupController;
    private OperatingThemeListFragment themeListFragment;
    /**
     * One instance is reused for every pick: the list callback sets its concrete and passes this
     * same object to the controller.
     */
    private final ThemeCameraAlphaConfig selection = new ThemeCameraAlphaConfig();
    /**
     * True from takePicture until the bitmap is rejected, the save task reports back, or onResume
     * runs; isCaptureBusy reads it.
     */
    private boolean takingPicture;

    /**
     * param may be null; it is stored unchanged and read back in onViewCreated, where loadTheme
     * receives it.
     */
    public static OperatingCameraFragment newInstance(CameraExtra extra, @Nullable H5Param param) {
        OperatingCameraFragment fragment = new OperatingCameraFragment();
        Bundle args = createArguments(extra);
        args.putSerializable(ARG_PARAM, param);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gets the rendered picture with makeup applied. An unusable bitmap ends the capture here and
     * shows a failure toast. Otherwise the flag stays set until SavePictureTask reports back
     * through onPictureSaved.
     */
    private final PictureCapturer.PictureListener pictureListener = new PictureCapturer.PictureListener() {
        @Override
        public void onEffectPicture(@Nullable Bitmap bitmap, int faceCount, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult faceResult) {
            if (!com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                captureComponent.onCaptureEnd();
                takingPicture = false;
                ToastUtils.show(R.string.take_picture_fail);
                return;
            }
            new SavePictureTask(OperatingCameraFragment.this, bitmap).executeOnExecutor(ThreadUtils.getExecutor());
        }
    };

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.operating_camera_fragment;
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
    protected void setupCamera(MTCamera.Builder setup) {
        // Long-press and release are empty, so only a tap starts a capture.
        animationController = new CameraAnimationController(setup, false, R.id.camera_cav, animationConfig);
        animationController.setShutterListener(new CameraAnimationView.ShutterListener() {
            @Override
            public void onShutterClick() {
                takePicture();
            }

            @Override
            public void onShutterLongPress() {
            }

            @Override
            public void onShutterRelease() {
            }
        });
        // The progress dialog shows on onRenderReady and closes on onRenderStop. The part and
        // model callbacks are ignored, and isRendering always reports false.
        makeupController = new CameraMakeupController(getActivity(), setup, new CameraMakeupController.Callback() {
            @Override
            public void onRenderReady() {
                showProgressDialog();
            }

            @Override
            public void onPartReady(MakeupSelectionState part) {
            }

            @Override
            public void onPartChanged(MakeupSelectionState part, boolean needsRetouch) {
            }

            @Override
            public void onModelReady(SelectedMaterials model) {
            }

            @Override
            public void onRenderStop() {
                dismissProgressDialog();
            }

            @Override
            public boolean isRendering() {
                return false;
            }
        });
    }

    @NonNull
    @Override
    protected MTCamera.CameraDelegate createCameraDelegate() {
        // Opens on the facing CameraFacingUtil reports, at the full-screen preview ratio, with the
        // flash mode from CameraDataUtil.
        String facing = CameraFacingUtil.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        CameraSession session = new CameraSession(facing, CamProperty.PreviewRatio.FULL_SCREEN.getCameraSizeConfig());
        session.setFlashMode(CameraDataUtil.getFlashMode().sdkFlashMode);
        return session;
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] createRenderers() {
        // Beauty comes first, then makeup. This relies on setupCamera having already created
        // makeupController.
        return new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{beautyRenderer.getRenderHost(), makeupController.getRenderer()};
    }

    @Override
    protected PictureCapturer.PictureListener createPictureCallback() {
        return pictureListener;
    }

    @Override
    protected boolean isCaptureBusy() {
        // Either the base class's busy state or this screen's own flag refuses a new capture.
        return super.isCaptureBusy() || takingPicture;
    }

    @Override
    protected void onVolumeKeyPressed() {
        // The volume key acts as a second shutter and goes through the same busy check.
        takePicture();
    }

    private void takePicture() {
        // The flag is set before the capture starts, so a second tap or key press during rendering
        // returns here.
        if (isCaptureBusy()) {
            return;
        }
        takingPicture = true;
        captureComponent.onCaptureStart();
        renderController.takePicture(CameraDataUtil.getCaptureConfig(), true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.operating_camera_back_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // An existing child fragment is reused first, so a recreated view keeps the one the
        // fragment manager restored. commitNow adds a new one at once, so the listener and
        // loadTheme below act on an attached fragment.
        themeListFragment = (OperatingThemeListFragment) getChildFragmentManager().findFragmentById(R.id.operating_camera_theme_list_fl);
        if (themeListFragment == null) {
            themeListFragment = new OperatingThemeListFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.operating_camera_theme_list_fl, themeListFragment).commitNow();
        }
        themeListFragment.setSelectionListener(new OperatingThemeListFragment.SelectionListener() {
            @Override
            public void onThemeSelected(ThemeMakeupConcrete concrete) {
                // Each pick replaces the concrete on the shared selection and applies it to the
                // live preview.
                selection.setConcrete(concrete);
                makeupController.setPart(selection);
            }
        });
        // Missing arguments or a missing param both give loadTheme null.
        H5Param param = getArguments() != null ? (H5Param) getArguments().getSerializable(ARG_PARAM) : null;
        themeListFragment.loadTheme(param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The busy state is cleared on every resume, so a capture cut off by leaving the screen
        // does not keep the shutter blocked.
        takingPicture = false;
        captureComponent.onCaptureEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is null when setupCamera never ran, so release is skipped.
        if (makeupController != null) {
            makeupController.release();
        }
    }

    /**
     * The capture is ended before anything else, so the shutter works again after a failure. A
     * null path, or a fragment no longer attached, shows a toast and keeps the screen open. On
     * success, RESULT_OK with the path under RESULT_PATH goes to the caller, and the activity
     * finishes.
     */
    private void onPictureSaved(@Nullable String path) {
        captureComponent.onCaptureEnd();
        takingPicture = false;
        Activity activity = getActivity();
        if (path == null || activity == null) {
            ToastUtils.show(R.string.take_picture_fail);
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_PATH, path);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Writes the picture as a JPEG into the save folder and adds it to the gallery; the result is
     * its path, null on failure.
     */
    private static class SavePictureTask extends ActivityAsyncTask<Void, String, OperatingCameraFragment> {
        private final Bitmap bitmap;

        SavePictureTask(OperatingCameraFragment fragment, Bitmap bitmap) {
            super(fragment);
            this.bitmap = bitmap;
        }

        /**
         * Builds the path by joining the save folder directly with a fresh file name from
         * AppContextHolder. The picture is added to the media store and scanned only after a
         * successful JPEG write; a failed write returns null.
         */
        @Override
        protected String doInBackground(Void... voids) {
            String dir = StoragePaths.getSaveDir();
            new File(dir).mkdirs();
            String path = dir + AppContextHolder.newPhotoFileName();
            if (!com.renvozo.library.util.b.BitmapHelper.save(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                return null;
            }
            MediaScanner.insertImage(path, AppContextHolder.getContext());
            MediaScanner.scanFile(path, AppContextHolder.getContext());
            return path;
        }

        @Override
        protected void onPostExecute(@NonNull OperatingCameraFragment fragment, String path) {
            fragment.onPictureSaved(path);
        }
    }
}
