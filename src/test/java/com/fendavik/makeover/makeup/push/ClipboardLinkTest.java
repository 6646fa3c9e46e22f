package com.fendavik.makeover.makeup.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.StartApp;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.startup.activity.MakeupSchemeStartupActivity;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * On the first run the app reads a makeup://usemakeup link from the clipboard (a copied share
 * link); the home screen opens it once the start's sync has the look it names, which leads
 * through the link entry to the makeup camera on that look.
 */
public class ClipboardLinkTest extends ApiStandInTestCase {

    private static final String LINK = "makeup://usemakeup?makeupid=100302";

    @Test
    public void firstRunOpensTheCopiedMakeupLinkOnceWithItsLook() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        AppStartup.pendingCount = 0; // a new process: no sync has run yet
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", LINK));

        // The look is only on the server: home opens the link once the start's sync has it; the
        // driver follows it, or the test does when the sync ends after home came up.
        AppDriver driver = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(",")));
        Activity reached = driver.run(AppDriver.startIntent(null), 10);
        if (reached instanceof MakeupMainActivity) {
            final Intent[] opened = new Intent[1];
            await("the copied link opened", 20000, () -> {
                opened[0] = shadowOf(app).getNextStartedActivity();
                return opened[0] != null && Uri.parse(LINK).equals(opened[0].getData());
            });
            reached = driver.run(opened[0], 3);
        }
        assertEquals(driver.log(), SelfieCameraActivity.class, reached.getClass());
        CameraExtra extra = reached.getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
        assertEquals("100302", extra.mThemeMakeupExtra.mMakeupId);
        assertEquals(1003L, extra.mThemeMakeupExtra.mCategoryId);
        assertEquals(driver.log(), 1, driver.log().split(MakeupSchemeStartupActivity.class.getName(), -1).length - 1);

        // A later start in this process syncs again; the used link does not open a second time.
        AppDriver again = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(",")));
        again.run(AppDriver.startIntent(null), 10);
        assertFalse(again.log(), again.log().contains(MakeupSchemeStartupActivity.class.getName()));
    }
}
