/*
 * Runs two background jobs that report to a SaveContract.SaveView. createQrCode checks its input,
 * then QrTask encodes the text with ZXing, and draw() paints the modules into a bitmap of the
 * requested size with an optional logo in the middle; the bitmap is handed to showQrCode, or null
 * on failure. saveImage captures the product strip on the calling thread. SaveTask then copies the
 * photo, paints the strip across its top, writes a JPEG to the save directory, registers it with
 * the media store and reports the path. Both tasks run on the executor from ThreadUtils and get
 * the view back as the host argument of their post-execute step.
 */
package com.fendavik.makeover.makeuptry.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.ViewSnapshotUtils;
import com.renvozo.library.application.BaseApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Makes the QR code of the product page for the try-on photo, and saves the photo with the
 * product strip (and its QR code) drawn over it to the album. Results go to the
 * {@link SaveContract.SaveView}.
 */
public class QrCodeLoader {

    private static final String TAG = "QrCodeLoader";

    private final SaveContract.SaveView view;

    public QrCodeLoader(SaveContract.SaveView view) {
        this.view = view;
    }

    /**
     * Makes a width x height QR code of content, with the logo in the middle when given.
     */
    public void createQrCode(final String content, @Nullable final Bitmap logo, final int width, final int height) {
        // Empty text or a non-positive size gives no code at all, so the view hears null at once
        // without a task being started.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            view.showQrCode(null);
            return;
        }
        new QrTask(view, content, logo, width, height).executeOnExecutor(ThreadUtils.getExecutor());
    }

    /**
     * Saves picture with the info strip drawn over its top.
     *
     * @param infoLayout             the product strip shown over the photo, may be null or hidden
     * @param shouldShowToastMessage handed back with the result
     */
    public void saveImage(Bitmap picture, @Nullable View infoLayout, boolean shouldShowToastMessage) {
        // Views can only be drawn on the main thread: the strip is captured here.
        Bitmap strip = null;
        // A strip that is gone or invisible is left out of the saved photo.
        if (infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
            strip = ViewSnapshotUtils.capture(infoLayout);
        }
        new SaveTask(view, picture, strip, shouldShowToastMessage).executeOnExecutor(ThreadUtils.getExecutor());
    }

    private static class QrTask extends ActivityAsyncTask<Void, Bitmap, SaveContract.SaveView> {
        private final String content;
        private final Bitmap logo;
        private final int width;
        private final int height;

        QrTask(SaveContract.SaveView host, String content, Bitmap logo, int width, int height) {
            super(host);
            this.content = content;
            this.logo = logo;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            BitMatrix matrix;
            try {
                Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
                // No margin and a requested size of 0 make the writer return one bit per module,
                // leaving the quiet zone and the scaling to draw().
                hints.put(EncodeHintType.MARGIN, 0);
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0, hints);
            } catch (WriterException e) {
                // An encode failure, such as text too long for a QR code, is logged and reported
                // as a null bitmap.
                Debug.b(TAG, "no QR code for: " + content + " " + e.getMessage());
                return null;
            }
            // Copied into [y][x] order, the order draw() reads.
            boolean[][] modules = new boolean[matrix.getHeight()][matrix.getWidth()];
            for (int y = 0; y < modules.length; y++) {
                for (int x = 0; x < modules[y].length; x++) {
                    modules[y][x] = matrix.get(x, y);
                }
            }
            return draw(modules, logo, width, height);
        }

        @Override
        protected void onPostExecute(@NonNull SaveContract.SaveView host, Bitmap bitmap) {
            host.showQrCode(bitmap);
        }
    }

    /**
     * Draws the modules with a quiet zone of one module, black on white, scaled to the size.
     */
    static Bitmap draw(boolean[][] modules, @Nullable Bitmap logo, int width, int height) {
        // One extra module on each side forms the white quiet zone; e.g. a 21-module code in a 230
        // x 230 bitmap gives 23 cells of 10 pixels, and module (0, 0) is drawn from 10 to 20.
        int count = modules.length + 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        Paint paint = new Paint();
        paint.setColor(0xFF000000);
        // Cells are float sizes, so the code fills the whole bitmap even when width is not a
        // multiple of count.
        float cellW = width / (float) count;
        float cellH = height / (float) count;
        for (int y = 0; y < modules.length; y++) {
            // The row count is used for the columns as well, since QR matrices are square.
            for (int x = 0; x < modules.length; x++) {
                if (modules[y][x]) {
                    float left = (x + 1) * cellW;
                    float top = (y + 1) * cellH;
                    canvas.drawRect(left, top, left + cellW, top + cellH, paint);
                }
            }
        }
        if (logo != null && !logo.isRecycled()) {
            // The logo takes a fifth of each side, centred; e.g. 230 x 230 gives a 46 x 46 box
            // from (92, 92) to (138, 138).
            int logoW = width / 5;
            int logoH = height / 5;
            Rect dst = new Rect((width - logoW) / 2, (height - logoH) / 2, (width + logoW) / 2, (height + logoH) / 2);
            canvas.drawBitmap(logo, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return bitmap;
    }

    private static class SaveTask extends ActivityAsyncTask<Void, String, SaveContract.SaveView> {
        private final Bitmap picture;
        private final Bitmap strip;
        private final boolean showToast;

        SaveTask(SaveContract.SaveView host, Bitmap picture, Bitmap strip, boolean showToast) {
            super(host);
            this.picture = picture;
            this.strip = strip;
            this.showToast = showToast;
        }

        @Override
        protected void onPreExecute(SaveContract.SaveView host) {
            host.onSaveRequested();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A missing or recycled photo yields a null path, which the view takes as failure.
            if (picture == null || picture.isRecycled()) {
                return null;
            }
            // Drawing needs a mutable bitmap, so the strip goes onto a copy and the caller's photo
            // is not drawn on.
            Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
            if (result == null) {
                return null;
            }
            if (strip != null) {
                // The strip spans the screen width: scale it to the photo's width.
                float scale = result.getWidth() / (float) strip.getWidth();
                Rect dst = new Rect(0, 0, result.getWidth(), Math.round(strip.getHeight() * scale));
                new Canvas(result).drawBitmap(strip, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
                // The strip bitmap is freed here once drawn, so it must not be used by anything
                // else after saveImage hands it over.
                strip.recycle();
            }
            String path = StoragePaths.getSaveDir() + AppContextHolder.createImageName();
            OutputStream os = null;
            try {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                os = new FileOutputStream(file);
                // Quality 95; a false return means nothing usable was written, and it is reported
                // like an I/O failure.
                if (!result.compress(Bitmap.CompressFormat.JPEG, 95, os)) {
                    return null;
                }
            } catch (IOException e) {
                Debug.b(TAG, "cannot save " + path + ": " + e.getMessage());
                return null;
            } finally {
                // Frees the copy on every path after it was made, including write failures.
                result.recycle();
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                        // nothing more to do
                    }
                }
            }
            // Adds the file to the media store and scans it, so the gallery shows the photo.
            MediaScanner.insertImage(path, BaseApplication.getApplication());
            MediaScanner.scanFile(path, BaseApplication.getApplication());
            return path;
        }

        @Override
        protected void onPostExecute(@NonNull SaveContract.SaveView host, String path) {
            // The end of saving is signalled before the result, on failure as well; path is null
            // in that case.
            host.onShareRequested();
            host.onSaveSuccess(path, showToast);
        }
    }
}
