/*
 * Plain holder for a home page banner's image, link, sort value and nullable Long id. The sort
 * value is only stored, and nothing in this class orders banners by it.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * A banner of the try-makeup home page.
 */
public class TryMakeupBanner {
    private Long id;
    private String pic;
    private String url;
    private int sort;

    public TryMakeupBanner() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
