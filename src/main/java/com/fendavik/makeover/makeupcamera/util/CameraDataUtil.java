package com.fendavik.makeover.makeupcamera.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendavik.makeover.makeup.library.camerakit.capture.PictureCapturer;
import com.fendavik.makeover.makeupcamera.component.CameraRealTimeMakeupManager;
import com.renvozo.library.application.BaseApplication;

/**
 * Camera settings and state kept in SharedPreferences.
 */
public class CameraDataUtil {

    private static final String PREFS_NAME = "camera_data";
    private static final String KEY_PREVIEW_RATIO = "PREVIEW_RATIO";
    private static final String KEY_READY = "CAMERA_READY";

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved preview ratio, full screen when none was saved or the saved name is unknown.
     */
    public static CamProperty.PreviewRatio getPreviewRatio() {
        String name = prefs().getString(KEY_PREVIEW_RATIO, null);
        if (name != null) {
            for (CamProperty.PreviewRatio ratio : CamProperty.PreviewRatio.values()) {
                if (ratio.name().equals(name)) {
                    return ratio;
                }
            }
        }
        return CamProperty.PreviewRatio.FULL_SCREEN;
    }

    public static void setPreviewRatio(CamProperty.PreviewRatio ratio) {
        if (ratio == null) {
            prefs().edit().remove(KEY_PREVIEW_RATIO).apply();
        } else {
            prefs().edit().putString(KEY_PREVIEW_RATIO, ratio.name()).apply();
        }
    }

    /**
     * Marks whether the camera has been set up in this run; startup clears it.
     */
    public static void setReady(boolean ready) {
        prefs().edit().putBoolean(KEY_READY, ready).apply();
    }

    /**
     * Puts the camera settings back to their defaults; the ready state is kept.
     */
    public static void resetSettings() {
        boolean ready = prefs().getBoolean(KEY_READY, false);
        prefs().edit().clear().putBoolean(KEY_READY, ready).apply();
    }

    /**
     * Drops all saved camera data, settings and state alike.
     */
    public static void clearData() {
        prefs().edit().clear().apply();
    }
    private static final String KEY_MAKEUP = "MAKEUP_ENABLED";
    private static final String KEY_SOUND = "SOUND_ENABLED";
    private static final String KEY_TOUCH_TAKE = "TOUCH_TAKE";
    private static final String KEY_AUTO_SAVE = "AUTO_SAVE";
    private static final String KEY_SAVE_ORIGINAL = "SAVE_ORIGINAL";
    private static final String KEY_WATERMARK = "WATERMARK";
    private static final String KEY_HIGH_QUALITY = "HIGH_QUALITY";
    private static final String KEY_COUNTDOWN_SOUND = "COUNTDOWN_SOUND";
    private static final String KEY_FACE_DETECT = "FACE_DETECT";
    private static final String KEY_FILL_LIGHT = "FILL_LIGHT";
    private static final String KEY_BEAUTY_SELECTED = "BEAUTY_SELECTED";
    private static final String KEY_DELAY_MODE = "DELAY_MODE";
    private static final String KEY_FLASH_MODE = "FLASH_MODE";
    private static final String KEY_FACE_LIFT = "FACE_LIFT_";
    private static final String KEY_POUCH = "POUCH";
    private static final String KEY_BRIGHT_EYE = "BRIGHT_EYE";
    private static final String KEY_WHITE_TEETH = "WHITE_TEETH";

    /** Long side of a picture in high quality, and otherwise. */
    private static final int HIGH_QUALITY_SIZE = 1920;
    private static final int NORMAL_QUALITY_SIZE = 1280;

    private static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Real-time makeup on the selfie camera; on by default. */
    public static boolean isMakeupEnabled() {
        return getBoolean(KEY_MAKEUP, true);
    }

    public static void setMakeupEnabled(boolean enabled) {
        putBoolean(KEY_MAKEUP, enabled);
    }

    /** Shutter sound; on by default. */
    public static boolean isSoundEnabled() {
        return getBoolean(KEY_SOUND, true);
    }

    public static void setSoundEnabled(boolean enabled) {
        putBoolean(KEY_SOUND, enabled);
    }

    /** Taking a picture by touching the preview; off by default. */
    public static boolean isTouchTakeEnabled() {
        return getBoolean(KEY_TOUCH_TAKE, false);
    }

    public static void setTouchTakeEnabled(boolean enabled) {
        putBoolean(KEY_TOUCH_TAKE, enabled);
    }

    /** Saving pictures right after taking them instead of opening the share screen; off by default. */
    public static boolean isAutoSaveEnabled() {
        return getBoolean(KEY_AUTO_SAVE, false);
    }

    public static void setAutoSaveEnabled(boolean enabled) {
        putBoolean(KEY_AUTO_SAVE, enabled);
    }

    /** Saving the picture without effects as well; off by default. */
    public static boolean isSaveOriginalPicture() {
        return getBoolean(KEY_SAVE_ORIGINAL, false);
    }

    public static void setSaveOriginalPicture(boolean enabled) {
        putBoolean(KEY_SAVE_ORIGINAL, enabled);
    }

    /** Makeup watermark on pictures and videos; on by default. */
    public static boolean isWatermarkEnabled() {
        return getBoolean(KEY_WATERMARK, true);
    }

    public static void setWatermarkEnabled(boolean enabled) {
        putBoolean(KEY_WATERMARK, enabled);
    }

    /** High-quality pictures; off by default. */
    public static boolean isHighQualityEnabled() {
        return getBoolean(KEY_HIGH_QUALITY, false);
    }

    public static void setHighQualityEnabled(boolean enabled) {
        putBoolean(KEY_HIGH_QUALITY, enabled);
    }

    /** Tick sound during the countdown; on by default. */
    public static boolean isCountdownSoundOn() {
        return getBoolean(KEY_COUNTDOWN_SOUND, true);
    }

    public static void setCountdownSoundOn(boolean on) {
        putBoolean(KEY_COUNTDOWN_SOUND, on);
    }

    /** Face detection hints; on by default. */
    public static boolean isFaceDetectEnabled() {
        return getBoolean(KEY_FACE_DETECT, true);
    }

    public static void setFaceDetectEnabled(boolean enabled) {
        putBoolean(KEY_FACE_DETECT, enabled);
    }

    /** Front fill light; off by default. */
    public static boolean isFillLightOn() {
        return getBoolean(KEY_FILL_LIGHT, false);
    }

    public static void setFillLightOn(boolean on) {
        putBoolean(KEY_FILL_LIGHT, on);
    }

    /** Whether the beauty tab (rather than the filter tab) is open in the beauty panel. */
    public static boolean isBeautySelected() {
        return getBoolean(KEY_BEAUTY_SELECTED, true);
    }

    public static void setBeautySelected(boolean selected) {
        putBoolean(KEY_BEAUTY_SELECTED, selected);
    }

    public static CamProperty.DelayMode getDelayMode() {
        return enumValue(CamProperty.DelayMode.class, prefs().getString(KEY_DELAY_MODE, null), CamProperty.DelayMode.NONE);
    }

    public static void setDelayMode(CamProperty.DelayMode mode) {
        prefs().edit().putString(KEY_DELAY_MODE, mode.name()).apply();
    }

    public static CamProperty.FlashMode getFlashMode() {
        return enumValue(CamProperty.FlashMode.class, prefs().getString(KEY_FLASH_MODE, null), CamProperty.FlashMode.OFF);
    }

    public static void setFlashMode(CamProperty.FlashMode mode) {
        prefs().edit().putString(KEY_FLASH_MODE, mode.name()).apply();
    }

    private static <T extends Enum<T>> T enumValue(Class<T> type, String name, T def) {
        if (name != null) {
            for (T value : type.getEnumConstants()) {
                if (value.name().equals(name)) {
                    return value;
                }
            }
        }
        return def;
    }

    /** The picture size limit for the quality setting. */
    public static PictureCapturer.CaptureConfig getCaptureConfig() {
        return new PictureCapturer.CaptureConfig(isHighQualityEnabled() ? HIGH_QUALITY_SIZE : NORMAL_QUALITY_SIZE);
    }

    /**
     * How the camera calibration picture is taken: best quality, never mirrored, so the picture
     * shows the raw orientation of the device.
     */
    public static com.renvozo.library.camera.MTCamera.PictureRequest getCorrectCameraExtra() {
        com.renvozo.library.camera.MTCamera.PictureRequest request = new com.renvozo.library.camera.MTCamera.PictureRequest();
        request.quality = 100;
        request.mirror = false;
        return request;
    }

    /** The saved level (0 to 100) of a face-lift part, its default when never set. */
    public static int getFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart part) {
        return prefs().getInt(KEY_FACE_LIFT + part.name(), part.getDefaultValue());
    }

    public static void setFaceLiftValue(CameraRealTimeMakeupManager.FaceLiftPart part, int value) {
        prefs().edit().putInt(KEY_FACE_LIFT + part.name(), value).apply();
    }

    /** Eye-pouch removal strength, 0 to 1. */
    public static float getPouchValue() {
        return prefs().getFloat(KEY_POUCH, 0.5f);
    }

    /** Eye brightening strength, 0 to 1. */
    public static float getBrightEyeValue() {
        return prefs().getFloat(KEY_BRIGHT_EYE, 0.5f);
    }

    /** Teeth whitening strength, 0 to 1. */
    public static float getWhiteTeethValue() {
        return prefs().getFloat(KEY_WHITE_TEETH, 0.5f);
    }
}
