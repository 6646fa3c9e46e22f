/*
 * Lets the user pick a picture for feedback and passes a cache copy of it to the send screen.
 * onCreate opens the system content picker, unless the activity is being recreated. The picked uri
 * is copied into the cache directory via ThreadUtils.execute, and the result comes back to the UI
 * thread with runOnUiThread. The copy's path goes to FeedbackPictureSendActivity, and that
 * screen's "send_path" result becomes this activity's result. pickedPath is saved across
 * recreation so the copy can still be deleted after the send screen returns.
 */
package com.fendavik.makeover.makeup.setting.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture for the feedback chat with the system picker, copies it into the app's cache
 * and hands it to {@link FeedbackPictureSendActivity}. Its result is the send screen's: RESULT_OK
 * with the picture to upload in "send_path".
 */
public class FeedbackPictureSelectActivity extends MTBaseActivity {
    private static final String TAG = "FeedbackPictureSelect";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_SEND = 2;
    private static final String KEY_PICKED = "picked_path";

    private String pickedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated while a child screen was open; launching
        // the picker again would stack a second one.
        if (savedInstanceState != null) {
            // The picker or the send screen is already open.
            pickedPath = savedInstanceState.getString(KEY_PICKED);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Debug.e(TAG, ">>>no picture picker");
            ToastUtils.show(R.string.feedback_pick_picture_fail);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so deletePicked still finds the cache copy if the activity is recreated while the
        // send screen is open.
        outState.putString(KEY_PICKED, pickedPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            // Back from the picker, or no uri, ends the flow as cancelled.
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            copyPicked(data.getData());
        } else if (requestCode == REQUEST_SEND) {
            // The copy is deleted whether the send screen succeeded or not.
            deletePicked();
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, new Intent().putExtra("send_path", data.getStringExtra("send_path")));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    private void copyPicked(final Uri uri) {
        // The timestamp keeps each pick in its own cache file.
        final File target = new File(getCacheDir(), "feedback_picked_" + System.currentTimeMillis());
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final boolean copied = copy(uri, target);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the copy ran; then nothing more is started.
                        if (isFinishing()) {
                            return;
                        }
                        if (!copied) {
                            ToastUtils.show(R.string.feedback_pick_picture_fail);
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        pickedPath = target.getAbsolutePath();
                        Intent intent = new Intent(FeedbackPictureSelectActivity.this, FeedbackPictureSendActivity.class);
                        intent.putExtra("ori_path", pickedPath);
                        intent.putExtra("photo_from", "photo_from_album");
                        startActivityForResult(intent, REQUEST_SEND);
                    }
                });
            }
        });
    }

    private boolean copy(Uri uri, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // An empty stream counts as a failed copy, because the file length must be above zero.
            return target.length() > 0;
        } catch (Exception e) {
            Debug.e(TAG, ">>>copy picked picture error");
            Debug.c(e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Close errors are swallowed so they cannot hide the copy's result.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The copy is only the send screen's source; the picture to upload is its own file.
     */
    private void deletePicked() {
        if (pickedPath != null) {
            new File(pickedPath).delete();
            pickedPath = null;
        }
    }
}
