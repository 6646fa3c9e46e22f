package com.fendavik.makeover.makeupcamera.config;

import com.fendavik.makeover.makeupcamera.setting.CameraSettings;

/**
 * Which camera a camera screen opens with.
 */
public class CameraFacingUtil {

    public static boolean isFrontFacing() {
        return CameraSettings.isFrontFacing();
    }
}
