/*
 * Holds the settings for a watermark image and stamps that image onto a bitmap. A caller sets a
 * file path, a bound and a location, and `isReady` reports whether all three are set.
 * `WatermarkDrawer.DEFAULT` draws only when that holds. It loads a language-specific variant of
 * the image through `loadBitmap`. It then builds a matrix that scales the image to the target
 * width and moves it to the chosen corner or edge. Finally it paints the image straight into the
 * caller's bitmap.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class ARWatermark {
    private String filePath;
    /**
     * Only the width and height of this rectangle are used when placing the image; its left and
     * top are ignored.
     */
    private Rect bound;
    private Location location;

    /**
     * Wraps a language code as "_code.", so the match sits just before the file extension.
     */
    private String languageSuffix(String suffix) {
        return "_" + suffix + ".";
    }

    /**
     * Picks the file by rewriting every "_zh." in the path. ZH_CN, and a null language, keep the
     * path as it is. ZH uses "_tw.", and every other language uses "_en.", so "wm_zh.png" becomes
     * "wm_en.png" for EN. A path without "_zh." is loaded unchanged whatever the language.
     */
    public Bitmap loadBitmap(SpecificLanguage language) {
        if (language == null)
            language = SpecificLanguage.ZH_CN;

        String options = this.filePath;
        String filePath1 = languageSuffix("zh");
        switch (language) {
            case ZH_CN:
                break;
            case ZH:
                options = options.replace(filePath1, languageSuffix("tw"));
                break;
            default:
                options = options.replace(filePath1, languageSuffix("en"));
        }

        // BitmapFactory returns null rather than throwing when the file is missing or cannot be
        // decoded.
        return BitmapFactory.decodeFile(options);
    }

    public Location getLocation() {
        return this.location;
    }

    public void setBound(Rect bound) {
        this.bound = bound;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Rect getBound() {
        return this.bound;
    }

    /**
     * Guards the drawer: `matrixFor` switches on the location and reads the bound, so both must be
     * non-null before drawing.
     */
    public boolean isReady() {
        return this.location != null && this.filePath != null && this.bound != null;
    }

    @Override
    public String toString() {
        return "ARWatermark{mLocation=" + this.location + ", mBound=" + this.bound + ", mFilePath=\'" + this.filePath + '\'' + '}';
    }

    public static enum Location {
        ALIGN_LEFT_TOP,
        ALIGN_RIGHT_TOP,
        ALIGN_LEFT_BOTTOM,
        ALIGN_RIGHT_BOTTOM,
        ALIGN_MIDDLE_TOP,
        ALIGN_MIDDLE_BOTTOM;

        Location() {
        }
    }

    public static enum SpecificLanguage {
        ZH_CN,
        ZH,
        EN;

        SpecificLanguage() {
        }
    }

    public interface WatermarkDrawer {
        WatermarkDrawer DEFAULT = new WatermarkDrawer() {
            // Treats 1000 px as the reference width, so an image 1500 px wide gives a scale of
            // 1.5.
            private float scaleOf(int value) {
                return 1.0F * (float) value * 1.0F / 1000.0F;
            }

            // The scale comes from the image width alone, so the watermark keeps its aspect ratio.
            // Example: width 2000, height 1500, bound 200x100 and ALIGN_RIGHT_BOTTOM give scale 2,
            // left 2000 - 400 = 1600 and top 1500 - 200 = 1300.
            private Matrix matrixFor(int width, int height, ARWatermark watermark) {
                Matrix matrix = new Matrix();
                int targetWidth = watermark.getBound().width();
                int targetHeight = watermark.getBound().height();
                float scale = scaleOf(width);
                // Scaling is applied before translating, so the offsets below are in target-bitmap
                // pixels and are not scaled again.
                matrix.postScale(scale, scale);
                float left = 0.0F;
                float top = 0.0F;
                switch (watermark.getLocation()) {
                    case ALIGN_LEFT_TOP:
                        left = 0.0F;
                        top = 0.0F;
                        break;
                    case ALIGN_RIGHT_TOP:
                        left = (float) width - scale * (float) targetWidth;
                        top = 0.0F;
                        break;
                    // Any location not listed is placed at the bottom-left, the same as
                    // ALIGN_LEFT_BOTTOM.
                    case ALIGN_LEFT_BOTTOM:
                    default:
                        left = 0.0F;
                        top = (float) height - scale * (float) targetHeight;
                        break;
                    case ALIGN_RIGHT_BOTTOM:
                        left = (float) width - scale * (float) targetWidth;
                        top = (float) height - scale * (float) targetHeight;
                        break;
                    case ALIGN_MIDDLE_TOP:
                        left = ((float) width - scale * (float) targetWidth) / 2.0F;
                        top = 0.0F;
                        break;
                    case ALIGN_MIDDLE_BOTTOM:
                        left = ((float) width - scale * (float) targetWidth) / 2.0F;
                        top = (float) height - scale * (float) targetHeight;
                }

                matrix.postTranslate(left, top);
                return matrix;
            }

            @Override
            public void draw(ARWatermark watermark, SpecificLanguage language, Bitmap bitmap) {
                // Returns silently when the watermark or bitmap is null, or when the watermark is
                // not fully configured. Any exception from loading or drawing is caught and
                // printed, so it never reaches the caller.
                if (watermark != null && bitmap != null)
                    if (!watermark.isReady()) {
                        return;
                    } else {
                        try {
                            Bitmap watermarkBitmap = null;
                            watermarkBitmap = watermark.loadBitmap(language);
                            // The canvas draws straight into the caller's bitmap, so that bitmap
                            // is changed in place and must be mutable.
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = new Paint();
                            paint.setAntiAlias(true);
                            Matrix matrix = matrixFor(bitmap.getWidth(), bitmap.getHeight(), watermark);
                            canvas.drawBitmap(watermarkBitmap, matrix, paint);
                            // The loaded watermark is used only for this one draw, so its pixel
                            // memory is freed at once.
                            watermarkBitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
            }
        };

        void draw(ARWatermark watermark, SpecificLanguage language, Bitmap bitmap);
    }
}
