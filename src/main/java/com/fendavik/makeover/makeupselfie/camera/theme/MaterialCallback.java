package com.fendavik.makeover.makeupselfie.camera.theme;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

/**
 * What the theme makeup list reports to the panel that holds it.
 */
public interface MaterialCallback {

    /** The manage tab (no makeup list of its own) was tapped. */
    void onSpecialCategoryClick();

    /** A makeup that is not on the device yet started downloading. */
    void onConcreteDownload(ThemeMakeupConcrete concrete);

    /** A makeup was long-pressed, which toggles it as a favourite. */
    void onConcreteLongClick(@NonNull ThemeMakeupConcrete concrete);

    void onCategorySelected(@NonNull ThemeMakeupCategory category);

    /** A makeup was picked and is ready to apply. */
    void onConcreteApply(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete);

    void onMaterialCenterClick();

    void onLoadStarted();

    void onLoadFailed();
}
