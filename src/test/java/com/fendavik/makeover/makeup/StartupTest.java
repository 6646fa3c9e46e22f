/*
 * Drives whole app starts through AppDriver, which is given the button labels to tap, and then
 * checks what each start left behind on home and in stored state. The first test waits for the
 * start's background work and then drains every intent the application started. The second chains
 * three starts in one test, so the privacy answer stored by one start is what the next start
 * reads.
 */
package com.fendavik.makeover.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeupcore.widget.banner.LoopViewPager;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * A launcher start reaches home; with no copied link, the start copies the bundled
 * materials, syncs the API's looks into the database, home opens no link and shows the banners.
 * The privacy prompt's answer decides whether the next start asks again.
 */
public class StartupTest extends ApiStandInTestCase {

    @Test
    public void launcherReachesHomeThroughPrivacyAndPermissions() throws Exception {
        // Uses the same labels as StartApp's default run.
        AppDriver driver = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(",")));
        Activity reached = driver.run(AppDriver.startIntent(null), 10);
        assertEquals(driver.log(), MakeupMainActivity.class, reached.getClass());
        // A VIEW action anywhere in the log would mean that the plain launcher start opened a
        // link.
        assertFalse(driver.log(), driver.log().contains(Intent.ACTION_VIEW));

        // The pager is the banner's first child. It is looked up once, so each poll of the wait
        // reads the same object.
        final LoopViewPager pager = (LoopViewPager) ((BannerView) reached.findViewById(R.id.home_top_banner)).getChildAt(0);
        // All three must hold at once: the copied material folder, the synced look found by key
        // 100302, and exactly two banners in the real adapter.
        await("bundled materials, synced looks and banners", 20000, () ->
                new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial").isDirectory()
                        && ThemeMakeupConcreteQuery.findByKey("100302") != null
                        && pager.getRealAdapter() != null && pager.getRealAdapter().getCount() == 2);
        // Drains every intent the application started, not only home's, so a link opened later by
        // background work is also caught.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(next.toString(), Intent.ACTION_VIEW, next.getAction());
        }
    }

    /** A decline is asked again at the next start; × gives no consent and is not asked again. */
    @Test
    public void closingThePrivacyPromptGivesNoConsentAndIsNotAskedAgain() throws Exception {
        // The prompt's title is read from the core module's resources, so the last check matches
        // whatever text the prompt shows.
        String prompt = RuntimeEnvironment.getApplication().getString(
                com.fendavik.makeover.makeupcore.R.string.user_privacy_title);
        // First start: declining leaves consent unset.
        new AppDriver(Arrays.asList("Disagree", "Continue")).run(AppDriver.startIntent(null), 10);
        assertFalse(PrivacyUtil.isAgreed());

        // Second start: after the decline the prompt comes back, × closes it, and home is still
        // reached.
        AppDriver closing = new AppDriver(Arrays.asList("×", "Continue"));
        assertEquals(closing.log(), MakeupMainActivity.class, closing.run(AppDriver.startIntent(null), 10).getClass());
        // Proves the prompt really appeared and was closed; without this, the consent check below
        // would also pass if no prompt had been shown.
        assertTrue(closing.log(), closing.log().contains("tap: ×"));
        assertFalse(PrivacyUtil.isAgreed());

        // Third start, with no taps: the prompt title must be absent from the log, because ×
        // settled the question without granting consent.
        AppDriver next = new AppDriver(Collections.<String>emptyList());
        next.run(AppDriver.startIntent(null), 2);
        assertFalse(next.log(), next.log().contains(prompt));
    }
}
