/*
 * Prepares a custom set "custom-1" in the database: two materials in INIT state whose download
 * URLs point at zips on the test server, a recent entry marked FINISH, and configs that link the
 * set to both materials. It then calls MaterialUtils.saveRecentMakeup and polls the recent entry's
 * state. Finally it reads the states back from the database and looks for the unpacked files under
 * StoragePaths.MATERIAL_DIR.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.query.RecentMakeupQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConfigQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.util.MaterialUtils;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Saving a custom (recent) makeup whose material files are missing downloads them again
 * from the stand-in; the set and its materials end in FINISH.
 */
public class CustomConcreteDownloadTaskTest extends ApiStandInTestCase {

    @Test
    public void savedCustomSetDownloadsItsMissingMaterials() throws Exception {
        List<ThemeMakeupMaterial> materials = new ArrayList<>();
        List<ThemeMakeupConcreteConfig> configs = new ArrayList<>();
        // Each pair is a material id and its part position. For example, 2000101 with part 2 is
        // expected later under MakeUpMaterial/2/2000101.
        long[][] parts = {{2000101L, 2}, {4000101L, 4}};
        for (long[] part : parts) {
            ThemeMakeupMaterial material = new ThemeMakeupMaterial();
            material.setMaterialId(part[0]);
            material.setPartPosition((int) part[1]);
            // For example, material 2000101 downloads from files/material/2000101.zip on the
            // server.
            material.setDownUrl(server.getBaseUrl() + "files/material/" + part[0] + ".zip");
            // INIT marks a material as not yet downloaded.
            DownloadStateHelper.setState(material, DownloadState.INIT);
            materials.add(material);
            ThemeMakeupConcreteConfig config = new ThemeMakeupConcreteConfig();
            config.setConcreteId("custom-1");
            // Each config links the set's id to one material id, one per material.
            config.setPartMaterialId(part[0]);
            configs.add(config);
        }
        ThemeMakeupMaterialQuery.saveMaterials(materials);
        RecentMakeupConcrete saved = new RecentMakeupConcrete();
        saved.setConcreteId("custom-1");
        saved.setName("01");
        // The recent entry is stored as FINISH, while its materials are still INIT.
        DownloadStateHelper.setState(saved, DownloadState.FINISH);
        RecentMakeupQuery.saveRecent(saved);
        ThemeMakeupConfigQuery.replaceConfigs("custom-1", configs);

        // Re-read from the database, so the object handed on is the stored entry.
        final RecentMakeupConcrete recent = RecentMakeupQuery.listRecent().get(0);
        MaterialUtils.saveRecentMakeup(recent);
        // Polls for up to 10 s on the state of this same recent object.
        await("custom set download", 10000,
                () -> DownloadStateHelper.getState(recent) == DownloadState.FINISH);

        // The state is read from the database again, not from the polled object.
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(RecentMakeupQuery.listRecent().get(0)));
        assertEquals(DownloadState.FINISH, DownloadStateHelper.getState(ThemeMakeupMaterialQuery.findById(4000101)));
        // The path combines the part position and the material id from parts, so both zips must
        // have been unpacked into their own folders.
        assertTrue(new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/2/2000101/configuration.plist").isFile());
        assertTrue(new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/4/4000101/configuration.plist").isFile());
    }
}
