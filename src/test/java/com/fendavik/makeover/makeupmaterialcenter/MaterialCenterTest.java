/*
 * Walks through the material center as a user would, against an ApiServer that serves the
 * stubs/apiserver-data files; its address reaches the app through the makeup.api.base system
 * property. The single test parses the bundled looks, opens the center and refreshes it. It then
 * downloads the Daily package, opens its detail page, and opens the manager, where it deletes one
 * makeup. Downloads run apart from the main looper, so every step is followed by idle or waitFor,
 * which drain the looper and sleep. Download progress is read from the stored rows under the Daily
 * category rather than from the screens.
 */
package com.fendavik.makeover.makeupmaterialcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.modular.bridge.MaterialCenterModule;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;
import com.fendavik.makeover.makeupmaterialcenter.center.detail.MaterialDetailActivity;
import com.fendavik.makeover.makeupmaterialcenter.manager.MaterialManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class MaterialCenterTest extends AppTestCase {

    /** The Daily package of stubs/apiserver-data/theme_categories.json: Style tab, two makeups. */
    private static final long DAILY = 1001;

    /**
     * Started before each test and stopped after it, together with the system property that points
     * the app at it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed, and the address actually used is read back through getBaseUrl.
        server = ApiServer.start(0, new File("stubs/apiserver-data"));
        // Set before any screen is built, so the app's requests go to this server.
        System.setProperty("makeup.api.base", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that later tests do not reach this stopped server.
        System.clearProperty("makeup.api.base");
    }

    @Test
    public void centerListsDownloadsOpensDetailAndManagerDeletesOne() throws Exception {
        // The bundled looks are parsed first (the camera and editor do it on their start).
        ThemeMakeupJsonLoader.parseInnerMakeup();
        // This plain activity only serves as the context that getCenterIntent needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = MaterialCenterModule.getCenterIntent(host, new MaterialCenterExtra());
        final Activity center = Robolectric.buildActivity(MaterialCenterActivity.class, intent).setup().get();
        // The refresh is triggered by hand, since no pull gesture runs here; the waits below
        // depend on it loading the packages.
        pullToRefresh(center);

        // The Style tab lists the two packages the API puts there.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // At least two names are needed; the assertion below then looks for Daily and Soft
                // by name, since the list may hold more.
                return packageNames(styleList(center)).size() >= 2;
            }
        });
        assertTrue(packageNames(styleList(center)).toString(),
                packageNames(styleList(center)).containsAll(Arrays.asList("Daily", "Soft")));

        // Download Daily: both makeups end downloaded.
        View daily = packageItem(styleList(center), "Daily");
        daily.findViewById(R.id.package_download_iv).performClick();
        idle(400);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Counts FINISH rows under DAILY, so the wait ends once both makeups are stored as
                // finished.
                return finishedCount() == 2;
            }
        });
        // The extra idle lets the list rebind, so the button shows its new icon before it is read.
        idle(300);
        ImageView button = packageItem(styleList(center), "Daily").findViewById(R.id.package_download_iv);
        // The icon is compared by the resource it was created from, since the drawable object
        // itself cannot be matched.
        assertEquals(R.drawable.material_center_use_makeup_ic, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The package opens its detail page.
        packageItem(styleList(center), "Daily").performClick();
        // Robolectric does not launch started activities, so the intent is taken here and the
        // screen is built from it below.
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity detailPage = Robolectric.buildActivity(MaterialDetailActivity.class, detail).setup().get();
        idle(500);
        List<String> detailTexts = AppDriver.texts(detailPage.getWindow().getDecorView());
        // The package name, both makeup names and the downloaded label must all appear among the
        // detail screen's texts.
        assertTrue(detailTexts.toString(), detailTexts.containsAll(Arrays.asList(
                "Daily", "Fresh", "Office", detailPage.getString(R.string.downloaded))));

        // The manager deletes one of the two downloaded makeups.
        center.findViewById(MDTopBarView.HOME_BUTTON).performClick();
        Intent manage = shadowOf(center).getNextStartedActivity();
        assertEquals(MaterialManagerActivity.class.getName(), manage.getComponent().getClassName());
        Activity manager = Robolectric.buildActivity(MaterialManagerActivity.class, manage).setup().get();
        idle(1000);
        RecyclerView grid = manager.findViewById(R.id.manager_rv);
        View thumb = null;
        // Takes the thumbnail of the first grid child that has one, stopping as soon as one is
        // found.
        for (int i = 0; i < grid.getChildCount() && thumb == null; i++) {
            thumb = grid.getChildAt(i).findViewById(R.id.thumb_iv);
        }
        assertNotNull(thumb);
        // A tap on the thumbnail followed by the delete control removes one makeup, which shows as
        // the FINISH count dropping from 2 to 1.
        thumb.performClick();
        manager.findViewById(R.id.material_manage_del_rl).performClick();
        idle(500);
        assertEquals(1, finishedCount());
    }

    /**
     * Reads Daily's makeup rows afresh on each call and counts those stored as FINISH.
     */
    private static int finishedCount() {
        int count = 0;
        for (ThemeMakeupConcrete concrete : ThemeMakeupConcreteQuery.listByParent(DAILY)) {
            if (DownloadStateHelper.getState(concrete) == DownloadState.FINISH) {
                count++;
            }
        }
        return count;
    }

    /**
     * Finds the Style page among the center's fragments by its tabId argument 1, skips pages whose
     * view is not created yet, and fails the test if none matches.
     */
    private static RecyclerView styleList(Activity center) {
        for (Fragment page : ((FragmentActivity) center).getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && page.getArguments().getInt("tabId", -1) == 1
                    && page.getView() != null) {
                return page.getView().findViewById(R.id.material_center_tab_rv);
            }
        }
        throw new AssertionError("no style page");
    }

    /**
     * Reads only the rows that are currently bound as children, so rows scrolled out of view are
     * missed; empty names are skipped.
     */
    private static List<String> packageNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CharSequence name = ((TextView) list.getChildAt(i).findViewById(R.id.package_name_tv)).getText();
            if (name != null && name.length() > 0) {
                names.add(name.toString());
            }
        }
        return names;
    }

    /**
     * The error lists the names that were seen, so a failing run shows what the list held.
     */
    private static View packageItem(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.package_name_tv)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no package " + name + " in " + packageNames(list));
    }

    /**
     * Calls the layout's private mListener directly, because setRefreshing(true) shows the spinner
     * but does not notify the refresh listener.
     */
    private static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.material_center_srl);
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 600 times with 50 ms of sleep each, so about 30 seconds in all. The final
        // assert checks the condition once more, so a success in the last round still passes.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            idle(50);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets the app's threads work and the main clock run on, as between two taps of a user. */
    private static void idle(long millis) throws InterruptedException {
        // First runs the main-looper tasks that are already due, so callbacks posted by finished
        // work are handled before the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        // The real sleep gives the app's other threads time to work, because the paused main clock
        // does not advance on its own.
        Thread.sleep(millis);
        // Then moves the main clock on by the same time, which runs delayed posts that fall within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
