package com.fendavik.makeover.makeupselfie.save;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.renvozo.face.ext.MTFaceData;

import java.util.HashMap;

/**
 * Hands a capture of the selfie camera to the save and share steps: the camera settings it was
 * taken with, the makeup on it, and the picture or video itself. clear drops it all.
 */
public class SelfieSaveManager {

    private static final SelfieSaveManager INSTANCE = new SelfieSaveManager();

    @Nullable
    private SaveParams saveParams;
    @Nullable
    private SaveResultData resultData;
    @Nullable
    private SavePhotoData photoData;
    @Nullable
    private SaveRecordData recordData;
    private boolean makeupApplied;

    public static SelfieSaveManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setSaveParams(@Nullable SaveParams saveParams) {
        this.saveParams = saveParams;
    }

    @Nullable
    public synchronized SaveParams getSaveParams() {
        return saveParams;
    }

    public synchronized void setResultData(@Nullable SaveResultData resultData) {
        this.resultData = resultData;
    }

    @Nullable
    public synchronized SaveResultData getResultData() {
        return resultData;
    }

    public synchronized void setPhotoData(@Nullable SavePhotoData photoData) {
        this.photoData = photoData;
    }

    @Nullable
    public synchronized SavePhotoData getPhotoData() {
        return photoData;
    }

    public synchronized void setRecordData(@Nullable SaveRecordData recordData) {
        this.recordData = recordData;
    }

    @Nullable
    public synchronized SaveRecordData getRecordData() {
        return recordData;
    }

    public synchronized void setMakeupApplied(boolean makeupApplied) {
        this.makeupApplied = makeupApplied;
    }

    public synchronized boolean isMakeupApplied() {
        return makeupApplied;
    }

    /**
     * Face data of the photo, null for videos or when no face was found.
     */
    @Nullable
    public synchronized MTFaceData getFaceData() {
        return saveParams != null ? saveParams.faceData : null;
    }

    /**
     * Strength of the theme makeup on the capture, -1 without a theme makeup.
     */
    public synchronized int getMakeupAlpha() {
        if (resultData == null || resultData.themeConcrete == null) {
            return -1;
        }
        return resultData.themeConcrete.getAlphaForRealTimeMakeup();
    }

    public synchronized void clear() {
        saveParams = null;
        resultData = null;
        photoData = null;
        recordData = null;
        makeupApplied = false;
    }

    /**
     * Camera settings of a capture.
     */
    public static class SaveParams {
        private String cameraFacing;
        private boolean makeupEnabled;
        private boolean isPhoto;
        private int[] faceLiftValues;
        @Nullable
        private MakeupFilter filterConfig;
        @Nullable
        private MTFaceData faceData;

        public void setCameraFacing(String cameraFacing) {
            this.cameraFacing = cameraFacing;
        }

        public String getCameraFacing() {
            return cameraFacing;
        }

        public void setMakeupEnabled(boolean makeupEnabled) {
            this.makeupEnabled = makeupEnabled;
        }

        public boolean isMakeupEnabled() {
            return makeupEnabled;
        }

        public void setIsPhoto(boolean isPhoto) {
            this.isPhoto = isPhoto;
        }

        public boolean isPhoto() {
            return isPhoto;
        }

        public void setFaceLiftValues(int[] faceLiftValues) {
            this.faceLiftValues = faceLiftValues;
        }

        public int[] getFaceLiftValues() {
            return faceLiftValues;
        }

        public void setFilterConfig(@Nullable MakeupFilter filterConfig) {
            this.filterConfig = filterConfig;
        }

        @Nullable
        public MakeupFilter getFilterConfig() {
            return filterConfig;
        }

        public void setFaceData(@Nullable MTFaceData faceData) {
            this.faceData = faceData;
        }
    }

    /**
     * The makeup on a capture: a theme makeup, or the part materials, colours and mouth type of a
     * custom makeup.
     */
    public static class SaveResultData {
        @Nullable
        private ThemeMakeupConcrete themeConcrete;
        private boolean favorite;
        @Nullable
        private HashMap<PartPosition, Long> materialIds;
        @Nullable
        private HashMap<PartPosition, String> colorMap;
        @Nullable
        private MouthType mouthType;

        public void setThemeConcrete(@Nullable ThemeMakeupConcrete themeConcrete) {
            this.themeConcrete = themeConcrete;
        }

        @Nullable
        public ThemeMakeupConcrete getThemeConcrete() {
            return themeConcrete;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setMaterialIds(@Nullable HashMap<PartPosition, Long> materialIds) {
            this.materialIds = materialIds;
        }

        @Nullable
        public HashMap<PartPosition, Long> getMaterialIds() {
            return materialIds;
        }

        public void setColorMap(@Nullable HashMap<PartPosition, String> colorMap) {
            this.colorMap = colorMap;
        }

        @Nullable
        public HashMap<PartPosition, String> getColorMap() {
            return colorMap;
        }

        public void setMouthType(@Nullable MouthType mouthType) {
            this.mouthType = mouthType;
        }

        @Nullable
        public MouthType getMouthType() {
            return mouthType;
        }
    }

    /**
     * A photo: the picture with effects, the one without, and the beauty levels used.
     */
    public static class SavePhotoData {
        @Nullable
        private Bitmap effectBitmap;
        @Nullable
        private Bitmap originalBitmap;
        private int[] beautyConfig;

        public void setEffectBitmap(@Nullable Bitmap effectBitmap) {
            this.effectBitmap = effectBitmap;
        }

        @Nullable
        public Bitmap getEffectBitmap() {
            return effectBitmap;
        }

        public void setOriginalBitmap(@Nullable Bitmap originalBitmap) {
            this.originalBitmap = originalBitmap;
        }

        @Nullable
        public Bitmap getOriginalBitmap() {
            return originalBitmap;
        }

        public void setBeautyConfig(int[] beautyConfig) {
            this.beautyConfig = beautyConfig;
        }

        public int[] getBeautyConfig() {
            return beautyConfig;
        }
    }

    /**
     * A video: its file and length in seconds.
     */
    public static class SaveRecordData {
        private String videoPath;
        private int duration;

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }
    }
}
