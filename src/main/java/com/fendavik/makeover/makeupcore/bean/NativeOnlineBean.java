package com.fendavik.makeover.makeupcore.bean;

/**
 * Cached online filter entry; the table is only cleared.
 */
public class NativeOnlineBean {
    private Long id;

    public NativeOnlineBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
