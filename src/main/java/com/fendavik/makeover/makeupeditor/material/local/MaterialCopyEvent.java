/*
 * Carries the success flag of one material copy from MaterialCopier to LocalMaterialLoader's
 * EventBus subscriber.
 */
package com.fendavik.makeover.makeupeditor.material.local;

/**
 * <p>
 * 素材copy结果
 */
public class MaterialCopyEvent {

    private boolean success;

    public MaterialCopyEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

}
