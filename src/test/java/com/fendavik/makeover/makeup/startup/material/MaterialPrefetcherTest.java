package com.fendavik.makeover.makeup.startup.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendavik.makeover.apiserver.ApiServer;
import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.EmptyHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * At startup the bundled makeups are parsed, then the makeup categories of the API are
 * synced into the database.
 */
public class MaterialPrefetcherTest extends ApiStandInTestCase {

    /**
     * JUnit creates a fresh temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void startupPrefetchStoresTheApiCategoriesAndTheirMakeups() throws Exception {
        new MaterialPrefetcher().prefetchMaterials(true);

        // Polls up to 10 s until the prefs report a successful category sync and makeup 100301,
        // which only the server has, is stored.
        await("category sync", 10000, () -> ThemeMakeupPrefs.isCategorySuccess()
                && ThemeMakeupConcreteQuery.findByKey("100301") != null);

        // Category 1003 is only on the server (the bundled file has 1001 and 1002).
        assertEquals("Soft", ThemeMakeupCategoryQuery.findById(1003).getName());
        ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey("100301");
        assertEquals(1003, concrete.getCategoryId());
        assertEquals("Blush pink", concrete.getName());
        // The server's third makeup of 1003 needs a newer app (show_minversion 4.2.0).
        assertEquals(2, ThemeMakeupConcreteQuery.listByParent(1003).size());
        assertNull(ThemeMakeupConcreteQuery.findByKey("100303"));
        // The bundled file was parsed as well, so the prefs flag for it is set.
        assertTrue(ThemeMakeupPrefs.isLocalParsed());
    }

    /**
     * Startup also requests every list again (push start); the AR list is kept apart from the
     * plain one, whichever reply comes last, and is what the AR tab lists.
     */
    @Test
    public void arMakeupsOutliveThePlainSyncAndFillTheArTab() throws Exception {
        // The counter is registered before the prefetch starts, so the first sync's posts are
        // counted.
        SyncCounter syncs = new SyncCounter();
        EventBus.getDefault().register(syncs);
        MaterialPrefetcher prefetcher = new MaterialPrefetcher();
        prefetcher.prefetchMaterials(true);
        // Waiting for the first plain sync before requestAllMaterials makes the counts step from 1
        // to 2, so the second round can be told apart from the first.
        await("first plain sync", 10000, () -> syncs.plain.get() == 1);
        prefetcher.requestAllMaterials();
        // The bundled list and the API's AR list both go through the AR sync.
        await("both syncs again", 10000, () -> syncs.plain.get() == 2 && syncs.ar.get() == 2);
        // Unregistering keeps this counter from receiving posts after the test.
        EventBus.getDefault().unregister(syncs);

        List<String> arIds = new ArrayList<>();
        for (ThemeMakeupConcrete concrete : ThemeMakeupCategoryManager.getInstance().getArConcreteList()) {
            arIds.add(concrete.getMakeupId());
        }
        // The order of getArConcreteList is not part of the check, so the ids are sorted first.
        Collections.sort(arIds);
        // Exactly these four AR makeups are listed, whichever of the plain and AR replies was
        // stored last.
        assertEquals(Arrays.asList("200101", "200102", "200201", "200202"), arIds);
        assertTrue(ThemeMakeupConcreteQuery.findByKey("200101").getIsFromArCategory());
        // The AR flag is set on AR makeups only; a plain makeup such as 100101 keeps it false.
        assertFalse(ThemeMakeupConcreteQuery.findByKey("100101").getIsFromArCategory());
        // The plain categories survive the AR syncs: 1003 from the server and 1002 are still named
        // as before.
        assertEquals("Soft", ThemeMakeupCategoryQuery.findById(1003).getName());
        assertEquals("Party", ThemeMakeupCategoryQuery.findById(1002).getName());
    }

    /**
     * A makeup the server lists with a higher update version is downloaded again: it goes back to
     * INIT and out of the favourites, while an unchanged one stays as it was.
     */
    @Test
    public void newerServerVersionResetsAFinishedMakeup() throws Exception {
        // The stubs are copied first, so the file edited below belongs to this test only.
        File data = temp.newFolder("apiserver-data");
        copy(new File("stubs/apiserver-data").toPath(), data.toPath());
        // The inherited server is replaced by one serving the copy, and makeup.api.base is set to
        // its url so the app's requests reach it.
        server.stop();
        server = ApiServer.start(0, data);
        System.setProperty("makeup.api.base", server.getBaseUrl());
        SyncCounter syncs = new SyncCounter();
        EventBus.getDefault().register(syncs);
        MaterialPrefetcher prefetcher = new MaterialPrefetcher();
        prefetcher.prefetchMaterials(true);
        await("first plain sync", 10000, () -> syncs.plain.get() == 1);
        // Both makeups are set to FINISH and marked as favourites, so the second sync has finished
        // state to keep or reset.
        for (String key : new String[]{"100101", "100102"}) {
            ThemeMakeupConcrete concrete = ThemeMakeupConcreteQuery.findByKey(key);
            DownloadStateHelper.setState(concrete, DownloadState.FINISH);
            concrete.setIsFavorite(true);
            ThemeMakeupConcreteQuery.updateConcrete(concrete);
        }
        File categories = new File(data, "theme_categories.json");
        JsonArray list = JsonParser.parseString(new String(Files.readAllBytes(categories.toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray();
        // Bumps update_version to 2 on the first makeup of the first category in the file; the
        // checks below show this is 100101.
        list.get(0).getAsJsonObject().getAsJsonArray("makeups").get(0).getAsJsonObject()
                .addProperty("update_version", 2);
        // The edited list is written back as UTF-8 JSON, so the next request serves it.
        Files.write(categories.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));

        prefetcher.requestAllMaterials();
        await("second plain sync", 10000, () -> syncs.plain.get() == 2);
        EventBus.getDefault().unregister(syncs);

        ThemeMakeupConcrete updated = ThemeMakeupConcreteQuery.findByKey("100101");
        assertEquals(2, updated.getUpdateVersion());
        // The higher update version sends 100101 back to INIT and clears its favourite flag, while
        // 100102 stays at FINISH and remains a favourite.
        assertEquals(DownloadState.INIT, DownloadStateHelper.getState(updated));
        assertFalse(updated.getIsFavorite());
        ThemeMakeupConcrete unchanged = ThemeMakeupConcreteQuery.findByKey("100102");
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(unchanged));
        assertTrue(unchanged.getIsFavorite());
    }

    public static class SyncCounter {
        final AtomicInteger plain = new AtomicInteger();
        final AtomicInteger ar = new AtomicInteger();

        @Subscribe
        public void onPlainSynced(ToggleState state) {
            plain.incrementAndGet();
        }

        @Subscribe
        public void onArSynced(EmptyHolder holder) {
            ar.incrementAndGet();
        }
    }
}
