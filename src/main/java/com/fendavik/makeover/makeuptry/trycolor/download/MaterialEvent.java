/*
 * Wraps the material whose download state changed so it can be posted on EventBus; the event holds
 * the same mutable instance that the downloader keeps updating.
 */
package com.fendavik.makeover.makeuptry.trycolor.download;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;

/**
 * Function: 试色材料操作相关事件
 */

public class MaterialEvent {

    private TryColorMaterial material;

    public MaterialEvent(TryColorMaterial m) {
        material = m;
    }

    public TryColorMaterial getMaterial() {
        return material;
    }
}
