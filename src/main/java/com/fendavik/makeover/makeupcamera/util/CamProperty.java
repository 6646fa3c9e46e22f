package com.fendavik.makeover.makeupcamera.util;

import com.fendavik.makeover.makeup.library.camerakit.CameraSession;
import com.renvozo.library.camera.MTCamera;

/**
 * Camera properties the camera screens share.
 */
public class CamProperty {

    /**
     * Aspect ratio of the camera preview, with the sizes the camera is asked for and the largest
     * size the preview is rendered at.
     */
    public enum PreviewRatio {
        FULL_SCREEN(MTCamera.AspectRatios.FULL_SCREEN, new MTCamera.CameraSize(1080, 1920), new MTCamera.CameraSize(1080, 1920), new MTCamera.Size(720, 1280)),
        _4_3(MTCamera.AspectRatios.RATIO_4_3, new MTCamera.CameraSize(960, 1280), new MTCamera.CameraSize(1440, 1920), new MTCamera.Size(720, 960)),
        _1_1(MTCamera.AspectRatios.RATIO_4_3, new MTCamera.CameraSize(960, 1280), new MTCamera.CameraSize(1440, 1920), new MTCamera.Size(720, 960));

        private final MTCamera.AspectRatio aspectRatio;
        private final MTCamera.CameraSize previewSize;
        private final MTCamera.CameraSize pictureSize;
        private final MTCamera.Size maxRenderSize;

        PreviewRatio(MTCamera.AspectRatio aspectRatio, MTCamera.CameraSize previewSize, MTCamera.CameraSize pictureSize, MTCamera.Size maxRenderSize) {
            this.aspectRatio = aspectRatio;
            this.previewSize = previewSize;
            this.pictureSize = pictureSize;
            this.maxRenderSize = maxRenderSize;
        }

        public CameraSession.CameraSizeConfig getCameraSizeConfig() {
            // 1:1 is cropped from the 4:3 frame, so both ask the camera for the same sizes.
            return new CameraSession.CameraSizeConfig.Builder(aspectRatio)
                    .setPreviewSize(previewSize)
                    .setPictureSize(pictureSize)
                    .setPreviewSizeTolerance(50)
                    .setPictureSizeTolerance(50)
                    .build();
        }

        public MTCamera.Size getMaxRenderSize() {
            return maxRenderSize;
        }
    }

    /**
     * Shutter delay. delayedMode is what the countdown takes: 0 none, 1 three seconds, 2 six.
     */
    public enum DelayMode {
        NONE(0),
        DELAY_3S(1),
        DELAY_6S(2);

        public final int delayedMode;

        DelayMode(int delayedMode) {
            this.delayedMode = delayedMode;
        }
    }

    /**
     * Flash mode, with the mode name the camera takes.
     */
    public enum FlashMode {
        OFF("off"),
        AUTO("auto"),
        ON("on");

        public final String sdkFlashMode;

        FlashMode(String sdkFlashMode) {
            this.sdkFlashMode = sdkFlashMode;
        }
    }
}
