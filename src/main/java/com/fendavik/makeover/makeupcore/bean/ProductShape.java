package com.fendavik.makeover.makeupcore.bean;

import com.fendavik.makeover.makeupcore.bean.download.Downloadable;

/**
 * A shape (eyebrow shape, lip shape, ...) of a try-makeup product.
 */
public class ProductShape implements Downloadable {
    private Long rowId;
    private long id;
    /** Id of the product this shape belongs to. Queried as Properties.ProductId. */
    private long p_id;
    private String thumbnail;
    /** Stored download state code, see DownloadStateHelper. */
    private int downloadState;
    /** Download progress in percent; not stored. */
    private int downloadProgress;

    public ProductShape() {
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getP_id() {
        return p_id;
    }

    public void setP_id(long p_id) {
        this.p_id = p_id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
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
}
