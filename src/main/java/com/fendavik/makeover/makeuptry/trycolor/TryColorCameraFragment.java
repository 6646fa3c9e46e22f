/*
 * Hosts the try-colour camera on top of CameraBaseFragment, filling in its hooks for the layout,
 * camera session, render nodes and picture callback. The material list child fragment reports each
 * colour and texture choice to applySelection. That method resolves a mouth plist on a worker
 * thread and applies it to the AR controller on the main thread, while TryColorLoader fetches the
 * matching products. When a picture arrives, onPictureTaken puts the bitmap and the products for
 * the current texture into TryColorSaveCache and starts TryColorSaveActivity. selectionVersion and
 * the material checks keep late results of older selections from replacing newer ones.
 * takingPicture blocks a second capture until the picture fails or the fragment resumes.
 */
package com.fendavik.makeover.makeuptry.trycolor;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController;
import com.fendavik.makeover.makeup.library.camerakit.capture.PictureCapturer;
import com.fendavik.makeover.makeupcamera.CameraBaseFragment;
import com.fendavik.makeover.makeupcamera.setting.CameraSettings;
import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.util.MainThreadPoster;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.trycolor.analytics.TryColorAnalytics;
import com.fendavik.makeover.makeuptry.trycolor.material.TryMakeupColorMaterialListFragment;
import com.fendavik.makeover.makeuptry.trycolor.resolver.MouthResolver;
import com.fendavik.makeover.makeuptry.trycolor.save.TryColorSaveActivity;
import com.fendavik.makeover.makeuptry.trycolor.save.cache.TryColorSaveCache;
import com.fendavik.makeover.makeuptry.trycolor.topsimilar.loader.TryColorLoader;
import com.renvozo.library.camera.MTCamera;

import java.util.List;
import java.util.Map;

/**
 * Camera of the try-colour screen: the lipstick colour and texture picked in
 * {@link TryMakeupColorMaterialListFragment} are resolved into a mouth plist and drawn on the
 * live preview; the photo goes to {@link TryColorSaveActivity} with the products matching the
 * colour.
 */
public class TryColorCameraFragment extends CameraBaseFragment {

    /**
     * Created in setupCamera and provides the AR render node that draws the lips;
     * handleCompareTouch and applySelection check it for null.
     */
    private ArCameraController arController;
    private CameraSession cameraSession;
    private CamProperty.PreviewRatio previewRatio;
    private final TryColorLoader productLoader = new TryColorLoader();
    /**
     * The latest choice, compared by the product callbacks so that results for older materials are
     * dropped.
     */
    private TryColorMaterial selectedMaterial;
    private MouthType selectedMouthType;
    /**
     * Matching products per mouth type for selectedMaterial, set when TryColorLoader answers; null
     * until then, or when there are none.
     */
    private Map<MouthType, List<TryColorMaterialProduct>> matchingProducts;
    /**
     * Set while a capture is in flight; cleared when the picture fails and in onResume, e.g. on
     * coming back from the save screen.
     */
    private boolean takingPicture;
    /**
     * Counts selections, so a slow resolve of an older selection is not drawn over a newer one.
     */
    private int selectionVersion;

    public static TryColorCameraFragment newInstance(CameraExtra extra) {
        TryColorCameraFragment fragment = new TryColorCameraFragment();
        fragment.setArguments(createArguments(extra));
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.try_color_camera_fragment;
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
    protected void initFromPreferences() {
        // Always full screen here; createCameraDelegate and the render scale read this value.
        previewRatio = CamProperty.PreviewRatio.FULL_SCREEN;
    }

    @Override
    protected void setupCamera(MTCamera.Builder setup) {
        arController = new ArCameraController(setup, getContext());
    }

    @NonNull
    @Override
    protected MTCamera.CameraDelegate createCameraDelegate() {
        String facing = CameraSettings.isFrontFacing() ? "FRONT_FACING" : "BACK_FACING";
        cameraSession = new CameraSession(facing, previewRatio.getCameraSizeConfig());
        cameraSession.setListener(new CameraSession.CameraSessionListener() {
            @Override
            public void onPreviewSizeSelected(@Nullable MTCamera.Size frameSize) {
                float scale = 1;
                if (frameSize != null) {
                    // Caps the render height at the ratio's maximum and never scales up; e.g. a
                    // 1920-high frame with a 1280 maximum gives about 0.67, and a 720-high frame
                    // gives 1.
                    scale = Math.min(1, previewRatio.getMaxRenderSize().height / (float) frameSize.height);
                }
                renderController.setRenderScale(scale);
            }
        });
        cameraSession.setFlashMode(CameraDataUtil.getFlashMode().sdkFlashMode);
        return cameraSession;
    }

    @Override
    protected com.renvozo.library.renderarch.arch.b.a_2.RenderNode[] createRenderers() {
        // handleCompareTouch puts this same list back when the compare button is released.
        return new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{beautyRenderer.getRenderHost(), arController.getRenderHost()};
    }

    @Override
    protected PictureCapturer.PictureListener createPictureCallback() {
        return new PictureCapturer.PictureListener() {
            @Override
            public void onEffectPicture(@Nullable Bitmap bitmap, int faceCount, com.renvozo.library.renderarch.arch.h.a_2.DetectionResult faceResult) {
                // Only the bitmap is passed on; the face count and detection result are not used
                // here.
                onPictureTaken(bitmap);
            }
        };
    }

    @Override
    protected void openWebPage(String url) {
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        extra.mTitle = getString(R.string.set_permission_title);
        AppModuleBridge.startCommonWebViewActivity(getActivity(), extra);
    }

    @Override
    protected boolean isCaptureBusy() {
        // Adds this screen's own flag to the base's busy check, so the volume key and the shutter
        // button cannot start a second capture.
        return super.isCaptureBusy() || takingPicture;
    }

    @Override
    protected void onVolumeKeyPressed() {
        takePicture();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.try_makeup_back_ibtn) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (id == R.id.try_makeup_switch_camera_ibtn) {
                    switchCamera();
                } else if (id == R.id.try_makeup_take_photo_ibtn) {
                    takePicture();
                }
            }
        };
        view.findViewById(R.id.try_makeup_back_ibtn).setOnClickListener(clickListener);
        view.findViewById(R.id.try_makeup_switch_camera_ibtn).setOnClickListener(clickListener);
        view.findViewById(R.id.try_makeup_take_photo_ibtn).setOnClickListener(clickListener);
        view.findViewById(R.id.try_makeup_compare_ibtn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleCompareTouch(event);
                // Consumes every event, so the button keeps receiving the UP or CANCEL that
                // restores the AR node.
                return true;
            }
        });

        // After a recreation the child fragment is restored by the manager, so it is reused
        // instead of being added a second time; the listener is set again either way.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.try_color_material_frag);
        TryMakeupColorMaterialListFragment materialFragment;
        if (fragment instanceof TryMakeupColorMaterialListFragment) {
            materialFragment = (TryMakeupColorMaterialListFragment) fragment;
        } else {
            materialFragment = new TryMakeupColorMaterialListFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.try_color_material_frag, materialFragment)
                    .commitAllowingStateLoss();
        }
        materialFragment.setSelectionListener(new TryMakeupColorMaterialListFragment.SelectionListener() {
            @Override
            public void onSelectionChanged(TryColorMaterial material, MouthType mouthType) {
                applySelection(material, mouthType);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The base opens the camera once the permission is there; ask for it when missing.
        if (getContext() != null && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked on every start while the permission is missing, with request code 1.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag after a successful capture, since onPictureTaken leaves it set while the
        // save screen opens.
        takingPicture = false;
    }

    /**
     * While the compare button is held only the plain preview is captured and shown.
     */
    private void handleCompareTouch(MotionEvent event) {
        if (renderController == null || beautyRenderer == null || arController == null) {
            return;
        }
        int action = event.getAction();
        // ACTION_DOWN drops the AR node; UP and CANCEL put back the full list from
        // createRenderers().
        if (action == MotionEvent.ACTION_DOWN) {
            renderController.setRenderNodes(new com.renvozo.library.renderarch.arch.b.a_2.RenderNode[]{beautyRenderer.getRenderHost()});
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            renderController.setRenderNodes(createRenderers());
        }
    }

    private void switchCamera() {
        if (camera == null || cameraSession == null) {
            return;
        }
        // The session is given the opposite of the current facing before the camera switches.
        cameraSession.setFacing(camera.isFrontFacing() ? "BACK_FACING" : "FRONT_FACING");
        camera.switchCamera();
    }

    private void takePicture() {
        if (isCaptureBusy()) {
            return;
        }
        // Set before the capture is started, so repeated presses are refused until the picture
        // arrives.
        takingPicture = true;
        TryColorAnalytics.ControlAnalytics.logTakePhoto();
        renderController.takePicture(true);
    }

    private void onPictureTaken(@Nullable Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            // Clearing the flag lets the user try again; a failed capture never reaches the save
            // screen.
            takingPicture = false;
            ToastUtils.show(R.string.take_picture_fail);
            return;
        }
        List<TryColorMaterialProduct> products = null;
        if (matchingProducts != null && selectedMouthType != null) {
            // Products of the texture in use; null when the loader has not answered or the
            // material has none.
            products = matchingProducts.get(selectedMouthType);
        }
        TryColorAnalytics.PhotoAnalytics.logTakePhotoInfo(products);
        // The bitmap and the products are handed over through the cache singleton, not through the
        // intent.
        TryColorSaveCache.getInstance().setBitmap(bitmap);
        TryColorSaveCache.getInstance().setProducts(products);
        if (getActivity() != null) {
            TryColorSaveActivity.start(getActivity());
        }
    }

    /**
     * Draws the colour with the texture; no colour clears the lips. Also loads the products that
     * match the colour, for the saved photo.
     */
    private void applySelection(@Nullable final TryColorMaterial material, @Nullable MouthType mouthType) {
        selectedMaterial = material;
        // A missing texture falls back to the default, so the later lookup in onPictureTaken has a
        // key.
        selectedMouthType = mouthType == null ? MouthType.getDefault() : mouthType;
        // Each call gets a new number; e.g. choices A then B get 1 and 2, and A's plist, if it
        // arrives after B was chosen, is dropped because 1 differs from 2.
        final int version = ++selectionVersion;
        if (material == null) {
            // With no colour the products are cleared and the lips are removed at once; the
            // version bump above already stops a resolve that is still running from being applied.
            matchingProducts = null;
            if (arController != null) {
                arController.applyPlist(null);
            }
            return;
        }
        // Copied into a final local for the worker thread, since the field may change before the
        // worker runs.
        final MouthType type = selectedMouthType;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ResolveResult result = new MouthResolver().resolve(new MouthResolver.ResolveInput(material, type));
                final List<PlistData> plists = result == null ? null : result.getPlists();
                new MainThreadPoster().post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if no newer selection came in and the fragment is still
                        // attached with its controller.
                        if (version == selectionVersion && arController != null && isAdded()) {
                            arController.applyPlist(plists);
                        }
                    }
                });
            }
        });
        productLoader.loadProducts(material.getMaterial_id(), new TryColorLoader.MaterialCallback() {
            @Override
            public void onLoaded(String materialId, @Nullable Map<MouthType, List<TryColorMaterialProduct>> results) {
                // Results are kept only when their material id matches the current material; a
                // reply for an earlier choice is ignored.
                if (selectedMaterial != null && materialId != null && materialId.equals(selectedMaterial.getMaterial_id())) {
                    matchingProducts = results;
                }
            }

            @Override
            public void onEmpty(String msg) {
                // Compared by identity here, so only the same material object clears the products.
                if (selectedMaterial != null && material == selectedMaterial) {
                    matchingProducts = null;
                }
            }
        });
    }
}
