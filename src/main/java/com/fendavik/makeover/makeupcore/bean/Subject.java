/*
 * Holds a home-page subject's picture and its sort value. id is boxed and may be null, while sort
 * is a primitive that is 0 when unset.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * A try-makeup subject (topic) shown on the home page.
 */
public class Subject {
    private Long id;
    private String pic;
    private int sort;

    public Subject() {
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
