/*
 * Streams a zip archive entry by entry into a directory, reusing one 16 KB buffer for all files.
 * Each file gets its own output stream, which is closed before the next entry is read. Every
 * failure is reported as false, never thrown, and the zip stream is closed in every case.
 */
package com.fendavik.makeover.makeupcore.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives with java.util.zip.
 */
public class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks zipPath into destDir, creating folders as needed and replacing existing files.
     * Returns false when the archive cannot be read, a file cannot be written, or an entry would
     * land outside destDir (the files unpacked before such an entry stay).
     */
    public static boolean unzip(String zipPath, String destDir) {
        if (zipPath == null || destDir == null) {
            return false;
        }
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            // The trailing separator makes the prefix test exact: with a base of "/a/out/", an
            // entry resolving to "/a/outx/f" does not match.
            String basePath = dest.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            byte[] buffer = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // The canonical path resolves "..", so an entry named "../x" lands outside the
                // base and stops the unpacking.
                if (!out.getCanonicalPath().startsWith(basePath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    // mkdirs returns false for a directory that already exists, so isDirectory is
                    // checked first to accept such folders.
                    if (!out.isDirectory() && !out.mkdirs()) {
                        return false;
                    }
                    continue;
                }
                File parent = out.getParentFile();
                // Archives can list a file without listing its folder first, so missing parent
                // folders are made here.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    int read;
                    // read returns -1 at the end of the current entry, not of the whole archive;
                    // getNextEntry then moves to the next entry.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    // Only the file stream is closed; the zip stream stays open for the following
                    // entries.
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
