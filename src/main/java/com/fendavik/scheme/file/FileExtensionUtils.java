/*
 * Returns the text after the last dot, so "a.tar.gz" gives "gz". Null, empty, no-dot and ".rc"
 * names give null, and "a." gives "".
 */
package com.fendavik.scheme.file;

/**
 * 获取文件后缀名的工具类
 *
 */
public class FileExtensionUtils {
    /**
     * 获取文件后缀名
     *
     * @param fileName 文件名
     * @return 文件后缀名 没有返回null
     */
    public static String getFileExtension(String fileName) {
        if (null == fileName || ("").equals(fileName)) {
            return null;
        }

        int point = fileName.lastIndexOf(".");
        if (point > 0 && point + 1 <= fileName.length()) {
            return fileName.substring(point + 1, fileName.length());
        }
        return null;
    }
}
