/*
 * Lists the camera's makeup categories in display-declaration order. Each category carries a part
 * position, an optional secondary option group, a name resource and a statistics label. Each
 * constant also holds mutable per-category state: its material list, selected material, concrete
 * list and selected concrete. Because enum constants are single instances, that state is shared
 * app-wide. The initial selections are read from MakeupMaterialManager and ConcreteSelection
 * singletons when the enum class initializes, so both must be usable by then.
 */
package com.fendavik.makeover.makeupselfie.camera.material.model;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.ConcreteSelection;
import com.fendavik.makeover.makeupselfie.camera.material.MakeupMaterialManager;

import java.util.List;

public enum  SelfiePart {
    /**
     * Uses PartPosition.UNKNOWN and a null statistics name, so getByPartPosition(UNKNOWN) returns
     * this constant.
     */
    CUSTOM_CONCRETE(PartPosition.UNKNOWN, R.string.selfie_makeup_custom_makeup, null),
    MOUTH(PartPosition.MOUTH, SelfieAdditionalPart.MOUTH_TYPE, R.string.senior_tv_gloss, "唇彩"),
    BlUSHER_COLOR(PartPosition.BLUSHER_COLOR, SelfieAdditionalPart.BLUSHER, R.string.senior_tv_blusher, "腮红"),
    EYEBROW(PartPosition.EYE_BROW, SelfieAdditionalPart.EYE_BROW_COLOR, R.string.senior_tv_eyebrow, "眉毛"),
    HAIR(PartPosition.HAIR, R.string.beauty_senior_part_hair_color, "染发"),
    EYE(PartPosition.EYE_SHADOW, R.string.senior_tv_eyeshadow, "眼影"),
    EYELASH(PartPosition.EYE_LASH, SelfieAdditionalPart.EYE_LASH_COLOR, R.string.senior_tv_eyelash, "睫毛"),
    EYE_LINE(PartPosition.EYE_LINER, SelfieAdditionalPart.EYE_LINER_COLOR, R.string.senior_tv_eyeline, "眼线"),
    EYE_PUPIL(PartPosition.EYE_PUPIL, R.string.senior_tv_lenses, "美瞳"),
    GLASSES(PartPosition.EYE_DECORATE, R.string.ar_category_name_glasses, "眼镜"),
    HEADWEAR(PartPosition.HEADWEAR, R.string.ar_category_name_headwear, "头饰"),
    EARRING(PartPosition.EARDROP, R.string.ar_category_name_earring, "耳环");

    private PartPosition mPartPosition;
    private SelfieAdditionalPart mAdditionalPart;
    private int mNameStringRes;
    /**
     * Evaluated once per constant at class initialization, so every category starts on the same
     * empty selection object.
     */
    private ThemeMakeupMaterial mSelectedMaterial = MakeupMaterialManager.getInstance().getEmptyMaterialSelection();
    private CustomMakeupConcrete mSelectedConcrete = ConcreteSelection.getInstance().getNoneConcrete();
    private List<ThemeMakeupMaterial>mMaterialList;
    private String mStatisticsName;
    private List<CustomMakeupConcrete> mConcreteList;

    /**
     * Used by categories without a secondary option group; it passes a null additional part.
     */
    SelfiePart(PartPosition partPosition, int nameStringRes, String statisticsName) {
        this(partPosition, null, nameStringRes, statisticsName);
    }

    SelfiePart(PartPosition partPosition, SelfieAdditionalPart additionalPart, int nameStringRes, String statisticsName) {
        mPartPosition = partPosition;
        mAdditionalPart = additionalPart;
        mNameStringRes = nameStringRes;
        mStatisticsName = statisticsName;
    }

    /**
     * Returns the first constant whose additional part matches. A null argument therefore returns
     * CUSTOM_CONCRETE, the first constant with no additional part.
     */
    @Nullable public static SelfiePart getByAdditionPart(SelfieAdditionalPart additionalPart) {
        for (SelfiePart part : SelfiePart.values()) {
            if (part.getAdditionalPart() == additionalPart) {
                return part;
            }
        }
        return null;
    }

    /**
     * Linear scan in declaration order; returns null when no category uses the position.
     */
    @Nullable public static SelfiePart getByPartPosition(PartPosition partPosition) {
        for (SelfiePart part : SelfiePart.values()) {
            if (part.getPartPosition() == partPosition) {
                return part;
            }
        }
        return null;
    }

    // Whether support alpha
    public boolean supportAlpha() {
        // Exactly four constants return false (CUSTOM_CONCRETE, GLASSES, HEADWEAR, EARRING); every
        // other category falls through to true.
        switch (this) {
            case CUSTOM_CONCRETE:
            case GLASSES:
            case HEADWEAR:
            case EARRING:
                return false;
        }
        return true;
    }

    public boolean containsAdditionalPart() {
        return mAdditionalPart != null;
    }

    public boolean containsUsableSelectedMaterial() {
        // All three conditions must hold: the list is loaded, it contains the selection by equals,
        // and the download state is FINISH. A selection left over from an older list or still
        // downloading yields false.
        return mMaterialList != null && mMaterialList.contains(mSelectedMaterial) && DownloadStateHelper.getState(mSelectedMaterial) == DownloadState.FINISH;
    }

    public SelfieAdditionalPart getAdditionalPart() {
        return mAdditionalPart;
    }

    public List<CustomMakeupConcrete> getConcreteList() {
        return mConcreteList;
    }

    /**
     * Stays null until setMaterialList is called.
     */
    @Nullable public List<ThemeMakeupMaterial> getMaterialList() {
        return mMaterialList;
    }

    @StringRes
    public int getNameStringRes() {
        return mNameStringRes;
    }

    public PartPosition getPartPosition() {
        return mPartPosition;
    }

    public CustomMakeupConcrete getSelectedConcrete() {
        return mSelectedConcrete;
    }

    public ThemeMakeupMaterial getSelectedMaterial() {
        return mSelectedMaterial;
    }

    public String getStatisticsName() {
        return mStatisticsName;
    }

    public void setConcreteList(List<CustomMakeupConcrete> concreteList) {
        mConcreteList = concreteList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setMaterialList(List<ThemeMakeupMaterial> materialList) {
        mMaterialList = materialList;
    }

    public void setSelectedConcrete(CustomMakeupConcrete selectedConcrete) {
        mSelectedConcrete = selectedConcrete;
    }

    public void setSelectedMaterial(ThemeMakeupMaterial selectedMaterial) {
        mSelectedMaterial = selectedMaterial;
    }
}
