/*
 * Hosts a camera preview: the fragment builds an MTCamera in onViewCreated from base parts plus
 * those setupCamera adds, forwards each lifecycle step to the camera's lifecycle components, and
 * starts the camera in onResume only when the camera permission is granted. While running, a
 * main-thread loop asks the camera for a frame every interval, and the frame listener passes it
 * through the render nodes into the camera layout. Touches go to focus, exposure and gesture
 * components, and volume keys call a capture hook. camera, running and frameLoop are the state
 * onResume, onPause and the permission result keep in step.
 */
package com.fendavik.makeover.makeupcamera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeup.library.camerakit.capture.FaceDetectorHolder;
import com.fendavik.makeover.makeup.library.camerakit.capture.PictureCapturer;
import com.fendavik.makeover.makeup.library.camerakit.capture.RtEffectController;
import com.fendavik.makeover.makeup.library.camerakit.listener.CameraStateListener;
import com.fendavik.makeover.makeup.library.camerakit.listener.GestureListener;
import com.fendavik.makeover.makeupcamera.component.CameraAnimationController;
import com.fendavik.makeover.makeupcamera.component.CameraCaptureComponent;
import com.fendavik.makeover.makeupcamera.component.CameraExposureComponent;
import com.fendavik.makeover.makeupcamera.component.CameraFocusComponent;
import com.fendavik.makeover.makeupcamera.component.FpsMonitor;
import com.fendavik.makeover.makeupcamera.setting.CameraSettings;
import com.fendavik.makeover.makeupcamera.widget.CameraLayout;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupselfie.R;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.ComponentManager;

import java.util.List;

/**
 * Base of the camera screens. It builds the camera from the parts the subclass adds in
 * setupCamera, shows the rendered preview in the camera layout, runs the camera while the screen
 * is resumed and the camera permission is granted, and routes taps, drags and volume keys.
 */
public abstract class CameraBaseFragment extends BaseFragment {

    /**
     * Time between two preview frames of the camera.
     */
    private static final long FRAME_INTERVAL_MS = 100L;

    /**
     * Built once in onViewCreated; null before that, which lifecycleComponents and startCamera
     * check.
     */
    protected MTCamera camera;
    /**
     * Set by BaseStateListener when a camera opens; null until then.
     */
    @Nullable
    protected MTCamera.CameraInfo cameraInfo;
    protected CameraLayout cameraLayout;
    /**
     * Never null after onCreate: the argument's extra, or a new default one.
     */
    protected CameraExtra cameraExtra;
    protected CameraAnimationController animationController;
    protected CameraAnimationController.Config animationConfig = new CameraAnimationController.Config();
    /**
     * Gets its picture listener and render nodes only after the camera is built.
     */
    protected PictureCapturer renderController;
    protected RtEffectController beautyRenderer;
    protected FaceDetectorHolder faceDetectorHolder;
    protected CameraCaptureComponent captureComponent = new CameraCaptureComponent();
    protected CameraExposureComponent exposureComponent = new CameraExposureComponent();
    /**
     * Created in onViewCreated around the subclass's focus view.
     */
    protected CameraFocusComponent focusComponent;
    protected FpsMonitor fpsMonitor;
    /**
     * Screen size in pixels from the display metrics, read once in onCreate.
     */
    protected int screenWidth;
    protected int screenHeight;

    private ComponentManager componentManager;
    /**
     * The state given to onCreate, handed on to the components' onHostCreate in onViewCreated.
     */
    private Bundle savedState;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    /**
     * True from a successful startCamera until onPause; it blocks a second start and ends the
     * frame loop.
     */
    private boolean running;
    /**
     * Reposts itself after each frame while running; checking running first means a post still
     * pending after onPause does nothing.
     */
    private final Runnable frameLoop = new Runnable() {
        @Override
        public void run() {
            if (!running || camera == null) {
                return;
            }
            camera.deliverFrame();
            frameHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    /**
     * The extra is stored under the CameraExtra class's simple name, the same key onCreate reads
     * it back with.
     */
    public static Bundle createArguments(CameraExtra cameraExtra) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CameraExtra.class.getSimpleName(), cameraExtra);
        return bundle;
    }

    // ---- for subclasses ----

    @LayoutRes
    protected abstract int getFragmentLayoutId();

    @IdRes
    protected abstract int getCameraLayoutId();

    @IdRes
    protected abstract int getFocusViewId();

    /**
     * Adds the subclass's components to the camera being built.
     */
    protected abstract void setupCamera(MTCamera.Builder setup);

    /**
     * Set as the camera's delegate, the last step before build.
     */
    @NonNull
    protected abstract MTCamera.CameraDelegate createCameraDelegate();

    /**
     * The render chain the preview and pictures go through, in order.
     */
    protected abstract com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] createRenderers();

    @Nullable
    protected PictureCapturer.PictureListener createPictureCallback() {
        return null;
    }

    /**
     * Handed to the FpsMonitor at view creation; null is passed on as is.
     */
    @Nullable
    protected com.renvozo.library.renderarch.arch.input.camerainput.CameraInput.FpsListener createFpsCallback() {
        return null;
    }

    /**
     * Reads the settings the screen starts with; runs in onCreate after the extra is read.
     */
    protected void initFromPreferences() {
    }

    /**
     * Whether the top bar is hidden, so 4:3 and 1:1 previews start at the top.
     */
    protected boolean isTopBarHidden() {
        return false;
    }

    /**
     * The camera layout changed height.
     */
    protected void onLayoutChanged(int layoutHeight) {
    }

    /**
     * Opens a web page on top of the camera, such as the permission help.
     */
    protected void openWebPage(String url) {
    }

    protected void onVolumeKeyPressed() {
    }

    /**
     * Whether tap to focus starts enabled.
     */
    protected boolean isFocusEnabled() {
        return true;
    }

    /**
     * The preview is running.
     */
    protected void onCameraReady() {
    }

    /**
     * Told when the camera permission dialog closes; null for none.
     */
    @Nullable
    protected DialogInterface.OnDismissListener getDismissListener() {
        return null;
    }

    /**
     * Whether the camera cannot take a new picture now.
     */
    protected boolean isCaptureBusy() {
        // Busy before the camera is built and whenever the camera reports it cannot take a
        // picture.
        return camera == null || !camera.canTakePicture();
    }

    /**
     * Back presses the screen handles itself.
     */
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Volume keys take a picture; other keys are not handled.
     */
    public boolean onKeyEvent(KeyEvent event) {
        int code = event.getKeyCode();
        // Other keys return false so the host handles them.
        if (code != KeyEvent.KEYCODE_VOLUME_UP && code != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        // Only the first down event of a press calls onVolumeKeyPressed, so holding the key calls
        // it once, and nothing is called while busy.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && !isCaptureBusy()) {
            onVolumeKeyPressed();
        }
        // Volume keys are reported as handled even when ignored.
        return true;
    }

    /**
     * A new extra arrived for the running screen; null keeps the current one.
     */
    public void onExtraLoaded(@Nullable CameraExtra extra) {
        if (extra != null) {
            this.cameraExtra = extra;
        }
    }

    // ---- lifecycle ----

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // Arguments come from createArguments; with no arguments or no extra in them, a default
        // CameraExtra is used.
        CameraExtra extra = getArguments() != null ? (CameraExtra) getArguments().getParcelable(CameraExtra.class.getSimpleName()) : null;
        cameraExtra = extra != null ? extra : new CameraExtra();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Runs after cameraExtra and the screen size are set, so subclasses can read both.
        initFromPreferences();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getFragmentLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cameraLayout = (CameraLayout) view.findViewById(getCameraLayoutId());
        // Tap-to-focus starts enabled or disabled as isFocusEnabled says.
        focusComponent = new CameraFocusComponent(view.findViewById(getFocusViewId()));
        focusComponent.setEnabled(isFocusEnabled());
        componentManager = new ComponentManager(getContext(), view);

        // BaseStateListener, the fps monitor and the frame listener are added before setupCamera,
        // so subclass components are added after them; the delegate is set last, then build
        // creates the camera.
        MTCamera.Builder setup = new MTCamera.Builder(this);
        setup.setComponentManager(componentManager);
        setup.addComponent(new BaseStateListener());
        faceDetectorHolder = new FaceDetectorHolder(setup, getContext());
        renderController = new PictureCapturer(setup, faceDetectorHolder);
        beautyRenderer = new RtEffectController(setup, getContext());
        fpsMonitor = new FpsMonitor(createFpsCallback());
        setup.addComponent(fpsMonitor);
        setup.addComponent(new PreviewFrameListener());
        setupCamera(setup);
        setup.setCameraDelegate(createCameraDelegate());
        camera = setup.build();
        // These need renderController, which exists only from this point; createRenderers is
        // called here and again for every preview frame.
        renderController.setPictureListener(createPictureCallback());
        renderController.setRenderNodes(createRenderers());

        cameraLayout.setOnDisplayAreaChangedListener(new CameraLayout.OnDisplayAreaChangedListener() {
            @Override
            public void onDisplayAreaChanged(@NonNull Rect displayArea) {
                // A display area change is passed to each camera component that is a
                // CameraStateComponent.
                for (Object c : camera.getComponents()) {
                    if (c instanceof com.renvozo.library.camera.b.a.CameraStateComponent) {
                        ((com.renvozo.library.camera.b.a.CameraStateComponent) c).onDisplayAreaUpdate();
                    }
                }
            }
        });
        cameraLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only height changes reach onLayoutChanged; width-only changes are ignored.
                if (bottom - top != oldBottom - oldTop) {
                    onLayoutChanged(bottom - top);
                }
            }
        });
        initGestures();

        // Every component gets onHostCreate with the state from onCreate before any gets
        // onHostViewCreated with this view's state.
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostCreate(componentManager, savedState);
        }
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostViewCreated(componentManager, savedInstanceState);
        }
    }

    private void initGestures() {
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, so
                // taps and scrolls are seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Focus sees the tap first; gesture components are then told whether the tap is
                // still free, which is true only when focus did not use it.
                boolean usedByFocus = focusComponent.onTap(e.getX(), e.getY());
                for (Object c : camera.getComponents()) {
                    if (c instanceof GestureListener) {
                        ((GestureListener) c).onTap(e, e, !usedByFocus);
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Vertical drags go to exposure with the sign flipped and the layout height for
                // scale; its return value decides whether the scroll is consumed.
                return exposureComponent.onDrag(-distanceY, cameraLayout.getHeight());
            }
        });
        cameraLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the camera layout goes only through the detector.
                return detector.onTouchEvent(event);
            }
        });
    }

    /**
     * Rebuilt on every call from the camera's current components, in their order; empty before the
     * camera exists.
     */
    private java.util.ArrayList<com.renvozo.library.camera.b.a.LifecycleComponent> lifecycleComponents() {
        java.util.ArrayList<com.renvozo.library.camera.b.a.LifecycleComponent> list = new java.util.ArrayList<>();
        if (camera == null) {
            return list;
        }
        List<Object> components = camera.getComponents();
        for (Object c : components) {
            if (c instanceof com.renvozo.library.camera.b.a.LifecycleComponent) {
                list.add((com.renvozo.library.camera.b.a.LifecycleComponent) c);
            }
        }
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostStart(componentManager);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostResume(componentManager);
        }
        // Components resume before the camera starts.
        startCamera();
    }

    /**
     * Opens the camera once the permission is there; the permission result calls this again.
     */
    private void startCamera() {
        // Skips when the camera is not built, already running, not resumed or detached, so a
        // permission result arriving while paused waits for the next onResume.
        if (camera == null || running || !isResumed() || getContext() == null) {
            return;
        }
        // Without the permission nothing starts; this method does not request it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        running = true;
        camera.start();
        // The first frame is asked for one interval after the start.
        frameHandler.postDelayed(frameLoop, FRAME_INTERVAL_MS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied camera entry shows the dialog and stops; every other result, including an
        // empty one, retries startCamera, which checks the permission again.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog();
                return;
            }
        }
        startCamera();
    }

    /**
     * The camera cannot run without its permission: the dialog leads to the app's system
     * settings.
     */
    private void showPermissionDeniedDialog() {
        // No dialog once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.camera_permission_denied)
                .setPositiveButton(R.string.camera_permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Opens this app's details page in the system settings, where the
                        // permission can be turned on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The subclass's listener, possibly null, is told however the dialog closes.
        dialog.setOnDismissListener(getDismissListener());
        dialog.show();
    }

    @Override
    public void onPause() {
        // Components pause before running is cleared and the camera stops; clearing running and
        // removing the callback together end the frame loop.
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostPause(componentManager);
        }
        running = false;
        frameHandler.removeCallbacks(frameLoop);
        if (camera != null) {
            camera.stop();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostStop(componentManager);
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostSaveInstanceState(componentManager, outState);
        }
    }

    @Override
    public void onDestroy() {
        for (com.renvozo.library.camera.b.a.LifecycleComponent c : lifecycleComponents()) {
            c.onHostDestroy(componentManager);
        }
        // The capture component is released after every lifecycle component got onHostDestroy.
        captureComponent.release();
        super.onDestroy();
    }

    /**
     * Keeps the opened camera's facts and facing.
     */
    private class BaseStateListener extends CameraStateListener {
        @Override
        public void onCameraOpened(@NonNull MTCamera openedCamera, @NonNull MTCamera.CameraInfo info) {
            // cameraInfo follows the last opened camera, and that camera's facing is stored in
            // CameraSettings.
            cameraInfo = info;
            CameraSettings.setFrontFacing(openedCamera.isFrontFacing());
        }

        @Override
        public void onPreviewStarted(@NonNull MTCamera.AspectRatio ratio) {
            // onCameraReady runs once the preview starts, not when the camera opens.
            onCameraReady();
        }
    }

    /**
     * Shows each preview frame after the render chain.
     */
    private class PreviewFrameListener implements com.renvozo.library.camera.b.a.FrameComponent {
        @Override
        public boolean wantsData() {
            // Asks for frames only once the camera layout is bound in onViewCreated.
            return cameraLayout != null;
        }

        @Override
        public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle g) {
        }

        @Override
        public void onPreviewFrame(com.renvozo.library.renderarch.arch.d.a.FrameData frameData) {
            Bitmap frame = frameData.bitmap;
            if (frame == null) {
                return;
            }
            // Each non-null node renders the output of the one before it; the node array is
            // created anew for each frame.
            for (com.renvozo.library.renderarch.arch.b.a_2.RenderNode node : createRenderers()) {
                if (node != null && frame != null) {
                    frame = node.render(frame);
                }
            }
            cameraLayout.showPreviewFrame(frame);
        }
    }
}
