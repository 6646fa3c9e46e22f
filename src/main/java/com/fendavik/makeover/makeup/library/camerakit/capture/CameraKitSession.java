package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.renvozo.library.camera.MTCamera;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Checks that the camera makeup kit can run: the unpacked makeup materials it renders from must be
 * on the device. Building one throws FileNotFoundException when they are not.
 */
public class CameraKitSession {

    private static final String MATERIAL_FOLDER = "MakeUpMaterial";

    private final int faceIndex;
    private final int maxFaceCount;

    public CameraKitSession(@NonNull MTCamera.Builder cameraSetup, @NonNull Context context, int faceIndex, int maxFaceCount) throws FileNotFoundException {
        File materials = new File(StoragePaths.MATERIAL_DIR, MATERIAL_FOLDER);
        if (!materials.isDirectory()) {
            throw new FileNotFoundException(materials.getPath());
        }
        this.faceIndex = faceIndex;
        this.maxFaceCount = maxFaceCount;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public int getMaxFaceCount() {
        return maxFaceCount;
    }
}
