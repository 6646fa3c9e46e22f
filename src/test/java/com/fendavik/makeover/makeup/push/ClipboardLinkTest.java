package com.fendavik.makeover.makeup.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * J5: on the first run the app reads a makeup://usemakeup link from the clipboard (a copied share
 * link); the home screen opens it, which leads through the link entry to the makeup camera.
 */
public class ClipboardLinkTest extends ApiStandInTestCase {

    private static final String LINK = "makeup://usemakeup?makeupid=100201";

    @Test
    public void firstRunOpensTheCopiedMakeupLink() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", LINK));

        AppDriver driver = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(",")));
        driver.run(AppDriver.startIntent(null), 10);
        final Intent[] opened = new Intent[1];
        await("the copied link opened", 8000, () -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Uri.parse(LINK).equals(next.getData())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });

        Activity reached = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(","))).run(opened[0], 3);
        assertNotNull(driver.log(), reached);
        assertEquals(driver.log(), SelfieCameraActivity.class, reached.getClass());
        assertNotNull(reached.getIntent().getParcelableExtra(CameraExtra.class.getSimpleName()));
    }
}
