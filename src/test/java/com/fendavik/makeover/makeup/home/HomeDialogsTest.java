/*
 * Checks the dialogs home shows on start. One test opens home through a homeoperatedialog link and
 * finds the link's page in the tip dialog's web view. The other two put a file in the download
 * folder, store its path and a version code, and give home window focus. A version one above the
 * app's own gets an install dialog whose button starts a VIEW intent for the file. An equal
 * version clears the stored path and version and shows no dialog.
 */
package com.fendavik.makeover.makeup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.service.download.DownloadStore;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeupcore.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * A newer app package downloaded earlier is offered when the home screen gets the focus, and
 * "Install" hands it to the package installer; otherwise the home's tip or pushes follow.
 */
public class HomeDialogsTest extends AppTestCase {

    /** The stored update is checked once per process; each test is a new process. */
    @Before
    public void newProcess() {
        // Without this reset, the checked flag left by an earlier test in the class would stop
        // home from looking at the stored download.
        DownloadStore.setDownloadChecked(false);
    }

    /** The app ran before; a homeoperatedialog link opens home with the link's page as a tip. */
    @Test
    public void homeOperateDialogLinkShowsItsTip() throws Exception {
        // Done before the start so the link is not ignored as it would be on a very first run.
        AppStartup.checkUpgrade(RuntimeEnvironment.getApplication());
        // The URL is compared as given, after Uri.encode has placed it in the link's url parameter
        // and the app has read it back out.
        String page = "https://example.com/tip.html";
        AppDriver driver = new AppDriver(Collections.<String>emptyList());
        Activity home = driver.run(AppDriver.startIntent("makeup://homeoperatedialog?url=" + Uri.encode(page)), 5);
        assertEquals(driver.log(), MakeupMainActivity.class, home.getClass());

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing());
        WebView web = (WebView) tip.findViewById(R.id.home_tip_web);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void downloadedUpdateIsOfferedForInstall() throws Exception {
        // The file holds two bytes. Only the intent's type and path are checked, never the package
        // itself.
        File apk = new File(AppConfig.DOWNLOAD_DIR, "makeup.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        // The device's type table; Robolectric's starts empty.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
        // The stored path, together with a version one above the app's own version code, makes the
        // download count as newer.
        DownloadStore.setDownloadPath(apk.getAbsolutePath());
        DownloadStore.setDownloadVersion(com.renvozo.library.util.a.AppInfoHelper.getVersionCode() + 1);

        ActivityController<MakeupMainActivity> controller = Robolectric.buildActivity(MakeupMainActivity.class).setup();
        // The offer waits for window focus, so setup alone shows nothing. The idle call then runs
        // what the focus change posts.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View root = dialog.getWindow().getDecorView();
        String install = controller.get().getString(R.string.free_data_install);
        // The dialog's texts must include the update tip, and the joined list becomes the failure
        // message.
        assertTrue(AppDriver.texts(root).toString(),
                AppDriver.texts(root).contains(controller.get().getString(R.string.home_background_update_tip)));
        AppDriver.find(root, TextView.class, install).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Read from the application's queue. The loop passes over any other start until it reaches
        // a VIEW with a schemed URI, and ends at null if none came.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Skips the permission request.
        while (opened != null && (!Intent.ACTION_VIEW.equals(opened.getAction())
                || opened.getData() == null || opened.getData().getScheme() == null)) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The type comes from the mapping registered above, which Robolectric's empty table would
        // otherwise lack.
        assertEquals(opened.toString(), "application/vnd.android.package-archive", opened.getType());
        // Only the end of the URI is fixed, so either a file: or a content: URI passes.
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("/makeup.apk"));
    }

    @Test
    public void downloadNotNewerIsForgottenWithoutDialog() throws Exception {
        File apk = new File(AppConfig.DOWNLOAD_DIR, "old.apk");
        apk.getParentFile().mkdirs();
        // An empty file is enough, because a version equal to the app's is not newer.
        new FileOutputStream(apk).close();
        DownloadStore.setDownloadPath(apk.getAbsolutePath());
        DownloadStore.setDownloadVersion(com.renvozo.library.util.a.AppInfoHelper.getVersionCode());

        Robolectric.buildActivity(MakeupMainActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        // A download that is not newer is removed from the store, so the next check does not find
        // it again.
        assertEquals("", DownloadStore.getDownloadPath());
        assertEquals(-1, DownloadStore.getDownloadVersion());
    }
}
