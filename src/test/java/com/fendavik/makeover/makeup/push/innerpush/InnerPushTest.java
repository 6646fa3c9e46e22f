package com.fendavik.makeover.makeup.push.innerpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.StartApp;
import com.fendavik.makeover.makeup.common.webview.MakeupCommonWebViewActivity;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The in-app push of the API is shown in the push dialog and "Open" opens its page; home shows
 * it after a launcher start; the update check reads the server's version.
 */
public class InnerPushTest extends ApiStandInTestCase {

    @Test
    public void pushFromApiOpensItsPage() throws Exception {
        // The callback may run off the test thread, so the push is handed over in an
        // AtomicReference that await polls.
        final AtomicReference<PushData> pushed = new AtomicReference<>();
        // Callback implements every PushCallback method as empty, so this subclass only overrides
        // onPush.
        InnerPushHelper.requestPushes(new Callback() {
            @Override
            public void onPush(PushData data) {
                pushed.set(data);
            }
        });
        await("push", 8000, () -> pushed.get() != null);
        PushData push = pushed.get();
        assertEquals("New looks", push.title);

        // A bare Activity hosts the dialog, so the web view start is recorded on this activity's
        // shadow and read back below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger confirmed = new AtomicInteger();
        PushReporter.showPushDialog(activity, push, new PushDialog.PushDialogListener() {
            @Override
            public void onConfirm() {
                confirmed.incrementAndGet();
            }

            @Override
            public void onCancel2() {
            }

            @Override
            public void onSingleConfirm() {
            }
        });
        // The button is found by its text inside the latest dialog's decor view; the idle then
        // runs anything the click posted.
        AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "Open").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one confirm: the click reached the listener once.
        assertEquals(1, confirmed.get());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MakeupCommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        CommonWebViewExtra extra = opened.getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
        assertEquals(push.url, extra.mUrl);
        assertTrue(push.url.startsWith(server.getBaseUrl().replaceAll("/$", "")));

        // Once marked as shown, the stored push is not offered again.
        assertEquals(push.id, InnerPushHelper.getPrimaryPush().id);
        InnerPushHelper.markPushShown(activity);
        assertEquals(null, InnerPushHelper.getPrimaryPush());
    }

    /** A launcher start's push step lets home fetch the API's pushes and show the first one. */
    @Test
    public void homeShowsTheFirstPushAfterALauncherStart() throws Exception {
        // hasCheckPush is a static field, so it is cleared before the start so that a value set
        // elsewhere does not carry into this start.
        RecommendManager.hasCheckPush = false;
        Activity home = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(","))).run(AppDriver.startIntent(null), 10);
        // Polls up to 20 s for a dialog that is both showing and contains the push title "New
        // looks".
        await("push dialog", 20000, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && AppDriver.texts(dialog.getWindow().getDecorView()).contains("New looks");
        });
    }

    @Test
    public void newerServerVersionIsOfferedInUpdateDialog() throws Exception {
        final AtomicReference<PushData> found = new AtomicReference<>();
        // Holds the last code passed to onResult; found holds the push of an offered update.
        final AtomicInteger result = new AtomicInteger();
        UpdateController controller = new UpdateController();
        controller.setListener(new UpdateController.UpdateListener() {
            @Override
            public void onResult(int code) {
                result.set(code);
            }

            @Override
            public void onUpdateFound(PushData pushData) {
                found.set(pushData);
            }

            @Override
            public void onUpdateAccepted(PushData pushData) {
            }

            @Override
            public void onUpdateDeclined(PushData pushData) {
            }
        });
        // update.json names the app's own version code (4115): no update.
        controller.checkUpdate();
        await("update check", 8000, () -> result.get() == UpdateController.CODE_NO_UPDATE);
        assertNull(found.get());

        // String.replace turns every "4115" in the served update.json into "4116", one above the
        // app's own version code, so the second check must find an update.
        serveChanged("update.json", json -> json.replace("4115", "4116"));
        controller.checkUpdate();
        await("update offer", 8000, () -> found.get() != null);
        // The check stores the server's version code in AppSettings as well as reporting it to the
        // listener.
        assertEquals(4116, AppSettings.getServerVersionCode());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateController.showUpdateDialog(activity, found.get(), false);
        // Idling lets the dialog finish showing before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppDriver.find(root, TextView.class, "New version"));
        // The button text comes from the update_now string resource, so the check follows the
        // app's resources rather than a fixed text.
        assertNotNull(AppDriver.find(root, TextView.class, activity.getString(com.fendavik.makeover.makeup.R.string.update_now)));
        // After the second check, getMaxVersionCode returns the server's 4116 rather than the
        // app's 4115.
        assertEquals(4116, UpdateController.getMaxVersionCode(activity));
    }

    /**
     * Empty implementation of all eight PushCallback methods, so a test can override just the one
     * it waits for.
     */
    private static class Callback implements InnerPushHelper.PushCallback {
        @Override
        public void onJson(JSONObject result) {
        }

        @Override
        public void onConfirm(PushData data) {
        }

        @Override
        public void onDecline(PushData data) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onSingle() {
        }

        @Override
        public void onPush(PushData data) {
        }

        @Override
        public void onNone() {
        }

        @Override
        public void onMessage(String message) {
        }
    }
}
