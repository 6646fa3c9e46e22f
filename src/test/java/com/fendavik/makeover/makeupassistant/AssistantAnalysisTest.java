package com.fendavik.makeover.makeupassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupassistant.camera.AssistantCameraActivity;
import com.fendavik.makeover.makeupassistant.data.AnalysisParams;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.report.AssistantFacialReportActivity;
import com.fendavik.makeover.makeupassistant.report.ReportActivity;
import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AssistantAnalysisTest extends AppTestCase {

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
    public void analysisFromBridgeReachesFacialSkinAndMakeupReports() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AssistantModuleBridge.startAssistantHome(host, "facialanalysis", -1);
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AssistantHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        AssistantHomeActivity home = Robolectric.buildActivity(AssistantHomeActivity.class, homeIntent).setup().get();

        // The "facialanalysis" entrance opens the assistant camera at once; it hands back two pictures.
        Intent cameraIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AssistantCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        AnalysisParams.getInstance().setInputs(picture("facial.jpg"), picture("skin.jpg"));
        shadowOf(home).receiveResult(cameraIntent, Activity.RESULT_OK, null);

        for (int i = 0; i < 200 && !AnalysisRepository.getInstance().hasResult(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("no analysis result", AnalysisRepository.getInstance().hasResult());
        String stored = get(server.getBaseUrl() + "assistant/analysis");
        assertTrue(stored, stored.contains("eyebrow"));

        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.assistant_home_report_tv).performClick();
        Intent reportIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AssistantFacialReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        AssistantFacialReportActivity report =
                Robolectric.buildActivity(AssistantFacialReportActivity.class, reportIntent).setup().get();
        List<String> texts = AppDriver.texts(report.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("R0001"));

        for (int id : new int[]{R.id.assistant_facial_report_skin_rl, R.id.assistant_facial_report_makeup_rl}) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            report.findViewById(id).performClick();
            Intent next = shadowOf(report).getNextStartedActivity();
            assertNotNull(next);
            ReportActivity shown = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(shown.getSupportFragmentManager().findFragmentById(R.id.assistant_report_fragment).getView());
        }
    }

    private static String picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(230, 190, 170));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
