/*
 * Runs the GInsight flow against an ApiServer started on port 0 before each test and stopped after
 * it. The server's address is passed in the makeup.api.base system property. The test sends the
 * id-generated broadcast to GInsightEventReceiver and asks GInsightUploader to upload. It then
 * reads the server's guid_sync list back and decodes the posted entry to find the id.
 */
package com.fendavik.makeover.makeup.ginsight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.AppTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class GInsightTest extends AppTestCase {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0, new File("stubs/apiserver-data"));
        System.setProperty("makeup.api.base", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("makeup.api.base");
        server.stop();
    }

    @Test
    public void generatedIdIsStoredAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent().setClass(app, GInsightEventReceiver.class)
                .putExtra("action", "com.getui.gis.action.GIUID_GENERATED").putExtra("giuid", "gi-4711"));
        shadowOf(Looper.getMainLooper()).idle();

        GInsightUploader.uploadGiuid();
        // The upload finishes later, so the loop polls up to 200 times with 25 ms pauses (about 5
        // s). Each pass runs the main looper, until the last upload time is no longer 0.
        for (int i = 0; i < 200 && GInsightUploader.getLastUploadTime() == 0L; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("upload not confirmed", GInsightUploader.getLastUploadTime() > 0L);
        String list;
        try (InputStream in = new URL(server.getBaseUrl() + "guid_sync/list").openStream()) {
            list = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the text between the first [" and the next "], drops escaped newlines and
        // unescapes \/. What remains is Base64 that decodes to the posted JSON.
        String posted = list.substring(list.indexOf("[\"") + 2, list.indexOf("\"]")).replace("\\n", "").replace("\\/", "/");
        String json = new String(Base64.decode(posted, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"guid\":\"gi-4711\""));
    }
}
