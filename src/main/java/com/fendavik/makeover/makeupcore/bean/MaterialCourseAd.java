/*
 * Holds a course ad picture and link paired with a makeup through makeupId. Every field is a boxed
 * or reference type, so an unset field reads as null rather than as a default value.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * A makeup course ad shown for a makeup.
 */
public class MaterialCourseAd {
    private Long id;
    private String makeupId;
    private String pic;
    private String url;

    public MaterialCourseAd() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMakeupId() {
        return makeupId;
    }

    public void setMakeupId(String makeupId) {
        this.makeupId = makeupId;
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
}
