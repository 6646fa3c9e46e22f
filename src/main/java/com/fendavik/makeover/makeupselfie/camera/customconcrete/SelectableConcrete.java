/*
 * Wraps a custom concrete with a mutable checked flag, which the manager grid uses to mark items
 * for deletion; the flag starts false.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;

/**
 * 可选中的concrete
 */
public class SelectableConcrete {
    private CustomMakeupConcrete concrete;
    private boolean selected;

    public SelectableConcrete(CustomMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public CustomMakeupConcrete getConcrete() {
        return concrete;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
