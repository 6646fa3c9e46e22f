/* Stand-in for the native-core file crypto: returns the file's bytes as they are (the stand-in has no cipher). */
package com.renvozo.core.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CryptUtil {

    private CryptUtil() {
    }

    /**
     * The bytes of the file for writing it back; decrypt chooses the direction. Null when the file
     * can't be read.
     */
    public static byte[] deCryptFile2Bytes(String path, boolean decrypt) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
