/*
 * Downloads theme makeups end to end against the test API server and checks what each download
 * leaves in the database and on disk. The setup step syncs categories and makeups and polls until
 * makeup 100201 is stored, because both tests look up rows that the sync writes. One test
 * downloads a single makeup through MakeupDownloadTask. The other downloads a whole category
 * through ThemeMakeupDownloader. Each test starts work it does not block on, then waits with await
 * until a callback or a stored state shows the end, and only then asserts.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeup.startup.material.MaterialPrefetcher;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.parsing.ThemeMaterialParser;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A theme makeup synced from the API is downloaded: its material list is fetched, each
 * material zip is downloaded and unpacked, and the makeup and its materials read FINISH.
 */
public class MakeupDownloadTaskTest extends ApiStandInTestCase {

    @Before
    public void syncFromApi() throws Exception {
        // The sync's end is not returned here, so the next step polls for it.
        new MaterialPrefetcher().prefetchMaterials(true);
        // The wait needs both the category success flag and the row for makeup 100201, which both
        // tests load, within ten seconds.
        await("category sync", 10000, () -> ThemeMakeupPrefs.isCategorySuccess()
                && ThemeMakeupConcreteQuery.findByKey("100201") != null);
    }

    @Test
    public void downloadedMakeupIsFinishedUnpackedAndParsesIntoRenderData() throws Exception {
        // Records which end callback fired, so the test can tell a finish from an error and see
        // that only one fired.
        final List<String> ends = new ArrayList<>();
        // Makeup 100201 must already be stored by the setup sync, or this lookup yields nothing to
        // download.
        MakeupDownloadTask task = new MakeupDownloadTask(ThemeMakeupConcreteQuery.findByKey("100201"), true);
        task.setListener(new MakeupDownloadTask.MakeupDownloadListener() {
            @Override
            public void onError(MakeupDownloadTask downloadTask) {
                ends.add("error");
            }

            // Progress is ignored, because only the end of the download matters here.
            @Override
            public void onProgress(MakeupDownloadTask task, double overallProgress) {
            }

            @Override
            public void onFinish(MakeupDownloadTask downloadTask) {
                ends.add("finish");
            }
        });
        task.start();
        // The wait ends on the first end callback, with a fifteen-second limit.
        await("download end", 15000, () -> !ends.isEmpty());

        // A list holding exactly one "finish" rules out both an error and a doubled end call.
        assertEquals(Arrays.asList("finish"), ends);
        // Reloaded from the database, so the stored state is checked rather than the object handed
        // to the task.
        ThemeMakeupConcrete stored = ThemeMakeupConcreteQuery.findByKey("100201");
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(stored));
        // Once the makeup has finished, the manager must hold no normal task.
        assertFalse(DownloadTaskManager.getInstance().hasNormalTasks());
        // Lips 2000101, eye shadow 5000102 and blusher shape 3000101, as the stand-in lists them
        // for makeup 100201.
        List<ThemeMakeupMaterial> materials = new ArrayList<>();
        for (long id : new long[]{2000101L, 5000102L, 3000101L}) {
            ThemeMakeupMaterial material = ThemeMakeupMaterialQuery.findById(id);
            assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(material));
            materials.add(material);
        }
        // A plain file at this path shows that the blusher zip was unpacked and not only saved.
        assertTrue(new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/3/3000101/configuration.plist").isFile());

        // The downloaded plists resolve into render data.
        ThemeMaterialParser.ThemeParseResult result = new ThemeMaterialParser()
                .resolve(new ThemeMaterialParser.ThemeParseInput(materials, MouthType.MOIST));
        // The message lists the materials the parser reports, so a failing run names them.
        assertTrue(String.valueOf(result.getMaterials()), result.isSuccess());
        // Lips and eye shadow; a blusher shape without its colour half adds no layer.
        assertEquals(2, result.getPlists().size());
    }

    /**
     * A whole category (material center package, camera tab): every makeup is downloaded and the
     * category itself ends FINISH, with the finish animation pending.
     */
    @Test
    public void downloadedCategoryEndsFinished() throws Exception {
        // Category 1003 is read from the database, and its makeup list is set from the rows under
        // parent 1003 before the downloader is built on it.
        ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(1003);
        category.setConcreteList(ThemeMakeupConcreteQuery.listByParent(1003));
        // Synchronized, because the filter may run on download threads while the test thread reads
        // the list.
        final List<String> done = Collections.synchronizedList(new ArrayList<>());
        ThemeMakeupDownloader downloader = new ThemeMakeupDownloader(category);
        // The filter records each makeup id the downloader passes through it, which is how the
        // test learns which makeups were fetched.
        downloader.setCategoryFilter(concrete -> done.add(concrete.getMakeupId()));
        downloader.start();
        await("category download", 15000, () -> category.getDownloadState() == DownloadState.FINISH);

        // Sorted, because the downloads may end in any order.
        Collections.sort(done);
        assertEquals(Arrays.asList("100301", "100302"), done);
        assertEquals(1, category.getFinishAnimState());
        // Every stored makeup under 1003 is checked, not only the ones the filter recorded.
        for (ThemeMakeupConcrete concrete : ThemeMakeupConcreteQuery.listByParent(1003)) {
            assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(concrete));
        }
    }
}
