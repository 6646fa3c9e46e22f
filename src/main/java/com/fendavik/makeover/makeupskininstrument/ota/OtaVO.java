/*
 * A serializable holder for the update details: the archive's download address, the file name
 * inside the unzipped archive, the version, a title and content. Two accessor pairs are named
 * differently from their fields: getAddress and setAddress use fileUrl, and getVersionCode and
 * setVersionCode use version.
 */
package com.fendavik.makeover.makeupskininstrument.ota;

import java.io.Serializable;

/**
 * ota 对象
 */
public class OtaVO implements Serializable {

    private String fileUrl;

    private String fileName;

    private String version;

    private String title;

    private String content;

    public String getAddress() {
        return fileUrl;
    }

    public String getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionCode() {
        return version;
    }

    public void setAddress(String address) {
        this.fileUrl = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionCode(String version) {
        this.version = version;
    }
}
