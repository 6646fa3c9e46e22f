package com.fendavik.makeover.makeupcore.bean;

/**
 * A camera filter.
 */
public class MakeupFilter {
    private Long id;
    /** Queried as Properties.Name. */
    private String filterId;
    private int alpha;
    /** Alpha the user chose; null when never changed. */
    private Integer userAlpha;
    private int sort;

    public MakeupFilter() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public Integer getUserAlpha() {
        return userAlpha;
    }

    public void setUserAlpha(Integer userAlpha) {
        this.userAlpha = userAlpha;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
