package com.fendavik.makeover.makeupeditor.face;

import android.graphics.RectF;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.PointBean;
import com.renvozo.face.ext.MTFaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Face data of the picture being edited: the detection result, the faces still in use (a face
 * can be removed), the selected face and the edited face points of each face.
 */
public class FaceDataManager {

    private MTFaceData faceData;
    private final List<RectF> faceRects = new ArrayList<>();
    private final List<HashMap<String, PointBean>> pointMaps = new ArrayList<>();
    private int faceIndex;

    private FaceDataManager() {
    }

    private static final class Holder {
        private static final FaceDataManager INSTANCE = new FaceDataManager();
    }

    public static FaceDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keeps the detection result; refreshFaces rebuilds the face list from it.
     */
    public synchronized void setFaceData(MTFaceData faceData) {
        this.faceData = faceData;
    }

    @Nullable
    public synchronized MTFaceData getFaceData() {
        return faceData;
    }

    /**
     * Rebuilds the faces from the detection result, with empty point maps, and selects face 0.
     */
    public synchronized void refreshFaces() {
        faceRects.clear();
        pointMaps.clear();
        if (faceData != null) {
            int count = faceData.getFaceCounts();
            List<RectF> rects = faceData.getFaceRects();
            for (int i = 0; i < count; i++) {
                faceRects.add(rects != null && i < rects.size() ? new RectF(rects.get(i)) : new RectF());
                pointMaps.add(new HashMap<String, PointBean>());
            }
        }
        faceIndex = 0;
    }

    /**
     * Forgets the faces and points; the detection result stays until setFaceData.
     */
    public synchronized void clear() {
        faceRects.clear();
        pointMaps.clear();
        faceIndex = 0;
    }

    public synchronized int getFaceCount() {
        return faceRects.size();
    }

    /**
     * The face rectangle as "left,top,right,bottom"; empty for an unknown face.
     */
    public synchronized String getPosition(int index) {
        if (index < 0 || index >= faceRects.size()) {
            return "";
        }
        RectF rect = faceRects.get(index);
        return rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
    }

    /**
     * 1 while at most one face is in use, 2 with several faces.
     */
    public synchronized int getMode() {
        return faceRects.size() > 1 ? 2 : 1;
    }

    public synchronized void setSelectedFace(int index) {
        if (index >= 0 && index < faceRects.size()) {
            faceIndex = index;
        }
    }

    public synchronized int getFaceIndex() {
        return faceIndex;
    }

    @Nullable
    public synchronized RectF getFaceRect(int index) {
        return index >= 0 && index < faceRects.size() ? new RectF(faceRects.get(index)) : null;
    }

    /**
     * Removes a face; the selection moves to face 0 when it pointed at or after the removed face.
     */
    public synchronized void removeFace(int index) {
        if (index < 0 || index >= faceRects.size()) {
            return;
        }
        faceRects.remove(index);
        pointMaps.remove(index);
        if (faceIndex >= index) {
            faceIndex = 0;
        }
    }

    /**
     * The edited points of a face, keyed by point name. A face without points gets an empty map,
     * which setPointMap stores back.
     */
    public synchronized HashMap<String, PointBean> getPointMap(int index) {
        if (index >= 0 && index < pointMaps.size()) {
            return pointMaps.get(index);
        }
        return new HashMap<>();
    }

    public synchronized void setPointMap(HashMap<String, PointBean> pointMap, int index) {
        if (index < 0) {
            return;
        }
        while (pointMaps.size() <= index) {
            pointMaps.add(new HashMap<String, PointBean>());
            faceRects.add(new RectF());
        }
        pointMaps.set(index, pointMap == null ? new HashMap<String, PointBean>() : pointMap);
    }
}
