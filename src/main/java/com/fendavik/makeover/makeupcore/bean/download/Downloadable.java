package com.fendavik.makeover.makeupcore.bean.download;

/**
 * An entity with a stored download state code and an in-memory download progress.
 */
public interface Downloadable {
    int getDownloadState();

    void setDownloadState(int downloadState);

    int getDownloadProgress();

    void setDownloadProgress(int downloadProgress);
}
