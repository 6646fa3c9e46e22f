package com.fendavik.makeover.makeupcore.bean;

import java.util.List;

/**
 * Intensities of one shape for one product color.
 */
public class EyeBrow {
    private Long rowId;
    /** Shape id the intensities apply to. */
    private long id;
    /** Id of the color this entry belongs to. Queried as Properties.ProductId. */
    private long p_id;
    private int intensity;
    private int pre_intensity;
    private List<String> pre_intensities;

    public EyeBrow() {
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

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getPre_intensity() {
        return pre_intensity;
    }

    public void setPre_intensity(int pre_intensity) {
        this.pre_intensity = pre_intensity;
    }

    public List<String> getPre_intensities() {
        return pre_intensities;
    }

    public void setPre_intensities(List<String> pre_intensities) {
        this.pre_intensities = pre_intensities;
    }
}
