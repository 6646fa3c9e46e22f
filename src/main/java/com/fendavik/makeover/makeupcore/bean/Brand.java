package com.fendavik.makeover.makeupcore.bean;

/**
 * A cosmetics brand.
 */
public class Brand {
    private Long id;
    /** Server brand id; the cache looks brands up by it (as Name). Queried as Properties.Name. */
    private long brand_id;
    /** Queried as Properties.Title. */
    private String name;
    private String logo;
    private String banner;
    private String descript;
    /** List the brand was cached for, e.g. 1 for the home page. */
    private int type;

    public Brand() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Copies the server fields; the row id and the list type stay local. */
    public void syncFromServer(Brand server) {
        if (server == null) {
            return;
        }
        brand_id = server.brand_id;
        name = server.name;
        logo = server.logo;
        banner = server.banner;
        descript = server.descript;
    }
}
