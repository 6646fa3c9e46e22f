/* Stand-in for the native facial-feature analyser: classifies brows, eyes, lips, nose, cheeks, chin and face shape from the landmark geometry and the pixels around them. */
package com.fendavik.mtfaceanalysis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks the input, requiring at least 68 landmark points per face, then builds one EnumMap per
 * face with analyse and keeps the array in results for getResults. analyse sorts each item by
 * fixed thresholds. Some thresholds apply to landmark distances scaled by the face box, and others
 * to brightness or red and dark pixel shares sampled by luma and band. getResults returns the
 * stored array only when it holds at least the requested count. Otherwise it returns new maps with
 * every item set to ITEM_UNKNOWNED.
 */
public class MTFaceAnalysis {

    private static final String TAG = "MTFaceAnalysis";

    public enum ORGANS_ITEM {
        ORGANS_ITEM_EYEBROW_TYPE,
        ORGANS_ITEM_EYEBROW_THICK,
        ORGANS_ITEM_EYEBROW_DISTRIBUTED,
        ORGANS_ITEM_EYEBROW_SPACING,
        ORGANS_ITEM_EYE_AREA,
        ORGANS_ITEM_EYE_SPACING,
        ORGANS_ITEM_LIPS_THICKNESS,
        ORGANS_ITEM_LIPPEAK,
        ORGANS_ITEM_NOSEWING,
        ORGANS_ITEM_CHEEK,
        ORGANS_ITEM_CHIN,
        ORGANS_ITEM_FACETYPE
    }

    /** Result codes; the description is the code the server reads. */
    public enum ORGANS_ITEM_RESULT {
        ITEM_UNKNOWNED(""),
        EYEBROW_STRAIGHT("aa01"), EYEBROW_ARCHED("aa02"), EYEBROW_ANGLED("aa03"),
        EYEBROW_THIN("ab01"), EYEBROW_THICK("ab02"),
        EYEBROW_EVEN("ac01"), EYEBROW_SPARSE_TAIL("ac02"),
        EYEBROW_SPACING_NARROW("ad01"), EYEBROW_SPACING_NORMAL("ad02"), EYEBROW_SPACING_WIDE("ad03"),
        EYE_SMALL("ba01"), EYE_NORMAL("ba02"), EYE_BIG("ba03"),
        EYE_SPACING_NARROW("bc01"), EYE_SPACING_NORMAL("bc02"), EYE_SPACING_WIDE("bc03"),
        LIPS_THIN("da01"), LIPS_NORMAL("da02"), LIPS_THICK("da03"),
        LIPPEAK_FLAT("db01"), LIPPEAK_CLEAR("db02"),
        NOSEWING_NARROW("ca01"), NOSEWING_WIDE("ca02"),
        CHEEK_FLAT("ea01"), CHEEK_HIGH("ea02"),
        CHIN_ROUND("fa01"), CHIN_POINTED("fa02"), CHIN_SQUARE("fa03"),
        FACE_ROUND("ga01"), FACE_SQUARE("ga02"), FACE_OVAL("ga03"), FACE_LONG("ga04"), FACE_HEART("ga05");

        private final String description;

        ORGANS_ITEM_RESULT(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private Map<ORGANS_ITEM, ORGANS_ITEM_RESULT>[] results;

    public MTFaceAnalysis(Context context) {
    }

    /**
     * Analyses the given faces (bounds and landmarks in picture pixels). Returns false when the
     * input does not describe the faces.
     */
    @SuppressWarnings("unchecked")
    public boolean analyseFaces(Bitmap bitmap, int faceCount, RectF[] faceBounds, PointF[][] facePoints, int pointCount,
                                HashMap[] attributes) {
        if (bitmap == null || bitmap.isRecycled() || faceCount <= 0 || faceBounds == null || facePoints == null
                || faceBounds.length < faceCount || facePoints.length < faceCount) {
            return false;
        }
        results = new Map[faceCount];
        for (int i = 0; i < faceCount; i++) {
            if (faceBounds[i] == null || facePoints[i] == null || facePoints[i].length < 68) {
                return false;
            }
            results[i] = analyse(bitmap, faceBounds[i], facePoints[i]);
        }
        Log.d(TAG, "analysed " + faceCount + " face(s): " + results[0]);
        return true;
    }

    /**
     * Results of the last analysis, one map per face; empty maps before any analysis.
     */
    @SuppressWarnings("unchecked")
    public Map<ORGANS_ITEM, ORGANS_ITEM_RESULT>[] getResults(int faceCount) {
        if (results != null && results.length >= faceCount) {
            return results;
        }
        Map<ORGANS_ITEM, ORGANS_ITEM_RESULT>[] empty = new Map[Math.max(faceCount, 0)];
        for (int i = 0; i < empty.length; i++) {
            empty[i] = new EnumMap<>(ORGANS_ITEM.class);
            for (ORGANS_ITEM item : ORGANS_ITEM.values()) {
                empty[i].put(item, ORGANS_ITEM_RESULT.ITEM_UNKNOWNED);
            }
        }
        return empty;
    }

    private static Map<ORGANS_ITEM, ORGANS_ITEM_RESULT> analyse(Bitmap bitmap, RectF box, PointF[] p) {
        Map<ORGANS_ITEM, ORGANS_ITEM_RESULT> map = new EnumMap<>(ORGANS_ITEM.class);
        float fw = Math.max(1f, box.width());
        float fh = Math.max(1f, box.height());

        // Brows: arch from the middle point against the ends; thickness from darkness against the forehead.
        float arch = ((p[17].y + p[21].y) / 2f - p[19].y) / fh;
        map.put(ORGANS_ITEM.ORGANS_ITEM_EYEBROW_TYPE, arch > 0.03f ? ORGANS_ITEM_RESULT.EYEBROW_ANGLED
                : arch > 0.01f ? ORGANS_ITEM_RESULT.EYEBROW_ARCHED : ORGANS_ITEM_RESULT.EYEBROW_STRAIGHT);
        float forehead = luma(bitmap, box.centerX(), box.top + fh * 0.15f, fw * 0.1f);
        float browInner = luma(bitmap, p[21].x, p[21].y, fw * 0.03f);
        float browOuter = luma(bitmap, p[17].x, p[17].y, fw * 0.03f);
        map.put(ORGANS_ITEM.ORGANS_ITEM_EYEBROW_THICK, forehead - (browInner + browOuter) / 2f > 45
                ? ORGANS_ITEM_RESULT.EYEBROW_THICK : ORGANS_ITEM_RESULT.EYEBROW_THIN);
        map.put(ORGANS_ITEM.ORGANS_ITEM_EYEBROW_DISTRIBUTED, browOuter - browInner > 15
                ? ORGANS_ITEM_RESULT.EYEBROW_SPARSE_TAIL : ORGANS_ITEM_RESULT.EYEBROW_EVEN);
        float browGap = (p[22].x - p[21].x) / fw;
        map.put(ORGANS_ITEM.ORGANS_ITEM_EYEBROW_SPACING, browGap < 0.12f ? ORGANS_ITEM_RESULT.EYEBROW_SPACING_NARROW
                : browGap > 0.2f ? ORGANS_ITEM_RESULT.EYEBROW_SPACING_WIDE : ORGANS_ITEM_RESULT.EYEBROW_SPACING_NORMAL);

        // Eyes: the dark share of the eye area and the gap between the eyes.
        float eyeDark = (darkShare(bitmap, p[36], p[39], fh * 0.05f) + darkShare(bitmap, p[42], p[45], fh * 0.05f)) / 2f;
        map.put(ORGANS_ITEM.ORGANS_ITEM_EYE_AREA, eyeDark > 0.45f ? ORGANS_ITEM_RESULT.EYE_BIG
                : eyeDark > 0.2f ? ORGANS_ITEM_RESULT.EYE_NORMAL : ORGANS_ITEM_RESULT.EYE_SMALL);
        float eyeGap = (p[42].x - p[39].x) / Math.max(1f, p[39].x - p[36].x);
        map.put(ORGANS_ITEM.ORGANS_ITEM_EYE_SPACING, eyeGap < 0.9f ? ORGANS_ITEM_RESULT.EYE_SPACING_NARROW
                : eyeGap > 1.2f ? ORGANS_ITEM_RESULT.EYE_SPACING_WIDE : ORGANS_ITEM_RESULT.EYE_SPACING_NORMAL);

        // Lips: height of the red area against the mouth width; the peak from the red at the cupid's bow.
        float lipRed = redShare(bitmap, p[48], p[54], fh * 0.06f);
        map.put(ORGANS_ITEM.ORGANS_ITEM_LIPS_THICKNESS, lipRed > 0.6f ? ORGANS_ITEM_RESULT.LIPS_THICK
                : lipRed > 0.3f ? ORGANS_ITEM_RESULT.LIPS_NORMAL : ORGANS_ITEM_RESULT.LIPS_THIN);
        float peak = luma(bitmap, p[51].x, p[51].y - fh * 0.02f, fw * 0.02f) - luma(bitmap, p[51].x, p[51].y + fh * 0.01f, fw * 0.02f);
        map.put(ORGANS_ITEM.ORGANS_ITEM_LIPPEAK, peak > 15 ? ORGANS_ITEM_RESULT.LIPPEAK_CLEAR : ORGANS_ITEM_RESULT.LIPPEAK_FLAT);

        float nose = (p[35].x - p[31].x) / fw;
        map.put(ORGANS_ITEM.ORGANS_ITEM_NOSEWING, nose > 0.2f ? ORGANS_ITEM_RESULT.NOSEWING_WIDE : ORGANS_ITEM_RESULT.NOSEWING_NARROW);
        float cheekLight = luma(bitmap, box.left + fw * 0.25f, box.top + fh * 0.5f, fw * 0.05f)
                - luma(bitmap, box.left + fw * 0.25f, box.top + fh * 0.65f, fw * 0.05f);
        map.put(ORGANS_ITEM.ORGANS_ITEM_CHEEK, cheekLight > 12 ? ORGANS_ITEM_RESULT.CHEEK_HIGH : ORGANS_ITEM_RESULT.CHEEK_FLAT);

        // Chin and face shape from the jaw line and the proportions of the face box.
        float jaw = (p[12].x - p[4].x) / fw;
        float aspect = fh / fw;
        map.put(ORGANS_ITEM.ORGANS_ITEM_CHIN, jaw > 0.75f ? ORGANS_ITEM_RESULT.CHIN_SQUARE
                : aspect > 1.4f ? ORGANS_ITEM_RESULT.CHIN_POINTED : ORGANS_ITEM_RESULT.CHIN_ROUND);
        ORGANS_ITEM_RESULT faceType;
        if (aspect < 1.1f) {
            faceType = jaw > 0.75f ? ORGANS_ITEM_RESULT.FACE_SQUARE : ORGANS_ITEM_RESULT.FACE_ROUND;
        } else if (aspect < 1.35f) {
            faceType = ORGANS_ITEM_RESULT.FACE_OVAL;
        } else if (aspect < 1.55f) {
            faceType = ORGANS_ITEM_RESULT.FACE_HEART;
        } else {
            faceType = ORGANS_ITEM_RESULT.FACE_LONG;
        }
        map.put(ORGANS_ITEM.ORGANS_ITEM_FACETYPE, faceType);
        return map;
    }

    private static float luma(Bitmap bitmap, float cx, float cy, float radius) {
        long sum = 0;
        int n = 0;
        int r = Math.max(1, (int) radius);
        int step = Math.max(1, r / 8);
        for (int y = (int) cy - r; y <= cy + r; y += step) {
            for (int x = (int) cx - r; x <= cx + r; x += step) {
                if (x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                    int c = bitmap.getPixel(x, y);
                    sum += (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
                    n++;
                }
            }
        }
        return n == 0 ? 0 : (float) sum / n;
    }

    /** Share of dark pixels in the band between two points. */
    private static float darkShare(Bitmap bitmap, PointF a, PointF b, float halfHeight) {
        int[] counts = band(bitmap, a, b, halfHeight, false);
        return counts[1] == 0 ? 0 : (float) counts[0] / counts[1];
    }

    /** Share of red pixels in the band between two points. */
    private static float redShare(Bitmap bitmap, PointF a, PointF b, float halfHeight) {
        int[] counts = band(bitmap, a, b, halfHeight, true);
        return counts[1] == 0 ? 0 : (float) counts[0] / counts[1];
    }

    private static int[] band(Bitmap bitmap, PointF a, PointF b, float halfHeight, boolean red) {
        int hits = 0;
        int n = 0;
        int x0 = (int) Math.min(a.x, b.x);
        int x1 = (int) Math.max(a.x, b.x);
        int y0 = (int) ((a.y + b.y) / 2 - halfHeight);
        int y1 = (int) ((a.y + b.y) / 2 + halfHeight);
        int step = Math.max(1, (x1 - x0) / 24);
        for (int y = y0; y <= y1; y += step) {
            for (int x = x0; x <= x1; x += step) {
                if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
                    continue;
                }
                int c = bitmap.getPixel(x, y);
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int bl = c & 0xff;
                boolean hit = red ? r > g + 40 && r > bl + 30 : (299 * r + 587 * g + 114 * bl) / 1000 < 70;
                if (hit) {
                    hits++;
                }
                n++;
            }
        }
        return new int[]{hits, n};
    }
}
