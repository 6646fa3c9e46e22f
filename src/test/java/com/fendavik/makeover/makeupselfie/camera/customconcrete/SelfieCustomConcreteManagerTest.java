/*
 * Robolectric tests of saving, deleting and clearing custom makeup. Before each test, a stub API
 * server starts from local data, the "makeup.api.base" property points at its URL, and concrete
 * "100101" is downloaded while the main looper is polled until it reports FINISH. After each test
 * the server stops and the property is cleared. One test saves a custom concrete and deletes it
 * through the manager screen's list, delete button and confirm dialog. The other checks that
 * switching a selection state to the "None" concrete empties its original configs. The helpers
 * `clickPositive`, `findText` and `idle` drive the UI and let work finish between steps.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

public class SelfieCustomConcreteManagerTest extends AppTestCase {

    private ApiServer server;

    @Before
    public void downloadALook() throws Exception {
        server = ApiServer.start(0, new File("stubs/apiserver-data"));
        // The base URL is read back from the running server and set before any download task is
        // created.
        System.setProperty("makeup.api.base", server.getBaseUrl());
        // The materials of the look "Fresh" are downloaded, so the custom panel can use them.
        ThemeMakeupJsonLoader.parseInnerMakeup();
        new MakeupDownloadTask(ThemeMakeupConcreteQuery.findByKey("100101"), true).start();
        // The loop ends on FINISH or after 600 rounds of idle(50), at least about 30 seconds of
        // sleeping. It does not fail on timeout, so a download that never finishes shows up later
        // in the test.
        for (int i = 0; i < 600 && DownloadStateHelper.getState(ThemeMakeupConcreteQuery.findByKey("100101")) != DownloadState.FINISH; i++) {
            idle(50);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps the stub URL from leaking into later tests in the same JVM.
        System.clearProperty("makeup.api.base");
    }

    @Test
    public void customConcreteIsSavedAndTheManagerDeletesIt() throws Exception {
        // The custom panel's save step: the chosen part materials become a named concrete, and
        // the name is taken from then on (the save dialog refuses a second set of that name).
        SelectedMaterials materials = new SelectedMaterials();
        materials.putMaterial(PartPosition.BLUSHER, ThemeMakeupMaterialQuery.findById(3000101));
        String key = new CustomConcreteFactory(materials).createConcrete("Mine").getConcreteId();
        // Looking up by the name "Mine" and getting the same id shows the save stored the concrete
        // under that name.
        assertEquals(key, CustomMakeupRepository.findByKey("Mine").getConcreteId());

        Activity manager = Robolectric.buildActivity(SelfieCustomConcreteManagerActivity.class).setup().get();
        idle(800);
        RecyclerView list = manager.findViewById(R.id.manager_rv);
        // Exactly one row is expected, which holds only if the repository had no other custom
        // concretes before this test.
        assertEquals(1, list.getChildCount());
        // Selecting the row comes before delete, and the deletion only takes effect once the
        // confirm dialog's positive button is clicked.
        list.getChildAt(0).performClick();
        idle(400);
        manager.findViewById(R.id.manager_delete_ll).performClick();
        idle(400);
        clickPositive();
        idle(400);
        assertNull(CustomMakeupRepository.findByKey("Mine"));
    }

    @Test
    public void choosingNoneAfterALookRendersNothingOfTheLook() {
        // The camera renders from the original configs, so "None" must leave none of the look's.
        MakeupSelectionState state = new MakeupSelectionState();
        state.setConcrete(ThemeMakeupConcreteQuery.findByKey("100101"));
        // The look must first contribute configs, or the emptiness check after "None" would prove
        // nothing.
        assertFalse(state.getOriginalConfigs().isEmpty());
        state.setConcrete(ThemeMakeupCategoryManager.getInstance().getNoneConcrete());
        assertEquals(0, state.getOriginalConfigs().size());
    }

    private static void clickPositive() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // button1 is the platform id of an alert dialog's positive button. When the dialog has no
        // such view, the fallback searches its window for the R.string.sure text.
        View button = dialog.findViewById(android.R.id.button1);
        if (button == null) {
            button = findText(dialog.getWindow().getDecorView(),
                    RuntimeEnvironment.getApplication().getString(R.string.sure));
        }
        assertNotNull(button);
        button.performClick();
    }

    private static View findText(View view, String text) {
        // contentEquals compares the string with the CharSequence text, including styled text. The
        // search is depth first and returns the first match in child order.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app's threads work and the main clock run on, as between two taps of a user. */
    private static void idle(long millis) throws InterruptedException {
        // Tasks already queued on the main looper run first. The real sleep gives background
        // threads time, and idleFor then moves the paused main clock forward by the same amount,
        // so posts delayed within it run. For example, idle(400) gives 400 ms of real time and 400
        // ms of looper time.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
