/*
 * Runs LocalMaterialLoader once per test and checks what it leaves behind: its result and
 * not-loaded callbacks, MaterialCopier's copy state, the unpacked files, and the material and
 * makeup rows. One test runs with storage available, and the other unmounts external storage
 * first. The helper load builds the loader, waits for its first result, and unregisters it whether
 * or not the wait succeeds.
 */
package com.fendavik.makeover.makeupeditor.material.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A screen that needs materials (camera, mirror) creates a LocalMaterialLoader; on first run
 * it parses the bundled parts and makeups into the database and unpacks the bundled zip.
 */
public class LocalMaterialLoaderTest extends ApiStandInTestCase {

    /**
     * Each onResult status, in call order; both tests expect exactly one.
     */
    private final List<Boolean> results = new ArrayList<>();
    /**
     * One entry per onNotLoaded call; a first run is expected to report it once.
     */
    private final List<String> notLoaded = new ArrayList<>();

    @Test
    public void firstLoadFillsTheDatabaseAndUnpacksTheBundledMaterials() throws Exception {
        load();

        assertEquals(1, notLoaded.size());
        assertEquals(Collections.singletonList(true), results);
        // After a successful first run the copy state reads 2, against 0 when storage is missing.
        assertEquals(2, MaterialCopier.getCopyState());
        assertTrue(new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/401/4010001/configuration.plist").isFile());
        // Only the unpacked contents remain, because the bundled zip itself is gone from the
        // material directory.
        assertTrue(!new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial.zip").exists());

        ThemeMakeupMaterial lip = ThemeMakeupMaterialQuery.findById(2000002);
        assertEquals("Soft pink", lip.getTitle());
        assertEquals(PartPosition.MOUTH.getValue(), lip.getPartPosition());
        // Bundled parts are stored as local and FINISH, so they need no download.
        assertTrue(lip.getIsLocal());
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(lip));
        // The bundled theme makeups (theme_makeup/makeup.json).
        assertEquals(1001, ThemeMakeupConcreteQuery.findByKey("100102").getCategoryId());
    }

    @Test
    public void withoutStorageTheScreenHearsTheCopyFailed() throws Exception {
        // This must happen before load, because the loader begins work as soon as it is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);

        load();

        assertEquals(Collections.singletonList(false), results);
        assertEquals(0, MaterialCopier.getCopyState());
    }

    private void load() throws Exception {
        // Building the loader is enough to start it, since no start call follows.
        LocalMaterialLoader loader = new LocalMaterialLoader(new LocalMaterialLoader.LoadListener() {
            @Override
            public void onResult(boolean status) {
                results.add(status);
            }

            @Override
            public void onNotLoaded() {
                notLoaded.add("not loaded");
            }
        });
        // The finally block unregisters the loader even when the wait times out.
        try {
            await("copy result", 10000, () -> !results.isEmpty());
        } finally {
            loader.unregister();
        }
    }
}
