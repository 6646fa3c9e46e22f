package com.fendavik.makeover.makeupcore.bean;

/**
 * Material error record; the table is kept in the schema.
 */
public class MaterialError {
    private Long id;

    public MaterialError() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
