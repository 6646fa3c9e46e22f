/*
 * Runs the picture upload backlog against the API server and checks what reached it. The first
 * test inserts rows with state 0 into MakeupDatabase and calls SeniorMakeupModule.uploadPicData.
 * It then reads back the server's upload/list log and counts request paths and log strings in it.
 * The second test sets the upload preference, the plan agreement, a preview bitmap and one face in
 * FaceDataManager before PicUploader.uploadFacePicIfAllowed, then reads the row that call leaves
 * in the database. Both tests poll with await, with a 20-second limit, because the results are not
 * there yet when the calls return.
 */
package com.fendavik.makeover.makeupsenior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.bean.UploadPicBean;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.fendavik.makeover.makeupsenior.upload.PicUploader;
import com.renvozo.face.ext.MTFaceData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's picture upload backlog (PicUploader, SeniorMakeupModule.uploadPicData as start-up calls
 * it): of the pictures kept while off Wi-Fi, the three newest are uploaded through the API, the
 * files of older ones are deleted, and online the backlog is emptied. A photo with a face, taken
 * off Wi-Fi (Robolectric's network is mobile), is kept with the face's position.
 */
public class PicUploadTest extends ApiStandInTestCase {

    @Test
    public void threeNewestBackloggedPicturesAreUploadedAndOlderOnesDropped() throws Exception {
        // The files are kept so the test can check afterwards which of them were deleted.
        List<File> files = new ArrayList<>();
        // Four rows, one more than the three that get uploaded. They are inserted in index order,
        // so index 0 is the oldest and index 3 the newest.
        for (int i = 0; i < 4; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The last byte is the loop index, so each of the four files has different
                // content.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i});
            }
            files.add(file);
            UploadPicBean bean = new UploadPicBean();
            bean.setPicPath(file.getPath());
            bean.setLogs("logs" + i);
            // State 0 is the state that countUploadPicBeans(0) counts at the end, when no such
            // rows may remain.
            bean.setState(0);
            bean.setType(0);
            MakeupDatabase.insertUploadPicBean(bean);
        }

        SeniorMakeupModule.uploadPicData();

        // Waits for both the three upload/picture requests and the deletion of the three uploaded
        // files. Counting requests alone could pass before the files are gone.
        await("uploads", 20000, () -> count(uploads(), "\"path\":\"upload/picture\"") == 3
                && !files.get(1).exists() && !files.get(2).exists() && !files.get(3).exists());
        String uploads = uploads();
        // Each of the three uploads also makes one noface_token request, so both paths appear
        // three times.
        assertEquals(3, count(uploads, "\"path\":\"upload/noface_token\""));
        // logs3 present and logs0 absent show that the newest rows were sent and the oldest was
        // skipped.
        assertTrue(uploads, uploads.contains("logs3"));
        assertFalse(uploads, uploads.contains("logs0"));
        assertFalse("oldest picture kept", files.get(0).exists());
        assertEquals(0, MakeupDatabase.countUploadPicBeans(0));
    }

    @Test
    public void faceOffWifiIsKeptWithItsPosition() throws Exception {
        // commit writes the preference synchronously, so it is stored before the uploader runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("upload_allowed", true).commit();
        AppSettings.setUserPlanAgreed(true);
        PreviewBitmapHolder.getInstance().setOriginal(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        MTFaceData faces = new MTFaceData();
        // The rectangle given here is what the kept row must echo as its points string,
        // [[0.25,0.5,0.75,1.0]].
        faces.addFace(new RectF(0.25f, 0.5f, 0.75f, 1f), null);
        FaceDataManager.getInstance().setFaceData(faces);
        FaceDataManager.getInstance().refreshFaces();

        PicUploader.uploadFacePicIfAllowed(false);

        await("kept picture", 20000, () -> MakeupDatabase.countUploadPicBeans(0) == 1);
        assertEquals("[[0.25,0.5,0.75,1.0]]", MakeupDatabase.getUploadPicBeansByState(0).get(0).getPoints());
        // Empties the upload table so this row does not carry into another test that counts
        // state-0 rows.
        MakeupDatabase.clearUploadPicBeans();
    }

    private String uploads() throws Exception {
        // Fetches the server's whole upload log as UTF-8 text, which the tests search with count
        // and contains.
        try (InputStream in = new URL(server.getBaseUrl() + "upload/list").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Counts occurrences of part, overlapping ones included, because each search restarts one
     * character after the last hit. For example, "aaa" with part "aa" gives 2.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
