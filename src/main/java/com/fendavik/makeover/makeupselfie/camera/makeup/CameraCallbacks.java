/*
 * Listener through which MakeupAsyncLoader reports a background load: onLoadStart before the work,
 * onLoadEnd after it, then onPartApplied or onModelApplied with the loaded item.
 * CameraMakeupController implements it.
 */
package com.fendavik.makeover.makeupselfie.camera.makeup;

import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;

/**
 * 美妆效果状态回调接口
 */
public interface CameraCallbacks {

    interface Listener {
        void onLoadStart();

        void onLoadEnd();

        void onPartApplied(MakeupSelectionState part);

        void onModelApplied(SelectedMaterials model);
    }

}
