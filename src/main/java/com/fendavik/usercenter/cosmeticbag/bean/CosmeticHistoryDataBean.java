/*
 * Holds one history entry as read-only values; the class declares no setters, so the fields stay 0
 * or null until filled from outside, and label treats a null name as empty.
 */
package com.fendavik.usercenter.cosmeticbag.bean;

/**
 * One product in the cosmetic history of the account.
 */
public class CosmeticHistoryDataBean {

    private long id;
    private String name;
    private String brand_name;
    private String thumbnail;
    private long time;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getTime() {
        return time;
    }
}
