/*
 * Checks the helper that opens files. Opening a file under the external Downloads folder must
 * start an ACTION_VIEW intent that carries a content URI from the app's file provider, the MIME
 * type looked up from the extension, and read permission for the viewer. APK detection must go by
 * the name's extension in any letter case.
 */
package com.fendavik.scheme.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.StrictMode;
import android.webkit.MimeTypeMap;

import com.fendavik.makeover.makeup.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class FileOpenHelperTest extends AppTestCase {

    @Test
    public void downloadedFileOpensInAViewerByItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers pdf with the shadowed MimeTypeMap, so the helper's lookup by extension can
        // yield application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File file = new File(downloads, "guide.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes("US-ASCII"));
        }

        // As the platform does for apps that target API 24 and above: a file:// URI may not leave the app.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);

        FileOpenHelper.openFile(app, file.getAbsolutePath());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The URI names the file by the provider authority, then the root external, then its path
        // below the external storage directory, Download/guide.pdf.
        assertEquals("content://com.fendavik.makeover.makeup.ownfileprovider/external/Download/guide.pdf",
                intent.getData().toString());
        assertEquals("application/pdf", intent.getType());
        // Without this flag the receiving viewer could not read the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void apkFilesAreToldByTheirNameWhateverTheCase() {
        assertTrue(FileOpenHelper.isApkFile("http://127.0.0.1/files/App.APK"));
        assertFalse(FileOpenHelper.isApkFile("/sdcard/Download/guide.pdf"));
        // An empty name must give false rather than fail.
        assertFalse(FileOpenHelper.isApkFile(""));
    }
}
