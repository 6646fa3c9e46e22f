/*
 * Runs the makeup assistant from entry to report against the server that the base class provides.
 * analyse() opens the assistant through AssistantModuleBridge and gives the camera a solid-colour
 * picture. It presses the shutter until the camera finishes, waits for a new report id in
 * AnalysisRepository, then opens the facial report and its skin and makeup reports and collects
 * all their texts. The first test runs this for two colours and follows the authority button of
 * the last report to a web page, using lastReport, which analyse sets. The other two tests check
 * LipPlanAdapter binding and AssistantAudioManager on its own.
 */
package com.fendavik.makeover.makeupassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.LipPlanResult;
import com.fendavik.makeover.makeupassistant.camera.AssistantCameraActivity;
import com.fendavik.makeover.makeupassistant.camera.audio.AssistantAudioManager;
import com.fendavik.makeover.makeupassistant.camera.audio.AudioMessage;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupassistant.report.AssistantAuthorityActivity;
import com.fendavik.makeover.makeupassistant.report.AssistantFacialReportActivity;
import com.fendavik.makeover.makeupassistant.report.ReportActivity;
import com.fendavik.makeover.makeupassistant.report.adapter.LipPlanAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;
import com.google.gson.Gson;
import com.renvozo.library.camera.MTCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AssistantAnalysisTest extends ApiStandInTestCase {

    /** The last skin or makeup report screen opened. */
    private ReportActivity lastReport;

    @Test
    public void twoFacesFromBridgeGetTheirOwnFacialSkinAndMakeupReportsDatedToday() throws Exception {
        // Texts of the facial, skin and makeup reports for a light face.
        List<String> light = analyse(Color.rgb(230, 190, 170));
        // The server's analysis endpoint is read between the two runs. Its body is used as the
        // assertion message, so a failure shows what was stored.
        String stored = get(server.getBaseUrl() + "assistant/analysis");
        assertTrue(stored, stored.contains("eyebrow"));
        List<String> dark = analyse(Color.rgb(90, 60, 50));
        // Locale.US keeps the digits ASCII, so the string matches the pattern yyyy/MM/dd exactly
        // as the reports print it.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
        // Exactly two of a face's texts must equal today's date; the whole list is the failure
        // message.
        assertEquals(light.toString(), 2, light.stream().filter(today::equals).count());
        assertEquals(dark.toString(), 2, dark.stream().filter(today::equals).count());
        // Texts made of R and digits, such as "R7", are dropped, so the inequality below rests on
        // the remaining report content.
        light.removeIf(text -> text.matches("R\\d+"));
        dark.removeIf(text -> text.matches("R\\d+"));
        // Different picture colours must yield different report texts.
        assertNotEquals(light, dark);

        // The report's authority button opens the makeup artists' page, which the API serves.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // lastReport is the makeup report, because analyse opens skin and then makeup.
        lastReport.findViewById(R.id.report_titlebar_authority_ifv).performClick();
        Intent authority = shadowOf(lastReport).getNextStartedActivity();
        assertEquals(AssistantAuthorityActivity.class.getName(), authority.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(AssistantAuthorityActivity.class, authority).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The WebView is found by searching the decor view; its shadow remembers the last URL
        // passed to loadUrl.
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getBaseUrl()));
        // Fetching the same URL directly proves the page exists on the server with the expected
        // title.
        assertTrue(get(url).contains("<title>Makeup artists</title>"));
    }

    @Test
    public void lipPlanWithFourColoursShowsTheFirstThree() {
        // Gson's fromJson(String) reads leniently, so unquoted keys and single-quoted strings
        // parse. The plan has four colours: Coral, Ruby, Berry and Rose.
        LipPlanResult plan = new Gson().fromJson("{title: 'Duo', colors: [{color: '#F06A50', name: 'Coral'},"
                + " {color: '#C0203A', name: 'Ruby'}, {color: '#8A1840', name: 'Berry'},"
                + " {color: '#D07890', name: 'Rose'}]}", LipPlanResult.class);
        LipPlanAdapter adapter = new LipPlanAdapter(Collections.singletonList(plan));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A FrameLayout gives the inflated item a parent for its layout params; view type 0 is
        // passed.
        RecyclerViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
        // Position 0 is the single plan in the list.
        adapter.bindViewHolder(holder, 0);
        // The a, b and c slots get the first three colour names in order.
        assertEquals("Coral", holder.getTextView(R.id.makeup_report_result_analysis_scroll_item_a_tv).getText().toString());
        assertEquals("Ruby", holder.getTextView(R.id.makeup_report_result_analysis_scroll_item_b_tv).getText().toString());
        assertEquals("Berry", holder.getTextView(R.id.makeup_report_result_analysis_scroll_item_c_tv).getText().toString());
        View c = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);
        // Slot c's swatch background is a ColorDrawable of the third colour, #8A1840.
        assertEquals(Color.parseColor("#8A1840"), ((ColorDrawable) c.getBackground()).getColor());
    }

    /** A prompt whose clip cannot be loaded (Robolectric's MediaPlayer.create gives null) counts as played. */
    @Test
    public void aPromptThatCannotPlayLeavesTheAudioFreeForTheNext() {
        AssistantAudioManager audio = new AssistantAudioManager(RuntimeEnvironment.getApplication());
        // Each playMessage call with true must return true, even though the clip cannot load.
        assertTrue(audio.playMessage(AudioMessage.MSG_SKIN_START, true));
        assertTrue(audio.playMessage(AudioMessage.MSG_FACIAL_NO_FACE, true));
        // After two failed prompts in a row the manager reports idle, matching the rule in the
        // method's comment.
        assertTrue(audio.isIdle());
    }

    /**
     * Runs the analysis of one face (both pictures in the given colour) from the "facialanalysis"
     * entrance and returns the texts of its facial, skin and makeup reports.
     */
    private List<String> analyse(int color) throws Exception {
        // The id of any result from an earlier run is kept (null if there is none), so newResult
        // can tell this face's result from the previous one.
        String before = AnalysisRepository.getInstance().hasResult()
                ? AnalysisRepository.getInstance().getFacialReport().getReportId() : null;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The start made through the bridge is read from the application's record of started
        // activities and checked by class name.
        AssistantModuleBridge.startAssistantHome(host, "facialanalysis", -1);
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AssistantHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        AssistantHomeActivity home = Robolectric.buildActivity(AssistantHomeActivity.class, homeIntent).setup().get();

        // The "facialanalysis" entrance opens the assistant camera at once; its shutter takes the
        // two pictures of what the camera stand-in sees.
        Intent cameraIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AssistantCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        // The generated JPEG is set as the camera input before the camera screen is built.
        MTCamera.setInput(picture("face.jpg", color), true);
        // The camera permission is granted before the activity is created, so it is already held
        // when the screen sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = Robolectric.buildActivity(AssistantCameraActivity.class, cameraIntent).setup().get();
        // Polls for up to 20 s. Each round presses the shutter and advances the looper 500 ms, and
        // stops once the camera activity is finishing.
        await("both pictures", 20000, () -> {
            camera.findViewById(R.id.assistant_camera_shutter_iv).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return camera.isFinishing();
        });
        // The camera's own result code is delivered to the home screen against the intent it was
        // started with, with no data.
        shadowOf(home).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), null);

        // Waits up to 20 s until the repository holds a result with a report id different from
        // before.
        await("analysis result", 20000, () -> newResult(before));

        // Runs pending main-thread work so the home screen has reacted to the result before its
        // report button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.assistant_home_report_tv).performClick();
        Intent reportIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AssistantFacialReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        AssistantFacialReportActivity report =
                Robolectric.buildActivity(AssistantFacialReportActivity.class, reportIntent).setup().get();
        // The facial report's texts form the start of the list; the skin and makeup texts are
        // appended below.
        List<String> texts = AppDriver.texts(report.getWindow().getDecorView());

        // Skin first, then makeup, so lastReport ends as the makeup report.
        for (int id : new int[]{R.id.assistant_facial_report_skin_rl, R.id.assistant_facial_report_makeup_rl}) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            report.findViewById(id).performClick();
            Intent next = shadowOf(report).getNextStartedActivity();
            assertNotNull(next);
            lastReport = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The report's fragment container must hold a fragment with a created view, so its
            // content was actually built.
            assertNotNull(lastReport.getSupportFragmentManager().findFragmentById(R.id.assistant_report_fragment).getView());
            texts.addAll(AppDriver.texts(lastReport.getWindow().getDecorView()));
        }
        return texts;
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null. Non-group views
     * are leaves because the loop condition tests instanceof first.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * With before null, any present result counts, since equals(null) is false.
     */
    private static boolean newResult(String before) {
        AnalysisRepository repository = AnalysisRepository.getInstance();
        return repository.hasResult() && !repository.getFacialReport().getReportId().equals(before);
    }

    /**
     * A 64×64 bitmap filled with one colour, saved as a JPEG at quality 90 in the cache directory.
     * A second call with the same name overwrites the first file.
     */
    private static String picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Reads the whole response body and decodes it as UTF-8; the stream is closed even if reading
     * fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
