/*
 * The activity has no layout: onCreate launches a picker, and onActivityResult finishes whatever
 * the outcome. A picked URI is copied to a fixed cache file and decoded at a bounded size, then
 * either returned as a path to the caller or stored in the BeautyPhotoSession singleton before the
 * senior makeup module starts. A failure to copy or decode shows a toast and finishes with no
 * result set.
 */
package com.fendavik.makeover.makeupalbum.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.modular.bridge.SeniorMakeupModule;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.session.BeautyPhotoSession;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick one picture with the system picker, copies it into the app's cache and hands
 * it on to the makeup editor, or, opened from a web page (mFrom 5), back to the web screen.
 */
public class AlbumActivity extends Activity {
    private static final String TAG = "AlbumActivity";
    private static final int REQUEST_PICK = 1;
    /**
     * Upper bound in pixels for the longer side after sampling.
     */
    private static final int MAX_IMAGE_SIZE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the picker launched earlier is still pending
        // and its result arrives in onActivityResult.
        if (savedInstanceState == null) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser is tried first, ACTION_PICK on the media store is the fallback, and with
            // neither available the screen toasts and closes.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.album_pick_title)), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, R.string.album_no_picker, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        // Cancelled or empty results skip the editor but still finish.
        if (resultCode == RESULT_OK && uri != null) {
            openEditor(uri);
        }
        // A result set in openEditor is delivered to the caller when this finish completes.
        finish();
    }

    private void openEditor(Uri uri) {
        File file = copyToCache(uri);
        Bitmap bitmap = file != null ? decodeBounded(file.getAbsolutePath()) : null;
        if (bitmap == null) {
            Toast.makeText(this, R.string.album_read_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        AlbumExtra albumExtra = getIntent().getParcelableExtra(AlbumExtra.class.getSimpleName());
        if (albumExtra != null && albumExtra.mFrom == 5) {
            // The caller reads the cached file's path from the "path" extra; the decoded bitmap is
            // not used on this path.
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            return;
        }
        // Cleared before filling so nothing from an earlier photo stays in the session.
        BeautyPhotoSession.clear();
        BeautyPhotoSession session = BeautyPhotoSession.getInstance();
        session.setImagePath(file.getAbsolutePath());
        session.setBitmap(bitmap);

        EventBus.getDefault().post(new ClassWhitelist());
        BeautyMakeupExtra extra = new BeautyMakeupExtra();
        extra.mFromAlbum = true;
        SeniorMakeupModule.start(this, extra, -1);
    }

    private File copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "album");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Every pick overwrites the same file, so a path handed out earlier now points at the
        // newest picture.
        File file = new File(dir, "picked.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream gives null; try-with-resources still closes the output stream.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | SecurityException e) {
            Debug.b(TAG, "copy picked image failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Decodes the picture with its longer side brought down to at most MAX_IMAGE_SIZE (by powers
     * of two).
     */
    private static Bitmap decodeBounded(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Data that is not a decodable image leaves the bounds at zero or below, which ends here
        // with null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For 4000x3000: 4000/1 and 4000/2 exceed 1280, 4000/4 = 1000 does not, so sample is 4 and
        // the bitmap comes out near 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_IMAGE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
