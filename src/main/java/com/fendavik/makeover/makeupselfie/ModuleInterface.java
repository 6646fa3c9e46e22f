/*
 * Exposes the selfie module's camera entry points as static methods marked with ExportedMethod,
 * each delegating in one line to SelfieCameraActivity, HardwareSwitchManager or
 * OperatingCameraActivity.
 */
package com.fendavik.makeover.makeupselfie;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.makeover.makeupselfie.camera.ar.hardware.HardwareSwitchManager;
import com.fendavik.makeover.makeupselfie.operating.OperatingCameraActivity;
import com.fendavik.modular.annotation.ExportedMethod;

public class ModuleInterface {

    @ExportedMethod
    public static Class getSelfCameraActCls() {
        return SelfieCameraActivity.class;
    }

    @ExportedMethod
    public static Intent getSelfieCameraIntent(Activity activity, CameraExtra cameraExtra) {
        // The returned intent carries the CameraExtra and the CLEAR_TOP and SINGLE_TOP flags set
        // by createIntent.
        return SelfieCameraActivity.createIntent(activity, cameraExtra);
    }

    @ExportedMethod
    public static void initDeviceAdapt() {
        HardwareSwitchManager.initSwitchHardware();
    }

    @ExportedMethod
    public static void startSelfieCamera(Activity activity, CameraExtra cameraExtra) {
        // Starts the camera without expecting a result, since SelfieCameraActivity passes request
        // code -1.
        SelfieCameraActivity.startSelfieCamera(activity, cameraExtra);
    }

    @ExportedMethod
    public static void starOperatingCamera(Activity activity, H5Param cameraUI, int requestCode) {
        OperatingCameraActivity.start(activity, cameraUI, requestCode);
    }
}
