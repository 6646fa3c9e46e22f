/* Stand-in for the native face detector: finds at most one face from the picture's skin-coloured pixels and derives its features from them. */
package com.renvozo.face.detect;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;

public class MTFaceDetector {

    private static final String TAG = "MTFaceDetector";

    /** Number of landmark points the stand-in produces (the usual 68-point layout). */
    public static final int POINT_COUNT = 68;

    private static final int SAMPLE_SIZE = 96;

    private MTFaceDetector() {
    }

    /**
     * Detects a face in the picture. A face is reported when a compact block of skin-coloured
     * pixels covers enough of the picture; its features come from the pixels inside it.
     */
    public static MTFaceData detect(Bitmap bitmap) {
        MTFaceData data = new MTFaceData();
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() < 8 || bitmap.getHeight() < 8) {
            return data;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min(1f, (float) SAMPLE_SIZE / Math.max(w, h));
        int sw = Math.max(8, Math.round(w * scale));
        int sh = Math.max(8, Math.round(h * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, sw, sh, true);
        int[] pixels = new int[sw * sh];
        small.getPixels(pixels, 0, sw, 0, 0, sw, sh);
        if (small != bitmap) {
            small.recycle();
        }

        boolean[] skin = new boolean[sw * sh];
        int[] rowCount = new int[sh];
        int[] colCount = new int[sw];
        int total = 0;
        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                if (isSkin(pixels[y * sw + x])) {
                    skin[y * sw + x] = true;
                    rowCount[y]++;
                    colCount[x]++;
                    total++;
                }
            }
        }
        if (total < sw * sh * 0.03f) {
            Log.d(TAG, "no face: too few skin pixels");
            return data;
        }
        int[] rows = denseRange(rowCount);
        int[] cols = denseRange(colCount);
        int boxW = cols[1] - cols[0] + 1;
        int boxH = rows[1] - rows[0] + 1;
        int inBox = 0;
        int left = 0;
        int top = 0;
        for (int y = rows[0]; y <= rows[1]; y++) {
            for (int x = cols[0]; x <= cols[1]; x++) {
                if (skin[y * sw + x]) {
                    inBox++;
                    if (x < cols[0] + boxW / 2) {
                        left++;
                    }
                    if (y < rows[0] + boxH / 2) {
                        top++;
                    }
                }
            }
        }
        float fill = (float) inBox / (boxW * boxH);
        float aspect = (float) boxH / boxW;
        float area = (float) (boxW * boxH) / (sw * sh);
        if (fill < 0.35f || aspect < 0.7f || aspect > 2.5f || area < 0.03f) {
            Log.d(TAG, "no face: fill=" + fill + " aspect=" + aspect + " area=" + area);
            return data;
        }

        RectF normalized = new RectF((float) cols[0] / sw, (float) rows[0] / sh,
                (float) (cols[1] + 1) / sw, (float) (rows[1] + 1) / sh);
        MTFaceFeature feature = new MTFaceFeature();
        feature.faceBounds = new RectF(normalized.left * w, normalized.top * h, normalized.right * w, normalized.bottom * h);
        feature.facePoints = landmarks(feature.faceBounds);
        // Head angles from the balance of skin pixels: a turned or tilted head shows more skin on one side.
        feature.yawAngle = (2f * left / inBox - 1f) * 60f;
        feature.pitchAngle = (2f * top / inBox - 1f) * 40f;

        long luma = 0;
        long cr = 0;
        long texture = 0;
        for (int y = rows[0]; y <= rows[1]; y++) {
            for (int x = cols[0]; x <= cols[1]; x++) {
                int c = pixels[y * sw + x];
                int l = luma(c);
                luma += l;
                cr += chromaRed(c);
                if (x > cols[0]) {
                    texture += Math.abs(l - luma(pixels[y * sw + x - 1]));
                }
            }
        }
        int n = boxW * boxH;
        int meanLuma = (int) (luma / n);
        int meanCr = (int) (cr / n);
        int meanTexture = (int) (texture / n);
        feature.race = meanLuma > 165 ? 1 : (meanLuma < 85 ? 2 : 0);
        feature.gender = meanCr >= 150 ? 0 : 1;
        feature.age = Math.max(16, Math.min(60, 18 + meanTexture * 2));
        feature.leftEyelid = eyelid(pixels, sw, cols[0], cols[0] + boxW / 2, rows[0] + boxH * 2 / 5);
        feature.rightEyelid = eyelid(pixels, sw, cols[0] + boxW / 2, cols[1], rows[0] + boxH * 2 / 5);
        feature.attributes.put("age", feature.age);
        feature.attributes.put("gender", feature.gender);
        feature.attributes.put("race", feature.race);
        data.addFace(normalized, feature);
        Log.d(TAG, "face found at " + feature.faceBounds);
        return data;
    }

    /** Skin colour test in YCbCr space. */
    public static boolean isSkin(int color) {
        int cb = chromaBlue(color);
        int cr = chromaRed(color);
        return cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    public static int luma(int c) {
        return (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
    }

    public static int chromaBlue(int c) {
        return 128 + (-169 * ((c >> 16) & 0xff) - 331 * ((c >> 8) & 0xff) + 500 * (c & 0xff)) / 1000;
    }

    public static int chromaRed(int c) {
        return 128 + (500 * ((c >> 16) & 0xff) - 419 * ((c >> 8) & 0xff) - 81 * (c & 0xff)) / 1000;
    }

    /** First and last index whose count reaches a fifth of the largest count. */
    private static int[] denseRange(int[] counts) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        int threshold = Math.max(1, max / 5);
        int first = 0;
        while (first < counts.length - 1 && counts[first] < threshold) {
            first++;
        }
        int last = counts.length - 1;
        while (last > first && counts[last] < threshold) {
            last--;
        }
        return new int[]{first, last};
    }

    /**
     * Eyelid code from the eye row: strong light-dark steps across the eye suggest a visible crease.
     */
    private static int eyelid(int[] pixels, int sw, int x0, int x1, int y) {
        int steps = 0;
        for (int x = x0 + 1; x <= x1 && y * sw + x < pixels.length; x++) {
            if (Math.abs(luma(pixels[y * sw + x]) - luma(pixels[y * sw + x - 1])) > 30) {
                steps++;
            }
        }
        return steps >= 4 ? 1 : (steps >= 2 ? 2 : 0);
    }

    /**
     * Landmarks placed in the face rectangle: jaw 0-16, brows 17-26, nose 27-35, eyes 36-47,
     * outer lips 48-59 and inner lips 60-67.
     */
    private static PointF[] landmarks(RectF box) {
        PointF[] p = new PointF[POINT_COUNT];
        for (int i = 0; i <= 16; i++) {
            double a = Math.PI * i / 16;
            p[i] = pt(box, 0.5f - 0.5f * (float) Math.cos(a), 0.45f + 0.55f * (float) Math.sin(a));
        }
        for (int i = 0; i < 5; i++) {
            p[17 + i] = pt(box, 0.15f + 0.07f * i, 0.33f - (i == 2 ? 0.03f : 0.015f));
            p[22 + i] = pt(box, 0.57f + 0.07f * i, 0.33f - (i == 2 ? 0.03f : 0.015f));
        }
        for (int i = 0; i < 4; i++) {
            p[27 + i] = pt(box, 0.5f, 0.4f + 0.06f * i);
        }
        for (int i = 0; i < 5; i++) {
            p[31 + i] = pt(box, 0.42f + 0.04f * i, 0.64f);
        }
        float[][] eye = {{0f, 0f}, {0.03f, -0.02f}, {0.07f, -0.02f}, {0.1f, 0f}, {0.07f, 0.02f}, {0.03f, 0.02f}};
        for (int i = 0; i < 6; i++) {
            p[36 + i] = pt(box, 0.25f + eye[i][0], 0.42f + eye[i][1]);
            p[42 + i] = pt(box, 0.65f + eye[i][0], 0.42f + eye[i][1]);
        }
        for (int i = 0; i < 12; i++) {
            double a = 2 * Math.PI * i / 12;
            p[48 + i] = pt(box, 0.5f - 0.15f * (float) Math.cos(a), 0.8f - 0.04f * (float) Math.sin(a));
        }
        for (int i = 0; i < 8; i++) {
            double a = 2 * Math.PI * i / 8;
            p[60 + i] = pt(box, 0.5f - 0.1f * (float) Math.cos(a), 0.8f - 0.01f * (float) Math.sin(a));
        }
        return p;
    }

    private static PointF pt(RectF box, float fx, float fy) {
        return new PointF(box.left + fx * box.width(), box.top + fy * box.height());
    }
}
