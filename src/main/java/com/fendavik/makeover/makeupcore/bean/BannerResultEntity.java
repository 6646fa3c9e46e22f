package com.fendavik.makeover.makeupcore.bean;

import java.util.List;

/**
 * Banner lists of the home page: the normal one and the Halloween one.
 */
public class BannerResultEntity {
    private List<Banner> index;
    private List<Banner> halloween;

    public BannerResultEntity() {
    }

    public List<Banner> getIndex() {
        return index;
    }

    public void setIndex(List<Banner> index) {
        this.index = index;
    }

    public List<Banner> getHalloween() {
        return halloween;
    }

    public void setHalloween(List<Banner> halloween) {
        this.halloween = halloween;
    }
}
