/*
 * Holds only a boxed id, which stays null until setId is called.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * Share platform entry.
 */
public class SharePlatformBean {
    private Long id;

    public SharePlatformBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
