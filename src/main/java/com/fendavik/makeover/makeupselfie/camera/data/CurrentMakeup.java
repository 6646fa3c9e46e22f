/*
 * Keeps one app-wide record of the makeup the camera has selected: a theme concrete, a custom
 * concrete or a theme material. Each setter stores its item and nulls the other two, so at most
 * one is held at a time, and clear() drops all three. The is...Selected checks match by reference
 * and also require the held item's download state to be FINISH.
 */
package com.fendavik.makeover.makeupselfie.camera.data;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;

public class CurrentMakeup {
    /**
     * Created on the first getInstance call and then kept for the rest of the process.
     */
    private static CurrentMakeup instance;
    private ThemeMakeupConcrete concrete;
    private CustomMakeupConcrete customConcrete;
    private ThemeMakeupMaterial material;

    private CurrentMakeup() {
    }

    public static CurrentMakeup getInstance() {
        if (instance == null) {
            instance = new CurrentMakeup();
        }
        return instance;
    }

    public void setCustomConcrete(CustomMakeupConcrete concrete) {
        this.customConcrete = concrete;
        this.concrete = null;
        this.material = null;
    }

    public void setConcrete(ThemeMakeupConcrete concrete) {
        this.concrete = concrete;
        this.customConcrete = null;
        this.material = null;
    }

    public void setMaterial(ThemeMakeupMaterial material) {
        this.material = material;
        this.customConcrete = null;
        this.concrete = null;
    }

    public void clear() {
        this.material = null;
        this.customConcrete = null;
        this.concrete = null;
    }

    public boolean isCustomConcreteSelected(CustomMakeupConcrete customConcrete) {
        // Uses reference equality, not equals, so a different object with the same data is not
        // selected. The held item also reads as unselected until its download state reaches
        // FINISH.
        return customConcrete != null && this.customConcrete != null && this.customConcrete == customConcrete && DownloadStateHelper.getState(this.customConcrete) == DownloadState.FINISH;
    }

    public boolean isConcreteSelected(ThemeMakeupConcrete concrete) {
        return concrete != null && this.concrete != null && this.concrete == concrete && DownloadStateHelper.getState(this.concrete) == DownloadState.FINISH;
    }

    public boolean isMaterialSelected(ThemeMakeupMaterial material) {
        return material != null && this.material != null && this.material == material && DownloadStateHelper.getState(this.material) == DownloadState.FINISH;
    }
}
