package com.fendavik.makeover.makeupsenior.model;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.subtype.ARFaceLiftPart;
import com.fendavik.makeover.makeupsenior.R;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The beauty sliders of the photo editor (skin smoothing, whitening and the face-lift parts), kept
 * per face: a photo with several faces has one set of values for each.
 */
public class BeautyFaceLiftManager {

    /**
     * A beauty part. Two-way parts are neutral at 50 and change the face in either direction.
     */
    public enum FaceLiftPart {
        SMOOTH(null, false, 60, "磨皮", R.string.senior_beauty_smooth),
        WHITEN(null, false, 40, "美白", R.string.senior_beauty_whiten),
        BIG_EYE(ARFaceLiftPart.BIG_EYE, false, 0, "大眼", R.string.senior_beauty_big_eye),
        THIN_FACE(ARFaceLiftPart.THIN_FACE, false, 0, "瘦脸", R.string.senior_beauty_thin_face),
        CHIN(ARFaceLiftPart.CHIN, true, 50, "下巴", R.string.senior_beauty_chin),
        NOSE(ARFaceLiftPart.NOSE, false, 0, "瘦鼻", R.string.senior_beauty_nose),
        MOUTH(ARFaceLiftPart.MOUTH, true, 50, "嘴型", R.string.senior_beauty_mouth),
        EYE_DISTANCE(ARFaceLiftPart.EYE_DISTANCE, true, 50, "眼距", R.string.senior_beauty_eye_distance),
        SMALL_FACE(ARFaceLiftPart.SMALL_FACE, false, 0, "小脸", R.string.senior_beauty_small_face),
        NARROW_FACE(ARFaceLiftPart.NARROW_FACE, false, 0, "窄脸", R.string.senior_beauty_narrow_face),
        HAIR_LINE(ARFaceLiftPart.FOREHEAD, true, 50, "发际线", R.string.senior_beauty_hair_line);

        @Nullable
        private final ARFaceLiftPart arFaceLiftPart;
        private final boolean twoWayAdjust;
        private final int defaultValue;
        private final String statisticsValue;
        private final int titleRes;

        FaceLiftPart(@Nullable ARFaceLiftPart arFaceLiftPart, boolean twoWayAdjust, int defaultValue,
                     String statisticsValue, int titleRes) {
            this.arFaceLiftPart = arFaceLiftPart;
            this.twoWayAdjust = twoWayAdjust;
            this.defaultValue = defaultValue;
            this.statisticsValue = statisticsValue;
            this.titleRes = titleRes;
        }

        /** The part's name on screen. */
        public int getTitleRes() {
            return titleRes;
        }

        @Nullable
        public ARFaceLiftPart getARFaceLiftPart() {
            return arFaceLiftPart;
        }

        public boolean isTwoWayAdjust() {
            return twoWayAdjust;
        }

        public String getStatisticsValue() {
            return statisticsValue;
        }
    }

    /**
     * The slider values of one face, for the save statistics.
     */
    public static class FaceLiftData {
        private final EnumMap<FaceLiftPart, Integer> values = new EnumMap<>(FaceLiftPart.class);

        public ConcurrentHashMap<String, String> getStatisticsParams() {
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            for (Map.Entry<FaceLiftPart, Integer> entry : values.entrySet()) {
                params.put(entry.getKey().getStatisticsValue(), String.valueOf(entry.getValue()));
            }
            return params.isEmpty() ? null : params;
        }
    }

    /** Part id of the face-lift panel in the part switch list. */
    private static final int FACE_LIFT_PART_ID = -2;

    private static final BeautyFaceLiftManager INSTANCE = new BeautyFaceLiftManager();

    private final HashMap<Integer, FaceLiftData> faces = new HashMap<>();
    private final EnumMap<FaceLiftPart, Integer> percents = new EnumMap<>(FaceLiftPart.class);
    private int faceIndex = 0;
    private boolean singleFace = true;
    private FaceLiftPart currentPart = FaceLiftPart.SMOOTH;

    public static BeautyFaceLiftManager getInstance() {
        return INSTANCE;
    }

    private synchronized FaceLiftData currentFace() {
        // A single-face photo keeps its values under face 0.
        int key = singleFace ? 0 : faceIndex;
        FaceLiftData data = faces.get(key);
        if (data == null) {
            data = new FaceLiftData();
            faces.put(key, data);
        }
        return data;
    }

    public int getDefaultValue(FaceLiftPart part) {
        return part.defaultValue;
    }

    /** The value set for the current face, or -1. */
    public synchronized int getSavedValue(FaceLiftPart part) {
        Integer value = currentFace().values.get(part);
        return value == null ? -1 : value;
    }

    /** The value for the current face: the one set, else the default. */
    public int getValue(FaceLiftPart part) {
        int value = getSavedValue(part);
        return value == -1 ? getDefaultValue(part) : value;
    }

    public synchronized void setValue(FaceLiftPart part, int value) {
        currentFace().values.put(part, value);
    }

    /** The slider position of a part, 0..100; the value until one was set. */
    public synchronized int getPercent(FaceLiftPart part) {
        Integer percent = percents.get(part);
        return percent == null ? getValue(part) : percent;
    }

    public synchronized void setPercent(FaceLiftPart part, int percent) {
        percents.put(part, percent);
    }

    /** The slider of the current part moved. */
    public synchronized void setProgress(int progress) {
        percents.put(currentPart, progress);
        setValue(currentPart, progress);
    }

    /** Takes a skin slider position as the current part's value. */
    public void applySkinPercent(int percent) {
        setValue(currentPart, Math.max(0, Math.min(100, percent)));
    }

    public synchronized void setCurrentPart(FaceLiftPart part) {
        currentPart = part;
    }

    public FaceLiftPart getCurrentPart() {
        return currentPart;
    }

    public int getCurrentPartId() {
        return FACE_LIFT_PART_ID;
    }

    public synchronized void setSingleFace(boolean singleFace) {
        this.singleFace = singleFace;
    }

    public synchronized void updateFace(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    public synchronized void reset(int faceIndex) {
        faces.remove(faceIndex);
    }

    public synchronized HashMap<String, FaceLiftData> getStatisticsData() {
        HashMap<String, FaceLiftData> data = new HashMap<>();
        for (Map.Entry<Integer, FaceLiftData> entry : faces.entrySet()) {
            data.put("face_" + entry.getKey(), entry.getValue());
        }
        return data;
    }

    public synchronized void clear() {
        faces.clear();
        percents.clear();
        faceIndex = 0;
        singleFace = true;
        currentPart = FaceLiftPart.SMOOTH;
    }
}
