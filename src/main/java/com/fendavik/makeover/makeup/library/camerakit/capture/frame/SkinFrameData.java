/*
 * Holds a mutable list of per-face items; getItems returns that same list, so a producer fills the
 * frame by adding to it, and each item only wraps one skin data object.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture.frame;

import com.renvozo.core.skin.MTSkinData;

import java.util.ArrayList;
import java.util.List;

/**
 * Skin analysis of one frame, one item per analysed face.
 */
public class SkinFrameData {

    private final List<SkinFrameItem> items = new ArrayList<>();

    public List<SkinFrameItem> getItems() {
        return items;
    }

    public static class SkinFrameItem {
        private final MTSkinData skinData;

        public SkinFrameItem(MTSkinData skinData) {
            this.skinData = skinData;
        }

        public MTSkinData getSkinData() {
            return skinData;
        }
    }
}
