/*
 * Holds one recommended product as the server sends it, with read-only getters. The adapter shows
 * its name, brand and picture and opens its url, and the statistics receive the whole object.
 */
package com.fendavik.makeover.makeupassistant.bean;

/**
 * A product the analysis recommends (server field names).
 */
public class AnalysisMaterialProduct {

    private String pro_uuid;

    private String product_id;

    private String category_id;

    private String name;

    private String brand;

    private String pic;

    private String color;

    private String url;

    public String getPro_uuid() {
        return pro_uuid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getPic() {
        return pic;
    }

    public String getColor() {
        return color;
    }

    public String getUrl() {
        return url;
    }
}
