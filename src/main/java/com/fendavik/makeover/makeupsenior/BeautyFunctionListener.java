package com.fendavik.makeover.makeupsenior;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.MaskBean;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager;

import java.util.HashMap;
import java.util.List;

/**
 * What the editor's fragments ask of the photo makeup screen.
 */
public interface BeautyFunctionListener {

    void addMakeup(MakeupResolver makeupResolver);

    /** Renders the queued makeups after the given delay in ms. */
    void applyMakeup(long time);

    void applyFaceLift();

    void onFaceLiftChanged(BeautyFaceLiftManager.FaceLiftPart part, int delta);

    void onAlphaChanged(int progress);

    void onPartAlphaChanged(HashMap<PartPosition, Integer> change);

    void onThemeMaterialsLoaded(int action, List<ThemeMakeupMaterial> data);

    void onMakeupBitmapReady(Bitmap makeupBitmap);

    void onMaskDataReady(List<MaskBean> maskData);

    void showThemeAd(@NonNull ThemeMakeupConcrete tmc);

    void hideThemeAd();

    void showTitle(boolean titleAnim, String title, boolean show);

    void showFaceAdjust();

    void closeFaceAdjust(boolean fromAlbum);

    void showFaceSelect();

    void showLoading(boolean canPress, long delay);

    void onRestoreMakeup();

    void onClearMakeup();

    void onEffectStart();

    void onEffectFinish();

    void refreshAdjustBitmap();

    void loadHairMask();
}
