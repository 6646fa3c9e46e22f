/*
 * Checks how a single MaterialDownloadTask fails. Each test stores a material row whose URL points
 * at the test API server, runs the task, reads which listener callback fired first, and then reads
 * the stored state. One URL names a zip the server does not have. The other names a PNG, which is
 * no archive. The helper material builds and saves the row, and download runs the task and waits
 * for its first callback.
 */
package com.fendavik.makeover.makeupeditor.material.download;

import static org.junit.Assert.assertEquals;

import com.fendavik.makeover.makeup.ApiStandInTestCase;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Failure rules of a single material download: whatever goes wrong, the listener hears
 * onException and the material is back in INIT, so it can be downloaded again.
 */
public class MaterialDownloadTaskTest extends ApiStandInTestCase {

    @Test
    public void missingFileLeavesTheMaterialReadyForAnotherTry() throws Exception {
        // The server has no such zip, so the request itself fails.
        ThemeMakeupMaterial material = material(server.getBaseUrl() + "files/material/9000001.zip");

        assertEquals("exception", download(material));
        assertEquals(DownloadState.INIT, DownloadStateHelper.getState(material));
    }

    @Test
    public void fileThatIsNoArchiveLeavesTheMaterialReadyForAnotherTry() throws Exception {
        // The PNG does download, so this failure comes after the transfer, when the file cannot be
        // unpacked.
        ThemeMakeupMaterial material = material(server.getBaseUrl() + "img/c0203a.png");

        assertEquals("exception", download(material));
        assertEquals(DownloadState.INIT, DownloadStateHelper.getState(material));
        // Progress is reset to 0 as well, not left at whatever the transfer had reached.
        assertEquals(0, DownloadStateHelper.getProgress(material));
    }

    /**
     * Both tests use the same id 9000001 and part position 2. The row is saved so that the task
     * and DownloadStateHelper work on a stored material.
     */
    private static ThemeMakeupMaterial material(String url) {
        ThemeMakeupMaterial material = new ThemeMakeupMaterial();
        material.setMaterialId(9000001);
        material.setPartPosition(2);
        material.setDownUrl(url);
        DownloadStateHelper.setState(material, DownloadState.INIT);
        ThemeMakeupMaterialQuery.saveMaterials(Collections.singletonList(material));
        return material;
    }

    /**
     * Returns the name of the first callback heard within ten seconds; any later callback is not
     * checked.
     */
    private static String download(ThemeMakeupMaterial material) throws Exception {
        final List<String> ends = new ArrayList<>();
        new MaterialDownloadTask(material).startDownload(new DownloadListener() {
            @Override
            public void onCancel(DownloadTask task) {
                ends.add("cancel");
            }

            @Override
            public void onProgress(DownloadTask task, double progress) {
            }

            @Override
            public void onException(DownloadTask task) {
                ends.add("exception");
            }

            @Override
            public void onFinish(DownloadTask task) {
                ends.add("finish");
            }
        });
        await("download end", 10000, () -> !ends.isEmpty());
        return ends.get(0);
    }
}
