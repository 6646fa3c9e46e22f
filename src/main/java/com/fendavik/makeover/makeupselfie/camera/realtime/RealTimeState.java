package com.fendavik.makeover.makeupselfie.camera.realtime;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfieAdditionalPart;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The real-time makeup now on the camera: the theme makeup applied, or for custom makeup the
 * saved look, part and extra-part materials, mouth type and per-part strengths the user picked.
 */
public class RealTimeState {

    @Nullable
    private ThemeMakeupConcrete concrete;
    @Nullable
    private CustomMakeupConcrete customConcrete;
    @Nullable
    private MouthType mouthType;
    private final Map<SelfiePart, ThemeMakeupMaterial> materials = new HashMap<>();
    private final Map<SelfieAdditionalPart, ThemeMakeupMaterial> additionalMaterials = new HashMap<>();
    private final EnumMap<PartPosition, Integer> alphas = new EnumMap<>(PartPosition.class);

    /**
     * A theme makeup was applied.
     */
    public void update(@Nullable ThemeMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    @Nullable
    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    /**
     * A saved custom look was applied; what was picked before it no longer counts.
     */
    public void recordConcrete(@Nullable CustomMakeupConcrete customConcrete) {
        this.customConcrete = customConcrete;
        materials.clear();
        additionalMaterials.clear();
        alphas.clear();
    }

    @Nullable
    public CustomMakeupConcrete getCustomConcrete() {
        return customConcrete;
    }

    public void recordMouthType(@Nullable MouthType mouthType) {
        this.mouthType = mouthType;
    }

    @Nullable
    public MouthType getMouthType() {
        return mouthType;
    }

    /**
     * A material was picked for a part; the saved look no longer matches.
     */
    public void recordMaterial(SelfiePart part, @Nullable ThemeMakeupMaterial material) {
        customConcrete = null;
        if (material == null) {
            materials.remove(part);
        } else {
            materials.put(part, material);
        }
    }

    @Nullable
    public ThemeMakeupMaterial getMaterial(SelfiePart part) {
        return materials.get(part);
    }

    public void recordAdditionalMaterial(SelfieAdditionalPart part, @Nullable ThemeMakeupMaterial material) {
        if (material == null) {
            additionalMaterials.remove(part);
        } else {
            additionalMaterials.put(part, material);
        }
    }

    @Nullable
    public ThemeMakeupMaterial getAdditionalMaterial(SelfieAdditionalPart part) {
        return additionalMaterials.get(part);
    }

    public void recordAlpha(PartPosition position, int alpha) {
        alphas.put(position, alpha);
    }

    /**
     * The strength the user set for a part, -1 when unchanged.
     */
    public int getAlpha(PartPosition position) {
        Integer alpha = alphas.get(position);
        return alpha == null ? -1 : alpha;
    }
}
