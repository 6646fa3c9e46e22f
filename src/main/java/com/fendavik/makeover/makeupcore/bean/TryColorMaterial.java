/*
 * Holds a try-color material as received from the server, plus its local row id, download state
 * and progress. Download state is kept as an int code and is read or written as a DownloadState
 * through DownloadStateHelper. syncServiceData refreshes the server fields of a stored row from a
 * fresh copy without losing that local state.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

/**
 * A try-color material.
 */
public class TryColorMaterial implements Downloadable {
    /**
     * Local row id; TryColorMaterialProduct.materialPid points at this value.
     */
    private Long id;
    private String material_id;
    /** Queried as Properties.Sort. */
    private int insertOrder;
    private String title;
    private String thumbnail;
    private String color;
    private String down_url;
    private String maxversion;
    private String minversion;
    /**
     * show_maxversion and show_minversion form a second pair of version bounds, separate from
     * maxversion and minversion. Both pairs are plain strings here.
     */
    private String show_maxversion;
    private String show_minversion;
    private int real_filter;
    private int update_version;
    /** Stored download state code, see DownloadStateHelper. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;

    public TryColorMaterial() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getMaxversion() {
        return maxversion;
    }

    public void setMaxversion(String maxversion) {
        this.maxversion = maxversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public String getShow_maxversion() {
        return show_maxversion;
    }

    public void setShow_maxversion(String show_maxversion) {
        this.show_maxversion = show_maxversion;
    }

    public String getShow_minversion() {
        return show_minversion;
    }

    public void setShow_minversion(String show_minversion) {
        this.show_minversion = show_minversion;
    }

    public int getReal_filter() {
        return real_filter;
    }

    public void setReal_filter(int real_filter) {
        this.real_filter = real_filter;
    }

    public int getUpdate_version() {
        return update_version;
    }

    public void setUpdate_version(int update_version) {
        this.update_version = update_version;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    /**
     * Converts the stored int through DownloadStateHelper on every call, so the result follows the
     * latest setDownloadState.
     */
    public DownloadState getDownloadingState() {
        return DownloadStateHelper.getState(this);
    }

    /** true marks the material FINISH, false puts it back to INIT. */
    public void setDownloaded(boolean downloaded) {
        // Either branch overwrites the stored code, so setDownloaded(false) also resets a material
        // that was part way through a download to INIT.
        DownloadStateHelper.setState(this, downloaded ? DownloadState.FINISH : DownloadState.INIT);
    }

    /** Copies the server fields; row id and download state stay local. */
    public void syncServiceData(TryColorMaterial service) {
        // A null source leaves this object unchanged.
        if (service == null) {
            return;
        }
        // id, downloadState and downloadProgress are not copied. A row already marked FINISH
        // therefore stays FINISH even after syncing a copy with a newer update_version.
        material_id = service.material_id;
        insertOrder = service.insertOrder;
        title = service.title;
        thumbnail = service.thumbnail;
        color = service.color;
        down_url = service.down_url;
        maxversion = service.maxversion;
        minversion = service.minversion;
        show_maxversion = service.show_maxversion;
        show_minversion = service.show_minversion;
        real_filter = service.real_filter;
        update_version = service.update_version;
    }
}
