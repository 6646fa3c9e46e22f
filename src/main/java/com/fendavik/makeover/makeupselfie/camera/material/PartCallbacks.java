/*
 * Holds the nested PartListener callback, with a start hook, a hook that receives a list of
 * SelfiePart, and a finish hook.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;

import java.util.List;

public interface PartCallbacks {
    interface PartListener {
        void onStart();

        void onPartsLoaded(List<SelfiePart> parts);

        void onFinish();
    }
}
