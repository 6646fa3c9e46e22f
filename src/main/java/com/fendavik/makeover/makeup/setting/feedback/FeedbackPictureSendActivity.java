/*
 * Previews the picture whose path arrives in "ori_path" and, on send, writes a reduced JPEG copy
 * on a background thread, then hands its path back to the caller. onCreate checks that the path
 * names an existing file and finishes with RESULT_CANCELED if it does not. onClick routes the two
 * buttons. preparePicture runs writeReduced off the UI thread and posts the outcome back. The
 * sending flag and the disabled button allow one write per tap sequence, and a failed write clears
 * both so the user can try again.
 */
package com.fendavik.makeover.makeup.setting.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows the picture chosen for the feedback chat ("ori_path") with a send and a cancel button.
 * Sending writes a reduced JPEG copy (longest side at most {@link #MAX_SIDE}) under the app's
 * files and returns RESULT_OK with its path in "send_path".
 */
public class FeedbackPictureSendActivity extends MTBaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackPictureSend";
    /**
     * Upper limit, in pixels, on the longest side of the written copy. writeReduced uses it both
     * to pick the decode sample size and as the target of the final scaling.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0–100 scale.
     */
    private static final int JPEG_QUALITY = 85;

    private String originalPath;
    private Button sendButton;
    /**
     * Set on the UI thread when a send starts and cleared only when the write fails; a successful
     * write finishes the activity instead.
     */
    private boolean sending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_picture_send_activity);
        originalPath = getIntent().getStringExtra("ori_path");
        // "photo_from" is only logged and drives no behaviour.
        Debug.c(TAG, "picture from " + getIntent().getStringExtra("photo_from") + ": " + originalPath);
        if (TextUtils.isEmpty(originalPath) || !new File(originalPath).isFile()) {
            ToastUtils.show(R.string.feedback_pick_picture_fail);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageView preview = (ImageView) findViewById(R.id.img_send_preview);
        // The local path is passed as a file Uri, so the loader reads it from disk.
        GlideImageLoader.with(preview).load(Uri.fromFile(new File(originalPath)), GlideOptions.defaultOptions());
        findViewById(R.id.btn_send_cancel).setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send_picture);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.btn_send_picture) {
            // Ignores a second tap that arrives before the disabled button takes effect.
            if (!sending) {
                sending = true;
                sendButton.setEnabled(false);
                preparePicture();
            }
        }
    }

    private void preparePicture() {
        final File dir = new File(getFilesDir(), "feedback");
        // Each send writes a new file named by the current time in milliseconds; the original
        // picture is never overwritten.
        final File target = new File(dir, "feedback_" + System.currentTimeMillis() + ".jpg");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Short-circuit: writeReduced runs only once the folder exists or was just
                // created, and a failure of either step gives false.
                final boolean written = (dir.isDirectory() || dir.mkdirs()) && writeReduced(originalPath, target);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may already be closing when the background write ends; in
                        // that case no result is set and no view is touched.
                        if (isFinishing()) {
                            return;
                        }
                        if (!written) {
                            sending = false;
                            sendButton.setEnabled(true);
                            ToastUtils.show(R.string.feedback_pick_picture_fail);
                            return;
                        }
                        // The caller receives the absolute path of the reduced copy, not the
                        // original path.
                        setResult(RESULT_OK, new Intent().putExtra("send_path", target.getAbsolutePath()));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Decodes the source at the largest power-of-two reduction that still keeps the longest side
     * at least MAX_SIDE, scales it down to MAX_SIDE and writes it as JPEG.
     */
    private static boolean writeReduced(String source, File target) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and decodes no
        // pixels.
        BitmapFactory.decodeFile(source, bounds);
        // A size that is zero or negative means no image size could be read from the file.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Halves the sample size while the halved longest side still reaches MAX_SIDE. For a
        // 3000x4000 source: 4000/2=2000 ≥ 1280, so the size becomes 2; then 4000/4=1000 < 1280
        // stops the loop, and the picture decodes at about 1500x2000.
        while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            return false;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, scale = 1280/2000 = 0.64, which turns 1500x2000 into 960x1280. A
        // picture whose longest side is already 1280 or less is written at its decoded size.
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            // Math.max(1, …) keeps a very thin picture from rounding down to a zero-pixel side.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the same bitmap, so the source is recycled only
            // when a new one came back.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // compress's own success flag becomes the result; the finally block still closes the
            // stream and recycles the bitmap after this value is taken.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (Exception e) {
            Debug.e(TAG, ">>>write picture error");
            Debug.c(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            bitmap.recycle();
        }
    }
}
