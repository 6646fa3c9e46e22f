package com.fendavik.makeover.makeupselfie.save;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.save.storage.SaveStorageKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the capture the selfie camera handed over through SelfieSaveManager and saves it to the
 * gallery on request. Leaving the screen drops the capture.
 */
public class SelfieCameraShareActivity extends MTBaseActivity {

    private boolean saved;

    /**
     * A negative request code starts the screen without expecting a result.
     */
    public static void start(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelfieCameraShareActivity.class);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_share_activity);
        ImageView picture = (ImageView) findViewById(R.id.selfie_share_picture_iv);
        TextView videoText = (TextView) findViewById(R.id.selfie_share_video_tv);
        SelfieSaveManager manager = SelfieSaveManager.getInstance();
        SelfieSaveManager.SavePhotoData photoData = manager.getPhotoData();
        SelfieSaveManager.SaveRecordData recordData = manager.getRecordData();
        if (photoData != null && photoData.getEffectBitmap() != null) {
            picture.setImageBitmap(photoData.getEffectBitmap());
            videoText.setVisibility(View.GONE);
        } else if (recordData != null) {
            picture.setVisibility(View.GONE);
            videoText.setText(getString(R.string.selfie_share_video, recordData.getDuration()));
        } else {
            // Nothing was handed over, for example after the process was restarted.
            finish();
            return;
        }
        findViewById(R.id.selfie_share_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.selfie_share_save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saved || isFastClick(500L)) {
                    return;
                }
                new SaveTask(SelfieCameraShareActivity.this).executeOnExecutor(ThreadUtils.getExecutor());
            }
        });
    }

    private void onSaved(@Nullable String path) {
        if (path == null) {
            ToastUtils.show(R.string.selfie_share_save_fail);
            return;
        }
        saved = true;
        persistMakeupHistory();
        ToastUtils.show(R.string.selfie_share_saved);
        setResult(RESULT_OK);
    }

    /**
     * Keeps the makeup of the saved capture as the last one used.
     */
    private void persistMakeupHistory() {
        SelfieSaveManager manager = SelfieSaveManager.getInstance();
        SelfieSaveManager.SaveResultData result = manager.getResultData();
        SaveStorageKit.SaveStorage.clearThemeHistory();
        SaveStorageKit.SaveStorage.clearPartHistory();
        SaveStorageKit.SaveStorage.clearAlphaHistory();
        if (result != null) {
            SaveStorageKit.SaveStorageHelper.saveMakeupHistory(result.getThemeConcrete(), result.getMouthType(), result.getMaterialIds(), manager.getMakeupAlpha(), result.isFavorite());
            SaveStorageKit.SaveStorageHelper.saveColorHistory(result.getThemeConcrete(), result.getColorMap());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            SelfieSaveManager.getInstance().clear();
        }
    }

    /**
     * Writes the photo as a JPEG, or copies the video, into the save folder and adds it to the
     * gallery. The result is the saved path, null on failure.
     */
    private static class SaveTask extends ActivityAsyncTask<Void, String, SelfieCameraShareActivity> {

        SaveTask(SelfieCameraShareActivity activity) {
            super(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {
            SelfieSaveManager manager = SelfieSaveManager.getInstance();
            SelfieSaveManager.SavePhotoData photoData = manager.getPhotoData();
            SelfieSaveManager.SaveRecordData recordData = manager.getRecordData();
            String dir = StoragePaths.getSaveDir();
            new File(dir).mkdirs();
            if (photoData != null && photoData.getEffectBitmap() != null) {
                Bitmap bitmap = photoData.getEffectBitmap();
                String path = dir + AppContextHolder.newPhotoFileName();
                if (!com.renvozo.library.util.b.BitmapHelper.save(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                    return null;
                }
                MediaScanner.insertImage(path, AppContextHolder.getContext());
                MediaScanner.scanFile(path, AppContextHolder.getContext());
                return path;
            }
            if (recordData != null && recordData.getVideoPath() != null) {
                File source = new File(recordData.getVideoPath());
                if (!source.isFile()) {
                    return null;
                }
                File target = new File(dir, source.getName());
                try {
                    copy(source, target);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                MediaScanner.scanFile(target.getPath(), AppContextHolder.getContext());
                return target.getPath();
            }
            return null;
        }

        private static void copy(File source, File target) throws IOException {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }

        @Override
        protected void onPostExecute(@NonNull SelfieCameraShareActivity activity, String path) {
            activity.onSaved(path);
        }
    }
}
