package com.fendavik.makeover.makeup.library.camerakit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

/**
 * What the camera opens with: facing, preview and picture sizes, flash and torch mode. The camera
 * asks for these each time it opens, so changes apply at the next open or switch.
 */
public class CameraSession extends MTCamera.CameraDelegate {

    private String facing;
    private CameraSizeConfig sizeConfig;
    private String flashMode = "off";
    private String torchMode = "off";
    @Nullable
    private CameraSessionListener listener;

    public CameraSession(@NonNull String facing, @NonNull CameraSizeConfig sizeConfig) {
        this.facing = facing;
        this.sizeConfig = sizeConfig;
    }

    public void setListener(@Nullable CameraSessionListener listener) {
        this.listener = listener;
    }

    public void setFacing(String facing) {
        this.facing = facing;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setTorchMode(String torchMode) {
        this.torchMode = torchMode;
    }

    public String getTorchMode() {
        return torchMode;
    }

    public void setSizeConfig(@NonNull CameraSizeConfig sizeConfig) {
        this.sizeConfig = sizeConfig;
    }

    @Override
    public String getFacing() {
        return facing;
    }

    @Override
    public MTCamera.CameraSize getPictureSize(MTCamera.CameraInfo info) {
        return sizeConfig.getPictureSize();
    }

    /**
     * The preview size; the listener hears of it so the render scale can follow.
     */
    @Override
    public MTCamera.CameraSize getPreviewSize(MTCamera.CameraInfo info) {
        MTCamera.CameraSize size = sizeConfig.getPreviewSize();
        if (listener != null) {
            listener.onPreviewSizeSelected(size);
        }
        return size;
    }

    @Override
    public MTCamera.AspectRatio getAspectRatio() {
        return sizeConfig.getAspectRatio();
    }

    public interface CameraSessionListener {
        void onPreviewSizeSelected(@Nullable MTCamera.Size frameSize);
    }

    /**
     * Wanted preview and picture sizes for one aspect ratio. The tolerance is how far, in per mille
     * of the ratio, a device size may differ and still count as that ratio.
     */
    public static class CameraSizeConfig {
        private final MTCamera.AspectRatio aspectRatio;
        private final MTCamera.CameraSize previewSize;
        private final MTCamera.CameraSize pictureSize;
        private final int previewSizeTolerance;
        private final int pictureSizeTolerance;

        private CameraSizeConfig(Builder builder) {
            this.aspectRatio = builder.aspectRatio;
            this.previewSize = builder.previewSize;
            this.pictureSize = builder.pictureSize;
            this.previewSizeTolerance = builder.previewSizeTolerance;
            this.pictureSizeTolerance = builder.pictureSizeTolerance;
        }

        public MTCamera.AspectRatio getAspectRatio() {
            return aspectRatio;
        }

        public MTCamera.CameraSize getPreviewSize() {
            return previewSize;
        }

        public MTCamera.CameraSize getPictureSize() {
            return pictureSize;
        }

        public int getPreviewSizeTolerance() {
            return previewSizeTolerance;
        }

        public int getPictureSizeTolerance() {
            return pictureSizeTolerance;
        }

        public static class Builder {
            private final MTCamera.AspectRatio aspectRatio;
            private MTCamera.CameraSize previewSize;
            private MTCamera.CameraSize pictureSize;
            private int previewSizeTolerance;
            private int pictureSizeTolerance;

            public Builder(@NonNull MTCamera.AspectRatio aspectRatio) {
                this.aspectRatio = aspectRatio;
                // Without explicit sizes, a 720 px wide preview and a 1440 px wide picture of the
                // ratio are asked for.
                this.previewSize = new MTCamera.CameraSize(720, 720 * aspectRatio.height / aspectRatio.width);
                this.pictureSize = new MTCamera.CameraSize(1440, 1440 * aspectRatio.height / aspectRatio.width);
            }

            public Builder setPreviewSize(MTCamera.CameraSize size) {
                this.previewSize = size;
                return this;
            }

            public Builder setPictureSize(MTCamera.CameraSize size) {
                this.pictureSize = size;
                return this;
            }

            public Builder setPreviewSizeTolerance(int tolerance) {
                this.previewSizeTolerance = tolerance;
                return this;
            }

            public Builder setPictureSizeTolerance(int tolerance) {
                this.pictureSizeTolerance = tolerance;
                return this;
            }

            public CameraSizeConfig build() {
                return new CameraSizeConfig(this);
            }
        }
    }
}
