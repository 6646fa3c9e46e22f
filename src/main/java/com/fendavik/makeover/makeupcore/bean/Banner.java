package com.fendavik.makeover.makeupcore.bean;

/**
 * A home page banner.
 */
public class Banner {
    private Long id;
    /** 1 for the home page, 7 for the Halloween home page. */
    private int type;
    private String pic;
    private String url;
    private String maxversion;
    private String minversion;

    public Banner() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
