/*
 * Turns the makeup selection into the effect list rendered by the AR camera; the selection is
 * either a single part (MakeupSelectionState) or a full material set (SelectedMaterials). setPart
 * and setModel hand a valid selection to MakeupAsyncLoader, whose callbacks onPartApplied and
 * onModelApplied pass the parsed plists to applyEffects. An invalid selection falls straight back
 * to default effects. applyEffects rebuilds the shared effectList, appends the lazily resolved
 * face-lift and spot-removal controls when they are available, and pushes the list to
 * ArCameraController. The alpha, face-lift, spot and filter setters then change entries of that
 * same list in place and commit them. When the AR editor reports an update, the UI thread tells
 * the Callback about a part change once per new selection.
 */
package com.fendavik.makeover.makeupselfie.camera.makeup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.AREditManager;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARFaceLiftData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MakeupPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.RemoveSpotsPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;
import com.fendavik.makeover.makeup.library.camerakit.capture.ArCameraController;
import com.fendavik.makeover.makeup.library.camerakit.capture.CameraKitSession;
import com.fendavik.makeover.makeupcamera.component.CameraRealTimeMakeupManager;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.util.DeviceUtil;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.ValueScaler;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.parsing.ConcreteConfigParser;
import com.fendavik.makeover.makeupeditor.parsing.ConditionalPlistResolver;
import com.fendavik.makeover.makeupeditor.parsing.LipPlistResolver;
import com.fendavik.makeover.makeupeditor.parsing.MouthBlusherResolver;
import com.fendavik.makeover.makeupeditor.parsing.ThemeMaterialParser;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.util.Debug.Debug;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相机美妆效果管理类
 */
public class CameraMakeupController implements CameraCallbacks.Listener {

    private static final String TAG = "Debug_" + CameraMakeupController.class.getSimpleName();
    // 素材异步加载
    private MakeupAsyncLoader faceDetectorHelper;
    // 设置Activity实例
    private Activity activity;
    // 相机美妆管理
    private ArCameraController cameraKitController;
    // 美妆效果数据回调
    private Callback callback;
    /**
     * The list last passed to applyPlist. applyEffects clears and refills this one object, and the
     * adjust methods and enableInnerFilter look up entries in it.
     */
    private List<PlistData> effectList;

    /**
     * Watermark of the last applied result; null after default effects are applied.
     */
    private ARWatermark watermark;
    // 当前选择的部件
    private MakeupSelectionState currentPart;
    // 当前选择的模特
    private SelectedMaterials currentModel;
    // 当前选择的素材id
    private String currentMaterialId;
    // 当前是否需要显示美妆效果标志
    private boolean needsRefresh;
    // 收集所有手调美容的控制数据
    private HashMap<CameraRealTimeMakeupManager.FaceLiftPart, Float> faceLiftAlphas = new HashMap<>(CameraRealTimeMakeupManager.FaceLiftPart.values().length);
    // 手调美容控制数据
    private ARFaceLiftData faceLiftControl;
    // 去痘去痣控制数据
    private RemoveSpotsPlistData removeSpotsControl;
    // 是否开启高阶滤镜
    private boolean innerFilterEnabled;
    // 当前美妆是否已应用
    private boolean faceLiftApplied;
    // 素材的默认效果
    private List<PlistData> defaultEffects;

    /**
     * Probes the camera kit by building a throwaway CameraKitSession. Only a FileNotFoundException
     * marks the kit unsupported, and the outcome is passed to ArCameraController. The
     * MakeupAsyncLoader is created with this object as its listener.
     */
    public CameraMakeupController(@NonNull Activity activity, @NonNull MTCamera.Builder cameraSetup, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        faceDetectorHelper = new MakeupAsyncLoader(this);
        // 检测相机组件是否可用
        boolean testKit = false;
        try {
            new CameraKitSession(cameraSetup, getContext(), 0, 1);
            testKit = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        final boolean supportCameraKit = testKit;
        // Runs on the UI thread after each editor update. Through faceLiftApplied, it reports a
        // valid current part to onPartChanged only once, until setPart sees a new selection and
        // clears the flag.
        final Runnable applyRunnable = new Runnable() {
            @Override
            public void run() {
                if (faceLiftApplied) {
                    return;
                }

                if (isPartValid(currentPart)) {
                    faceLiftApplied = true;
                    CameraMakeupController.this.callback.onPartChanged(currentPart, needsRefresh);
                }
            }
        };
        cameraKitController = new ArCameraController(cameraSetup,
                getContext(), supportCameraKit, new AREditManager.Listener() { // 资源状态回调
            @Override
            public void onUpdated() {
                // After release() the activity is null, and updates are dropped instead of posted.
                if (CameraMakeupController.this.activity == null) {
                    return;
                }
                CameraMakeupController.this.activity.runOnUiThread(applyRunnable);
            }
        });
    }

    // 应用美妆效果
    private void applyEffects(@Nullable List<PlistData> effects, ARWatermark watermark, int faceCount) {
        // The list object is reused rather than replaced, because other methods keep finding their
        // entries in it.
        if (effectList == null) {
            effectList = new ArrayList<>();
        } else {
            effectList.clear();
        }
        this.watermark = watermark;

        if (effects == null) {
            // 无效果，应用默认美妆效果
            if (defaultEffects == null) {
                // Default effects come from MouthBlusherResolver with no input; they are resolved
                // once and reused on later calls.
                ResolveResult result = new MouthBlusherResolver().resolve(null);
                if (result != null) {
                    defaultEffects = result.getPlists();
                }
            }
            if (defaultEffects != null) {
                effectList.addAll(defaultEffects);
            }
        } else {
            effectList.addAll(effects);
            // 重新应用高阶滤镜开关
            enableInnerFilter(innerFilterEnabled);
        }

        if (faceLiftControl == null) {
            // Resolved at most once, taking its first plist as the face-lift control. Alphas set
            // through adjustFaceLift before this point are replayed onto it, so earlier slider
            // changes take effect.
            ResolveResult result = new ConditionalPlistResolver(true).resolve(null);
            if (result != null && result.getPlists() != null) {
                faceLiftControl = (ARFaceLiftData) result.getPlists().get(0);
                // 应用手调美容效果
                for (CameraRealTimeMakeupManager.FaceLiftPart part : faceLiftAlphas.keySet()) {
                    adjustFaceLift(part, faceLiftAlphas.get(part));
                }
            }
        }
        // Both control entries are added at the end of every list, so they stay rendered whatever
        // the selection is.
        if (faceLiftControl != null) {
            effectList.add(faceLiftControl);
        }

        if (removeSpotsControl == null) {
            // Spot removal is resolved once in the same way, from LipPlistResolver's first plist.
            ResolveResult result = new LipPlistResolver().resolve(null);
            if (result != null && result.getPlists() != null) {
                removeSpotsControl = (RemoveSpotsPlistData) result.getPlists().get(0);
                // 默认关闭去痘
                setAutoRemoveSpots(false, false);
            }
        }
        if (removeSpotsControl != null) {
            effectList.add(removeSpotsControl);
        }

        if (faceCount <= 0) {
            // 默认识别数量
            faceCount = 3;
        }

        // 应用美妆数据
        cameraKitController.applyPlist(effectList);
        // 设置识别数量
        FaceAttributeDetectors.createRaceDetector().setFaceCount(faceCount);

        // On low-end devices a hair effect only triggers a toast; the list is still applied in
        // full.
        if (DeviceUtil.isLowEndDevice()) {
            boolean hasHair = false;
            for (PlistData data : effectList) {
                if (data.getType() == ARPlistDataType.HAIR) {
                    hasHair = true;
                    break;
                }
            }
            if (hasHair) {
                ToastUtils.show(BaseApplication.getApplication().getString(R.string.selfie_low_machine_toast));
            }
        }
    }

    // 更新当前部件
    private void updateCurrentPart(MakeupSelectionState part) {
        // Sets needsRefresh when the selection's cache key differs from currentMaterialId, then
        // records the new key. A change to an invalid part leaves needsRefresh false and the key
        // untouched. When called from setPart, currentPart already equals part, so the outcome
        // rests on the key comparison: a repeat of the same key gives false, a different key gives
        // true.
        needsRefresh = false;
        if (part != currentPart) {
            if (!isPartValid(part)) {
                return;
            }
            needsRefresh = true;
        } else if (part == null) {
            return;
        }
        String materialId = part.cacheKey();
        if (materialId.equals(currentMaterialId)) {
            return;
        }
        needsRefresh = true;
        currentMaterialId = materialId;
    }

    // 检测当前模型是否是可用状态
    private boolean isModelReady(SelectedMaterials model) {
        return model != null && model.hasMaterials();
    }

    // 检测当前部件是否可用
    private boolean isPartValid(MakeupSelectionState part) {
        return part != null && part.hasConfigs();
    }

    /**
     * AR accessories (headwear, glasses, ear drops and other AR items) are not real-time makeup
     * parts.
     */
    private static boolean isArPart(PartPosition position) {
        // adjustMakeupAlpha skips these positions.
        return position == PartPosition.AR || position == PartPosition.HEADWEAR
                || position == PartPosition.EYE_DECORATE || position == PartPosition.EARDROP;
    }

    // 资源加载开始回调
    @Override
    public void onLoadStart() {
        // A background load is starting; the outside Callback hears this as onRenderReady.
        callback.onRenderReady();
    }

    // 资源加载完成回调
    @Override
    public void onLoadEnd() {
        // Sent after every background load, including one that produced no result.
        callback.onRenderStop();
    }

    // 获取渲染对象
    public com.renvozo.library.renderarch.arch.b.a_2.RenderNode getRenderer() {
        return cameraKitController.getRenderHost();
    }

    // 调整整体美妆透明度
    public void adjustMakeupAlpha(@IntRange(from = 0, to = 100) int newAlpha) {
        Debug.c(TAG, "adjustMakeupEffectAlpha()...alpha=" + newAlpha);
        if (currentPart == null) {
            return;
        }

        List<ThemeMakeupConcreteConfig> configList = currentPart.getConfigs();
        if (configList == null) {
            return;
        }

        // Spreads one overall 0–100 value over the current part's configs. Configs without
        // real-time support and AR accessory positions are skipped. Each remaining config's value
        // is scaled by its own real filter before adjustPartAlpha sets it.
        for (ThemeMakeupConcreteConfig concrete : configList) {
            if (!concrete.getSupportReal()) {
                Debug.e(TAG, "adjustMakeupEffectAlpha()...ignore nonsupport real part,id=" + concrete.getPartMaterialId());
                continue;
            }

            ThemeMakeupMaterial material = concrete.getThemeMakeupMaterial();
            PartPosition position = PartPosition.getByNativeValue(material.getNativePosition());
            if (isArPart(position)) {
                Debug.e(TAG, "adjustMakeupEffectAlpha()...ignore ar part:" + position);
                continue;
            }

            int realAlpha = ValueScaler.scale(newAlpha, concrete.getRealFilter());

            adjustPartAlpha(position, realAlpha);
        }
    }

    // 调整手调美容部位强度
    public void adjustFaceLift(CameraRealTimeMakeupManager.FaceLiftPart faceLiftPart, float newAlpha) {
        Debug.c(TAG, "adjustFaceLift() called with: faceLiftPart = [" + faceLiftPart + "], alpha = [" + newAlpha + "]");

        // Stored before the null check so applyEffects can replay the value once the control is
        // resolved.
        faceLiftAlphas.put(faceLiftPart, newAlpha);

        if (faceLiftControl == null) {
            Debug.e(TAG, "adjustFaceLift,FaceLift control object unavailable!");
            return;
        }

        faceLiftControl.setPartAlpha(faceLiftPart.getARFaceLiftPart(), newAlpha);
        faceLiftControl.commit();
    }

    // 调整部件透明度
    public void adjustPartAlpha(PartPosition position, int alpha) {
        Debug.c(TAG, "adjustPartEffectAlpha()...position=" + position + ",alpha=" + alpha);
        // Before the first applyEffects there is nothing to adjust.
        if (effectList == null) {
            return;
        }
        for (PlistData data : effectList) {
            // Only the first ParamPlistData that matches the position's plist type is changed. The
            // 0–100 alpha becomes a fraction; for example, 60 becomes 0.6.
            if (data.getType() == position.getARPlistDataType()) {
                if (data instanceof ParamPlistData) {
                    ParamPlistData paramData = (ParamPlistData) data;
                    paramData.setAlpha(alpha / 100f);
                    paramData.commit();
                    break;
                }
            }
        }
    }

    // 部件加载完成回调，应用渲染结果
    @Override
    public void onPartApplied(MakeupSelectionState part) {
        // A null result is ignored. On failure the current effects stay, a lost-material toast is
        // shown and the Callback gets onPartReady. On success the part's own face count is used.
        ConcreteConfigParser.ConfigParseResult result = part.getRenderResult();
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            // 处理素材丢失问题
            ToastUtils.show(R.string.v3_beauty_material_lost);
            callback.onPartReady(part);
        } else {
            applyEffects(result.getPlists(), result.getWatermark(), part.getFaceCount());
        }
    }

    // 模型加载完成回调，应用渲染结果
    @Override
    public void onModelApplied(SelectedMaterials model) {
        // Works like onPartApplied for a full model, except that the face count is always 3.
        ThemeMaterialParser.ThemeParseResult result = model.getMatchResult();
        if (result == null) {
            return;
        }
        if (!result.isSuccess()) {
            ToastUtils.show(R.string.v3_beauty_material_lost);
            callback.onModelReady(model);
        } else {
            applyEffects(result.getPlists(), result.getWatermark(), 3);
        }
    }

    public void setCameraEnabled(boolean enabled) {
        // The flag is passed straight on as the controller's mirroring switch.
        cameraKitController.setMirrored(enabled);
    }

    // 设置去痘去痣
    public void setAutoRemoveSpots(boolean autoRemoveSpots, boolean midBrowProtect) {
        Debug.c(TAG, "setAutoRemoveSpots() called with: autoRemoveSpots = [" + autoRemoveSpots + "], midBrowProtect = [" + midBrowProtect + "]");

        // Unlike face-lift alphas, a call made before applyEffects resolves this control is not
        // remembered.
        if (removeSpotsControl == null) {
            Debug.e(TAG, "setAutoRemoveSpots,RemoveSpots control object unavailable!");
            return;
        }

        // The kernel has one switch for spot removal; brow protection has no control of its own.
        removeSpotsControl.setChecked(autoRemoveSpots);
        removeSpotsControl.commit();
    }

    // 获取编辑管理器
    public AREditManager getFaceDetector() {
        return cameraKitController.getEditor();
    }

    // 设置当前部件
    public void setPart(MakeupSelectionState part) {
        // currentPart is assigned before updateCurrentPart. faceLiftApplied is cleared only when
        // the selection really changed, which lets the next editor update report it. While the
        // Callback reports rendering, nothing is loaded. Otherwise a valid part is rendered in the
        // background, and an invalid one falls back to defaults with face count 3.
        currentPart = part;
        updateCurrentPart(part);
        if (needsRefresh) {
            faceLiftApplied = false;
        }
        if (callback.isRendering()) {
            return;
        }
        if (isPartValid(part)) {
            faceDetectorHelper.loadPart(part);
        } else {
            applyEffects(null, null, 3);
        }
    }

    // 设置当前模特
    public void setModel(SelectedMaterials model) {
        // Records the model even while rendering, but loads it only when not rendering. A model
        // without materials resets to default effects.
        currentModel = model;
        if (callback.isRendering()) {
            return;
        }
        if (isModelReady(model)) {
            faceDetectorHelper.loadModel(model);
        } else {
            applyEffects(null, null, 3);
        }
    }

    // 设置高阶滤镜
    public void enableInnerFilter(boolean enable) {
        Debug.c(TAG, "enableInnerFilter() called with: enable = [" + enable + "]");
        // Remembered so applyEffects can reapply it to a new list; only MakeupPlistData entries
        // are toggled.
        innerFilterEnabled = enable;

        if (ListUtils.isEmpty(effectList)) {
            return;
        }

        for (PlistData data : effectList) {
            if (data instanceof MakeupPlistData) {
                ((MakeupPlistData) data).setVisible(enable);
                data.commit();
            }
        }
    }

    // 尝试渲染手调美容效果
    public void tryRenderFaceLift() {
        Debug.c(TAG, "tryRenderFaceLift()...");
        // Applies default effects plus the face-lift and spot controls, which replaces any part or
        // model effects on screen. It is skipped while rendering.
        if (callback.isRendering()) {
            return;
        }
        applyEffects(null, null, 3);
    }

    // 刷新部件效果
    public void refreshPart(MakeupSelectionState part) {
        // Reapplies an already computed render result with no background render and no isRendering
        // check. An invalid part or a missing result falls back to defaults.
        currentPart = part;
        if (isPartValid(part)) {
            ConcreteConfigParser.ConfigParseResult result = part.getRenderResult();
            if (result != null) {
                applyEffects(result.getPlists(), result.getWatermark(), part.getFaceCount());
                return;
            }
        }
        applyEffects(null, null, 3);
    }

    /**
       *
         * 刷新模特效果
       *
       */
    public void refreshModel(SelectedMaterials model) {
        // Works like refreshPart, using the model's match result and face count 3.
        currentModel = model;
        if (isModelReady(model)) {
            ThemeMaterialParser.ThemeParseResult result = model.getMatchResult();
            if (result != null) {
                applyEffects(result.getPlists(), result.getWatermark(), 3);
                return;
            }
        }
        applyEffects(null, null, 3);
    }

    public ARWatermark getWatermark() {
        return watermark;
    }

    public Context getContext() {
        // Null after release().
        return activity;
    }

    // 外部回调处理接口
    public interface Callback {

        void onRenderReady();

        void onPartReady(MakeupSelectionState part);

        /**
         * needsRetouch carries the needsRefresh value computed by the last setPart.
         */
        void onPartChanged(MakeupSelectionState part, boolean needsRetouch);

        void onModelReady(SelectedMaterials model);

        void onRenderStop();

        /**
         * While this returns true, setPart, setModel and tryRenderFaceLift start no new render.
         */
        boolean isRendering();
    }

    // 销毁相机美妆管理类
    public void release() {
        // Only drops the activity. Editor updates arriving afterwards are ignored, and getContext
        // returns null.
        activity = null;
    }

}
