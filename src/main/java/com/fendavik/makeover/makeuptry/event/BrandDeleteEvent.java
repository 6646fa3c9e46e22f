package com.fendavik.makeover.makeuptry.event;

/**
 * Posted when a brand is taken off the try-on lists.
 */
public class BrandDeleteEvent {
    public final long brandId;

    public BrandDeleteEvent(long brandId) {
        this.brandId = brandId;
    }
}
