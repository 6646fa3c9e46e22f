/*
 * Carries one theme makeup material as the EventBus payload that MaterialDownloadTask posts
 * whenever that material's state or progress changes.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;

/**
 * 素材下载事件
 */
public class MaterialDownloadEvent {

    public MaterialDownloadEvent(ThemeMakeupMaterial material) {
        this.material = material;
    }

    private ThemeMakeupMaterial material;

    public ThemeMakeupMaterial getMaterial() {
        return material;
    }

}
