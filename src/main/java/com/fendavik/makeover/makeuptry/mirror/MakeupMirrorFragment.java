/*
 * Shows the live camera preview with AR makeup drawn over it, and turns what the user does in a
 * child fragment into camera, render and capture actions. TryMakeupCameraFragment reports product
 * choice, shutter taps, compare touches, camera flips and data loss through its listener. A choice
 * is stored in the selection fields and passed to MirrorPresenter, which resolves it off the main
 * thread and answers through onPlistLoaded, which feeds arController. The takingPicture flag is
 * shared by takePicture, the picture callback and onResume, and blocks repeat shots. The
 * LocalMaterialLoader listener re-applies or clears the makeup once its materials finish loading.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController;
import com.fendavik.makeover.makeup.library.camerakit.capture.PictureCapturer;
import com.fendavik.makeover.makeup.library.camerakit.capture.SkinFeatureSync;
import com.fendavik.makeover.makeup.library.camerakit.capture.frame.CameraFrameSource;
import com.fendavik.makeover.makeupcamera.CameraBaseFragment;
import com.fendavik.makeover.makeupcamera.setting.CameraSettings;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.local.LocalMaterialLoader;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnAnalytics.ProductClickCounter;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnAnalytics.TryOnEventLogger;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnSession;
import com.renvozo.library.camera.MTCamera;

import java.util.List;

public class MakeupMirrorFragment extends CameraBaseFragment implements ArPlistCallbacks.ArPlistCallback {

    /**
     * Child fragment holding the try-on controls; it stays null until onViewCreated finds or adds
     * it, so onPlistLoaded and onExtraLoaded check for null.
     */
    private TryMakeupCameraFragment businessFragment;

    /**
     * The three selection fields are always written together by onProductSelected. The picture
     * callback copies them into TryOnSession.
     */
    private Product selectedProduct;

    /**
     * A non-null color is what hasSelectedColor treats as an active selection;
     * MirrorPresenter.applyProduct also does nothing without it.
     */
    private ProductColor selectedColor;

    private ProductShape selectedShape;

    /**
     * Built in setupCamera. createRenderers and applyPlistData use it without a null check, so
     * they rely on setupCamera having run first.
     */
    private ArCameraController arController;

    private LocalMaterialLoader materialController;

    private MirrorPresenter presenter;

    private boolean takingPicture;

    /**
     * Set in initFromPreferences. Both the camera size config and the render-scale cap come from
     * it.
     */
    private CamProperty.PreviewRatio previewRatio;

    private PictureCapturer.PictureListener pictureCallback = new PictureCapturer.PictureListener() {
        @Override
        public void onEffectPicture(@Nullable Bitmap bitmap, int faceCount, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult faceResult) {
            // The session is filled before the save activity starts, so that activity can read the
            // bitmap and the selection. A failed capture clears takingPicture here; after a
            // successful one, onResume clears it.
            if (com.renvozo.library.util.b.BitmapHelper.isAvailable(bitmap)) {
                TryOnSession.getInstance().setBitmap(bitmap);

                TryOnSession.getInstance().setProduct(selectedProduct);
                TryOnSession.getInstance().setColor(selectedColor);
                TryOnSession.getInstance().setShape(selectedShape);

                // The event is logged before the save activity starts, using the same selection
                // that was just stored in the session.
                TryOnEventLogger.logPhotoTaken(selectedProduct, selectedColor, selectedShape);
                TryMakeupSaveActivity.start(getActivity());
            } else {
                ToastUtils.show(R.string.take_picture_fail);
                takingPicture = false;
            }
        }
    };

    /**
     * Built in createCameraDelegate; switchCamera keeps its facing in step with the real camera.
     */
    private CameraSession cameraController;

    /**
     * onResult runs whether or not loading succeeded. It either re-applies the current selection
     * or clears the AR layer, so the preview matches the selection after loading.
     */
    private LocalMaterialLoader.LoadListener materialListener = new LocalMaterialLoader.LoadListener() {
        @Override
        public void onNotLoaded() {
            MakeupMirrorFragment.this.onLoadStarted();
        }

        @Override
        public void onResult(boolean success) {
            MakeupMirrorFragment.this.onLoadFinished();
            if (hasSelectedColor()) {
                // apply selected product
                applySelectedProduct();
            } else {
                // no product selected, just do some reset
                applyPlistData(null);
            }
        }
    };

    /**
     * Arguments come from the base class's createArguments. The loaded CameraExtra is later passed
     * to the child fragment.
     */
    public static MakeupMirrorFragment newInstance(CameraExtra cameraExtra) {
        MakeupMirrorFragment fragment = new MakeupMirrorFragment();
        fragment.setArguments(createArguments(cameraExtra));
        return fragment;
    }

    /**
     * While a finger is down, only the beauty renderer is in the chain, so the user sees the face
     * without makeup. UP or CANCEL restores beauty plus AR in the same order as createRenderers.
     * MOVE and other actions change nothing.
     */
    private void handleTouch(MotionEvent event) {
        if (event == null || renderController == null || beautyRenderer == null || arController == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            renderController.setRenderNodes(new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{beautyRenderer.getRenderHost()});
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            renderController.setRenderNodes(new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{beautyRenderer.getRenderHost(), arController.getRenderHost()});
        }
    }

    /**
     * A null list clears the AR makeup, as the material listener does when nothing is selected.
     */
    private void applyPlistData(List<PlistData> plistData) {
        arController.applyPlist(plistData);
        FaceAttributeDetectors.createRaceDetector().setFaceCount(1);
    }

    private boolean hasSelectedColor() {
        return selectedColor != null;
    }

    private void applySelectedProduct() {
        presenter.applyProduct(selectedProduct, selectedColor, selectedShape);
    }

    /**
     * Once takingPicture is set, isCameraBusy stays true and further shots are ignored until
     * a failed capture or onResume clears the flag.
     */
    private void takePicture() {
        if (isCaptureBusy()) {
            return;
        }
        if (camera != null) {
            takingPicture = true;
            renderController.takePicture(true);
        }
    }

    /**
     * The facing stored is the opposite of the current one, because it describes the camera after
     * the switch. A front camera stores "BACK_FACING" and then flips.
     */
    private void switchCamera() {
        String facing = camera.isFrontFacing() ? "BACK_FACING" : "FRONT_FACING";
        cameraController.setFacing(facing);
        camera.switchCamera();
    }

    private void clearPlistData() {
        if (arController != null) {
            arController.applyPlist(null);
            FaceAttributeDetectors.createRaceDetector().setFaceCount(1);
        }
    }

    /**
     * Left empty on purpose; both the material listener and MirrorPresenter's task call this and
     * onLoadFinished around their work, so there is no progress UI.
     */
    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    protected void initFromPreferences() {
        // Set before the camera is built because createCameraDelegate and its preview-size
        // listener read previewRatio without a null check.
        previewRatio = CamProperty.PreviewRatio.FULL_SCREEN;
    }

    /**
     * The AR controller must exist before SkinFeatureSync, which takes its editor. The frame
     * source reads frames using the face engine from the base class.
     */
    @Override
    protected void setupCamera(MTCamera.Builder cameraSetup) {
        arController = new ArCameraController(cameraSetup, getContext());

        CameraFrameSource cameraFrameSource = new CameraFrameSource(faceDetectorHolder.getFaceEngine());
        new SkinFeatureSync(cameraSetup, cameraFrameSource, arController.getEditor());
    }

    /**
     * The string passed in is used as the page URL, under the permission-settings title.
     */
    @Override
    protected void openWebPage(String permission) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = permission;
        extra.mTitle = getString(R.string.set_permission_title);

        AppModuleBridge.startCommonWebViewActivity(getActivity(), extra);
    }

    /**
     * When dataLost is true, nothing is applied; the child fragment shows its message and resets
     * using the selected product.
     */
    @Override
    public void onPlistLoaded(List<PlistData> plistData, boolean dataLost) {
        if (dataLost) {
            if (businessFragment != null) {
                businessFragment.showDataLostAndReset(selectedProduct);
            }
        } else {
            applyPlistData(plistData);
        }
    }

    @NonNull
    @Override
    protected MTCamera.CameraDelegate createCameraDelegate() {
        // The starting facing comes from saved CameraSettings, not from the last switchCamera
        // call.
        String faceId = CameraSettings.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        cameraController = new CameraSession(faceId, previewRatio.getCameraSizeConfig());
        cameraController.setListener(new CameraSession.CameraSessionListener() {
            @Override
            public void onPreviewSizeSelected(@Nullable MTCamera.Size cameraFrameSize) {
                // The render scale is capped at 1. Example: a max render height of 1280 with a
                // 1920-high frame gives min(1, 0.667) = 0.667. A 720-high frame gives 1.78, capped
                // to 1. With no size, the scale stays 1.
                float scale = 1;
                if (cameraFrameSize != null) {
                    scale = Math.min(1, previewRatio.getMaxRenderSize().height / (float) cameraFrameSize.height);
                }
                renderController.setRenderScale(scale);
            }
        });
        cameraController.setFlashMode(CameraDataUtil.getFlashMode().sdkFlashMode);
        return cameraController;
    }

    @Override
    public void onExtraLoaded(CameraExtra extra) {
        super.onExtraLoaded(extra);
        if (businessFragment != null) {
            businessFragment.setCameraExtra(extra);
        }
    }

    /**
     * Beauty is drawn first and AR makeup on top; handleTouch rebuilds this same array when the
     * finger lifts.
     */
    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] createRenderers() {
        return new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{beautyRenderer.getRenderHost(), arController.getRenderHost()};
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
        return R.layout.try_makeup_camera_main_fragment;
    }

    /**
     * Either the base class's own busy state or an in-flight capture from this fragment blocks a
     * new shot.
     */
    @Override
    protected boolean isCaptureBusy() {
        return super.isCaptureBusy() || takingPicture;
    }

    /**
     * The volume key goes through takePicture, so the same busy check applies.
     */
    @Override
    protected void onVolumeKeyPressed() {
        takePicture();
    }

    @Override
    protected PictureCapturer.PictureListener createPictureCallback() {
        return pictureCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MirrorPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        materialController = new LocalMaterialLoader(materialListener);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel();
    }

    /**
     * The material listener is unregistered before the base tears down the view, so loader results
     * no longer reach this fragment after that.
     */
    @Override
    public void onDestroyView() {
        materialController.unregister();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base opens the camera once the permission is there; ask for it when missing.
        if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; the result is not handled in this class.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clicks counted since the last onResume are reported when the fragment leaves the
        // foreground.
        ProductClickCounter.reportClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the save activity passes through here, which releases the capture lock
        // set by takePicture.
        takingPicture = false;
        ProductClickCounter.reset();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment already exists in the child manager; reusing it
        // avoids adding a second copy.
        businessFragment = (TryMakeupCameraFragment) getChildFragmentManager().findFragmentById(R.id.try_makeup_business_frag);
        if (businessFragment == null) {
            businessFragment = TryMakeupCameraFragment.newInstance(cameraExtra);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.try_makeup_business_frag, businessFragment);
            transaction.commitAllowingStateLoss();
        }
        // The listener is set whether the child was found or newly added, because a reused child
        // has no listener pointing at this new fragment.
        businessFragment.setListener(new TryMakeupCameraFragment.CameraListener() {
            @Override
            public void onTakePhoto() {
                takePicture();
            }

            @Override
            public void onCompareTouch(MotionEvent motionEvent) {
                handleTouch(motionEvent);
            }

            @Override
            public void onProductSelected(Product product, ProductColor productColor, ProductShape productShape) {
                selectedProduct = product;
                selectedColor = productColor;
                selectedShape = productShape;

                TryOnEventLogger.logProductUse(selectedProduct, selectedColor, selectedShape);

                // While materials are still copying, only the selection is stored. The material
                // listener's onResult applies it once loading ends, and no click is counted.
                if (materialController.isCopyingMaterials()) {
                    return;
                }
                if (selectedProduct != null) {
                    // Clicks are counted per category id, parsed from the product.
                    ProductClickCounter.countClick(ParseUtils.parseInt(selectedProduct.getCategory_id()));
                }
                // apply new product
                applySelectedProduct();
            }

            @Override
            public void onSwitchCamera() {
                TryOnEventLogger.logFlipEvent();
                switchCamera();
            }

            @Override
            public void onProductDataLost() {
                // Clears the AR layer without changing the stored selection.
                clearPlistData();
            }
        });
    }

}
