package com.fendavik.makeover.makeupsenior.helper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the encrypted bytes of an upload picture over its file.
 */
public class EncryptedFileWriter {

    public static boolean write(String path, byte[] bytes) {
        if (path == null || bytes == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
