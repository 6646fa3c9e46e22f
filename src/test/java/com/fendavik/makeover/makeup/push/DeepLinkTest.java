package com.fendavik.makeover.makeup.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.StartApp;
import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.common.webview.MakeupCommonWebViewActivity;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.setting.feedback.FeedbackActivity;
import com.fendavik.makeover.makeup.startup.activity.MakeupSchemeStartupActivity;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeupassistant.AssistantHomeActivity;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.makeover.makeuptry.tryhome.TryMakeupHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A makeup://host link from outside resolves through the manifest to
 * MakeupSchemeStartupActivity, which hands it to PushProtocol; the action for the host opens its
 * screen (with home beneath it when the link started the app) and the link screen closes.
 */
public class DeepLinkTest extends ApiStandInTestCase {

    /**
     * openLink reads this application's shadow queue until it is empty, so each call returns only
     * the starts caused by its own link.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app ran before: a first run ignores the link and reads the clipboard instead. */
    @Before
    public void ranBefore() {
        AppStartup.checkUpgrade(app);
    }

    @Test
    public void materialCenterOpensOverHome() throws Exception {
        List<Intent> started = openLink("makeup://materialcenter");
        // The link started the app here, so home is started alongside the target; find looks both
        // up by class name rather than by their order in the list.
        assertNotNull(find(started, MakeupMainActivity.class));
        follow(find(started, MaterialCenterActivity.class));
    }

    @Test
    public void webviewOpensThePageUrl() throws Exception {
        String page = "https://example.com/a.html";
        // Uri.encode keeps the page's ":" and "/" inside one query value; the extra must hold the
        // decoded page, equal to the original string.
        List<Intent> started = openLink("makeup://webview?url=" + Uri.encode(page));
        Intent web = find(started, MakeupCommonWebViewActivity.class);
        assertEquals(page, web.<CommonWebViewExtra>getParcelableExtra(CommonWebViewExtra.class.getSimpleName()).mUrl);
        follow(web);
    }

    @Test
    public void cameraOpensSelfieCamera() throws Exception {
        follow(find(openLink("makeup://camera"), SelfieCameraActivity.class));
    }

    /**
     * A look that a launcher start synced from the API (the stand-in), not downloaded yet, opens
     * in its category.
     */
    @Test
    public void useMakeupOpensCameraWithThatMakeup() throws Exception {
        // Without this launcher start and its sync, look 100302 is not in the database when the
        // link asks for it.
        new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(","))).run(AppDriver.startIntent(null), 10);
        // The sync finishes in the background, so the test polls the query for up to 20 s before
        // sending the link.
        await("looks synced", 20000, () -> ThemeMakeupConcreteQuery.findByKey("100302") != null);

        Intent camera = find(openLink("makeup://usemakeup?makeupid=100302"), SelfieCameraActivity.class);
        CameraExtra extra = camera.getParcelableExtra(CameraExtra.class.getSimpleName());
        assertEquals("100302", extra.mThemeMakeupExtra.mMakeupId);
        assertEquals(1003L, extra.mThemeMakeupExtra.mCategoryId);
        follow(camera);

        // For makeupid 5 the camera still opens, and its extra carries category id -1002 rather
        // than a synced category.
        extra = find(openLink("makeup://usemakeup?makeupid=5"), SelfieCameraActivity.class)
                .getParcelableExtra(CameraExtra.class.getSimpleName());
        assertEquals(-1002L, extra.mThemeMakeupExtra.mCategoryId);
    }

    @Test
    public void tryonOpensTryMakeupHome() throws Exception {
        follow(find(openLink("makeup://tryon"), TryMakeupHomeActivity.class));
    }

    @Test
    public void feedbackOpensFeedbackChat() throws Exception {
        follow(find(openLink("makeup://feedback"), FeedbackActivity.class));
    }

    @Test
    public void facialAnalysisNeedsFrontCamera() throws Exception {
        // The Robolectric package manager shadow lets the test switch the front camera feature off
        // and on between two sends of the same link.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
        // Empty means no explicit intent was started; openLink has already required the link
        // screen to finish.
        assertTrue(openLink("makeup://facialanalysis").isEmpty());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        follow(find(openLink("makeup://facialanalysis"), AssistantHomeActivity.class));
    }

    @Test
    public void unknownHostOnlyClosesTheLinkScreen() throws Exception {
        // An unknown host starts nothing, but openLink still requires the link screen to finish.
        assertTrue(openLink("makeup://nosuchhost").isEmpty());
    }

    /**
     * Sends the link as another app does, checks the manifest gives it to the scheme activity and
     * that the activity closes, and returns the activities it started.
     */
    private List<Intent> openLink(String uri) throws Exception {
        Intent intent = AppDriver.startIntent(uri);
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(intent, 0);
        assertFalse(uri, infos.isEmpty());
        // Only the first match is checked, so another activity matching ahead of the scheme
        // activity also fails.
        assertEquals(MakeupSchemeStartupActivity.class.getName(), infos.get(0).activityInfo.name);
        Activity link = Robolectric.buildActivity(MakeupSchemeStartupActivity.class, intent).setup().get();
        // Runs the work the link screen posted before asking whether it finished.
        idle();
        assertTrue(uri, link.isFinishing());
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component are dropped, because find and follow read
            // getComponent().getClassName() and would throw on them.
            if (next.getComponent() != null) {
                started.add(next);
            }
        }
        return started;
    }

    /**
     * Returns the first started intent for the given class; when none matches it fails with a list
     * of everything that was started, to make the failure readable.
     */
    private static Intent find(List<Intent> started, Class<? extends Activity> target) {
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        throw new AssertionError(target.getSimpleName() + " not started: " + started);
    }

    /** Starts the screen the link named and checks it comes up. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) throws Exception {
        // The class comes from the intent's component name by reflection; the cast is unchecked,
        // hence the suppression.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        // A screen that finishes at once did not accept the intent's data, so it must still be
        // open after idling.
        assertFalse(cls.getSimpleName(), screen.isFinishing());
        return screen;
    }

    /**
     * Twenty idles with 25 ms sleeps, about half a second in all, give work that other threads
     * post to the main looper time to arrive; a single idle only runs what is already queued.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
