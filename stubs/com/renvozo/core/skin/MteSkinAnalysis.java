/* Stand-in for the native skin analyser: measures brightness, tone, flaws, blackheads, dark circles, wrinkles, pores, oiliness and redness from the pixels of face regions. */
package com.renvozo.core.skin;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.renvozo.core.types.NativeBitmap;

import java.util.ArrayList;

public class MteSkinAnalysis {

    private static final String TAG = "MteSkinAnalysis";

    private MteSkinAnalysis() {
    }

    /**
     * Analyses the face whose landmarks are given (image pixels). The unused arguments are the
     * masks and options of the native call. Returns an empty result without a picture or points.
     */
    public static MTSkinData skinAnalysis(NativeBitmap bitmap, Object mask, Object options, ArrayList<PointF> facePoints,
                                          Object extra) {
        MTSkinData data = new MTSkinData();
        Face face = Face.of(bitmap, facePoints);
        if (face == null) {
            Log.d(TAG, "skinAnalysis: no picture or face points");
            return data;
        }
        Stats cheeks = face.stats(0.12f, 0.55f, 0.76f, 0.18f);
        Stats all = face.stats(0.1f, 0.1f, 0.8f, 0.8f);
        data.skinBrightLvl = all.luma < 90 ? 1 : all.luma < 120 ? 2 : all.luma < 150 ? 3 : all.luma < 180 ? 4 : 5;
        data.skinHueDelta = Math.max(-20, Math.min(20, (int) (all.cr - all.cb) - 40));
        data.skinToneID = data.skinBrightLvl;

        findFlaws(face, cheeks, data);
        findBlackheads(face, data);
        darkCircle(face, cheeks, 0.2f, data, true);
        darkCircle(face, cheeks, 0.6f, data, false);

        data.hasCrowFeedLeft = face.stats(0.03f, 0.36f, 0.12f, 0.12f).edges > 10;
        data.hasCrowFeedRight = face.stats(0.85f, 0.36f, 0.12f, 0.12f).edges > 10;
        if (data.hasCrowFeedLeft) {
            data.leftCrowFeedPathPoints.add(face.line(0.04f, 0.4f, 0.14f, 0.44f));
        }
        if (data.hasCrowFeedRight) {
            data.rightCrowFeedPathPoints.add(face.line(0.86f, 0.44f, 0.96f, 0.4f));
        }
        data.hasWrinkleLeft = face.stats(0.2f, 0.5f, 0.2f, 0.06f).edges > 10;
        data.hasWrinkleRight = face.stats(0.6f, 0.5f, 0.2f, 0.06f).edges > 10;
        if (data.hasWrinkleLeft) {
            data.leftEyeWrinklePathPoints.add(face.line(0.22f, 0.53f, 0.38f, 0.53f));
        }
        if (data.hasWrinkleRight) {
            data.rightEyeWrinklePathPoints.add(face.line(0.62f, 0.53f, 0.78f, 0.53f));
        }
        data.hasFineLineLeft = face.stats(0.25f, 0.74f, 0.1f, 0.1f).edges > 12;
        data.hasFineLineRight = face.stats(0.65f, 0.74f, 0.1f, 0.1f).edges > 12;
        data.hasNasolabialFoldsLeft = face.stats(0.28f, 0.6f, 0.1f, 0.15f).edges > 9;
        data.hasNasolabialFoldsRight = face.stats(0.62f, 0.6f, 0.1f, 0.15f).edges > 9;
        if (data.hasNasolabialFoldsLeft) {
            data.leftNasolabialFoldsPath.add(face.line(0.37f, 0.6f, 0.3f, 0.75f));
        }
        if (data.hasNasolabialFoldsRight) {
            data.rightNasolabialFoldsPath.add(face.line(0.63f, 0.6f, 0.7f, 0.75f));
        }
        data.hasForeHeadWrinkle = face.stats(0.25f, 0.08f, 0.5f, 0.14f).edges > 9;
        if (data.hasForeHeadWrinkle) {
            data.foreHeadWrinklePathPoints.add(face.line(0.3f, 0.15f, 0.7f, 0.15f));
        }

        data.hasPoresLeftCheek = face.stats(0.12f, 0.55f, 0.22f, 0.18f).texture > 7;
        data.hasPoresRightCheek = face.stats(0.66f, 0.55f, 0.22f, 0.18f).texture > 7;
        data.hasPoresForeHead = face.stats(0.25f, 0.05f, 0.5f, 0.15f).texture > 7;
        data.hasPoresBetweenBrow = face.stats(0.42f, 0.3f, 0.16f, 0.08f).texture > 7;
        Log.d(TAG, "skinAnalysis: bright=" + data.skinBrightLvl + " flaws=" + data.flawRects.size()
                + " blackheads=" + data.blackHeadsRects.size());
        return data;
    }

    /**
     * Skin type from the share of shiny pixels in the T-zone and on the cheeks; older skin with no
     * shine counts as dry.
     */
    public static void skinTypeClassifer(NativeBitmap bitmap, ArrayList<PointF> facePoints, int age, MTSkinData data,
                                         boolean flash) {
        Face face = Face.of(bitmap, facePoints);
        if (face == null || data == null) {
            return;
        }
        float tZone = (face.stats(0.25f, 0.05f, 0.5f, 0.15f).shine + face.stats(0.42f, 0.45f, 0.16f, 0.2f).shine) / 2f;
        float cheeks = face.stats(0.12f, 0.55f, 0.76f, 0.18f).shine;
        if (tZone > 0.02f && cheeks > 0.02f) {
            data.skinType = MTSkinData.SKIN_TYPE.skinType_oil;
        } else if (tZone > 0.02f) {
            data.skinType = MTSkinData.SKIN_TYPE.skinType_mixed;
        } else if (tZone < 0.003f && (cheeks < 0.003f || age > 45)) {
            data.skinType = MTSkinData.SKIN_TYPE.skinType_dry;
        } else {
            data.skinType = MTSkinData.SKIN_TYPE.skinType_neutral;
        }
    }

    /**
     * Sensitivity score 0 to 100 from the redness of the cheeks against the forehead.
     */
    public static void skinSensitiveAnalysis(NativeBitmap bitmap, ArrayList<PointF> facePoints, boolean female,
                                             MTSkinData data) {
        Face face = Face.of(bitmap, facePoints);
        if (face == null || data == null) {
            return;
        }
        float cheekCr = face.stats(0.12f, 0.55f, 0.76f, 0.18f).cr;
        float foreheadCr = face.stats(0.25f, 0.05f, 0.5f, 0.15f).cr;
        int score = (int) ((cheekCr - foreheadCr) * 8 + (cheekCr - 150) * 2 + (female ? 5 : 0));
        data.sensitiveScore = Math.max(0, Math.min(100, score));
        data.isSensitive = data.sensitiveScore >= 40;
    }

    private static void findFlaws(Face face, Stats cheeks, MTSkinData data) {
        float[][] regions = {{0.12f, 0.55f, 0.22f, 0.2f}, {0.66f, 0.55f, 0.22f, 0.2f}, {0.25f, 0.05f, 0.5f, 0.15f},
                {0.35f, 0.85f, 0.3f, 0.12f}};
        float cell = 0.05f;
        for (float[] r : regions) {
            for (float y = r[1]; y + cell <= r[1] + r[3] + 1e-4f; y += cell) {
                for (float x = r[0]; x + cell <= r[0] + r[2] + 1e-4f; x += cell) {
                    if (data.flawRects.size() >= 30) {
                        return;
                    }
                    Stats s = face.stats(x, y, cell, cell);
                    float dark = cheeks.luma - s.luma;
                    if (s.count == 0 || dark < 22) {
                        continue;
                    }
                    MTSkinData.FLECK_TYPE type;
                    if (s.cr > cheeks.cr + 6) {
                        type = dark > 45 ? MTSkinData.FLECK_TYPE.fleck_papule : MTSkinData.FLECK_TYPE.fleck_pimple_acne;
                    } else {
                        type = MTSkinData.FLECK_TYPE.fleck_spot;
                    }
                    data.flawRects.add(face.rect(x, y, cell, cell));
                    data.flawLabels.add(type);
                }
            }
        }
    }

    private static void findBlackheads(Face face, MTSkinData data) {
        Stats nose = face.stats(0.42f, 0.45f, 0.16f, 0.2f);
        float cell = 0.02f;
        for (float y = 0.45f; y + cell <= 0.65f; y += cell) {
            for (float x = 0.42f; x + cell <= 0.58f; x += cell) {
                if (data.blackHeadsRects.size() >= 40) {
                    return;
                }
                Stats s = face.stats(x, y, cell, cell);
                if (s.count > 0 && nose.luma - s.luma > 30) {
                    RectF rect = face.rect(x, y, cell, cell);
                    data.blackHeadsRects.add(rect);
                    ArrayList<PointF> outline = new ArrayList<>();
                    outline.add(new PointF(rect.left, rect.top));
                    outline.add(new PointF(rect.right, rect.top));
                    outline.add(new PointF(rect.right, rect.bottom));
                    outline.add(new PointF(rect.left, rect.bottom));
                    outline.add(new PointF(rect.left, rect.top));
                    data.blackHeadPathPoints.add(outline);
                }
            }
        }
    }

    private static void darkCircle(Face face, Stats cheeks, float x, MTSkinData data, boolean left) {
        Stats eye = face.stats(x, 0.46f, 0.2f, 0.08f);
        float diff = cheeks.luma - eye.luma;
        if (eye.count == 0 || diff <= 10) {
            return;
        }
        MTSkinData.PANDAEYE_TYPE type;
        if (eye.cb - cheeks.cb > 3) {
            type = MTSkinData.PANDAEYE_TYPE.eye_bloodVessel;
        } else if (eye.cr - cheeks.cr > 3) {
            type = MTSkinData.PANDAEYE_TYPE.eye_pigment;
        } else {
            type = MTSkinData.PANDAEYE_TYPE.eye_shadow;
        }
        MTSkinData.PANDAEYE_LEVEL level = diff > 30 ? MTSkinData.PANDAEYE_LEVEL.PE_LEVEL_Serious
                : diff > 20 ? MTSkinData.PANDAEYE_LEVEL.PE_LEVEL_Moderate : MTSkinData.PANDAEYE_LEVEL.PE_LEVEL_Mild;
        ArrayList<PointF> path = face.line(x, 0.5f, x + 0.2f, 0.5f);
        if (left) {
            data.hasBlackEyeLeft = true;
            data.leftBlackEyeType.add(type);
            data.leftBlackEyeLevel.add(level);
            data.leftBlackEyePathPoints.add(path);
        } else {
            data.hasBlackEyeRight = true;
            data.rightBlackEyeType.add(type);
            data.rightBlackEyeLevel.add(level);
            data.rightBlackEyePathPoints.add(path);
        }
    }

    /** Pixel statistics of one region. */
    private static class Stats {
        int count;
        float luma;
        float cr;
        float cb;
        /** Mean step between neighbouring pixels. */
        float edges;
        /** Mean deviation from the region mean. */
        float texture;
        /** Share of very bright pixels. */
        float shine;
    }

    /** The face box in the picture; regions are given as fractions of it. */
    private static class Face {
        final Bitmap bitmap;
        final RectF box;

        Face(Bitmap bitmap, RectF box) {
            this.bitmap = bitmap;
            this.box = box;
        }

        static Face of(NativeBitmap nativeBitmap, ArrayList<PointF> points) {
            if (nativeBitmap == null || nativeBitmap.getImage() == null || points == null || points.isEmpty()) {
                return null;
            }
            RectF box = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
            for (PointF p : points) {
                if (p != null) {
                    box.union(p.x, p.y);
                }
            }
            Bitmap image = nativeBitmap.getImage();
            box.intersect(0, 0, image.getWidth(), image.getHeight());
            if (box.width() < 4 || box.height() < 4) {
                return null;
            }
            return new Face(image, box);
        }

        /** Region as fractions of the picture. */
        RectF rect(float fx, float fy, float fw, float fh) {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();
            return new RectF((box.left + fx * box.width()) / w, (box.top + fy * box.height()) / h,
                    (box.left + (fx + fw) * box.width()) / w, (box.top + (fy + fh) * box.height()) / h);
        }

        ArrayList<PointF> line(float fx0, float fy0, float fx1, float fy1) {
            ArrayList<PointF> line = new ArrayList<>();
            line.add(new PointF((box.left + fx0 * box.width()) / bitmap.getWidth(), (box.top + fy0 * box.height()) / bitmap.getHeight()));
            line.add(new PointF((box.left + fx1 * box.width()) / bitmap.getWidth(), (box.top + fy1 * box.height()) / bitmap.getHeight()));
            return line;
        }

        Stats stats(float fx, float fy, float fw, float fh) {
            Stats s = new Stats();
            int x0 = clamp((int) (box.left + fx * box.width()), bitmap.getWidth());
            int y0 = clamp((int) (box.top + fy * box.height()), bitmap.getHeight());
            int x1 = clamp((int) (box.left + (fx + fw) * box.width()), bitmap.getWidth());
            int y1 = clamp((int) (box.top + (fy + fh) * box.height()), bitmap.getHeight());
            if (x1 <= x0 || y1 <= y0) {
                return s;
            }
            // At most about 48 x 48 samples per region.
            int step = Math.max(1, Math.max(x1 - x0, y1 - y0) / 48);
            int cols = (x1 - x0 + step - 1) / step;
            int rows = (y1 - y0 + step - 1) / step;
            int[] l = new int[cols * rows];
            int i = 0;
            long lumaSum = 0;
            long crSum = 0;
            long cbSum = 0;
            int shiny = 0;
            for (int y = y0; y < y1; y += step) {
                for (int x = x0; x < x1; x += step) {
                    int c = bitmap.getPixel(x, y);
                    int luma = (299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000;
                    l[i++] = luma;
                    lumaSum += luma;
                    crSum += 128 + (500 * ((c >> 16) & 0xff) - 419 * ((c >> 8) & 0xff) - 81 * (c & 0xff)) / 1000;
                    cbSum += 128 + (-169 * ((c >> 16) & 0xff) - 331 * ((c >> 8) & 0xff) + 500 * (c & 0xff)) / 1000;
                    if (luma > 225) {
                        shiny++;
                    }
                }
            }
            s.count = i;
            s.luma = (float) lumaSum / i;
            s.cr = (float) crSum / i;
            s.cb = (float) cbSum / i;
            s.shine = (float) shiny / i;
            long edges = 0;
            long dev = 0;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    int v = l[r * cols + c];
                    dev += (long) Math.abs(v - s.luma);
                    if (c > 0) {
                        edges += Math.abs(v - l[r * cols + c - 1]);
                    }
                    if (r > 0) {
                        edges += Math.abs(v - l[(r - 1) * cols + c]);
                    }
                }
            }
            s.edges = (float) edges / (2f * i);
            s.texture = (float) dev / i;
            return s;
        }

        private static int clamp(int v, int max) {
            return Math.max(0, Math.min(max, v));
        }
    }
}
