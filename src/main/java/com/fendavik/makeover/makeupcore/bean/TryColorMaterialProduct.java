/*
 * Holds one product similar to a try-color material. It is linked to that material by materialPid,
 * the material's local row id, and ordered by insertOrder. The tryColorMaterial field is a plain
 * reference with no lazy loading, unlike the material relation in ThemeMakeupConcreteConfig.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * A product similar to a try-color material.
 */
public class TryColorMaterialProduct {
    /**
     * A Long, so it can be null until a value is set.
     */
    private Long id;
    /** Queried as Properties.Key. */
    private String color_uuid;
    /** Row id of the TryColorMaterial this product belongs to. Queried as Properties.P_id. */
    private long materialPid;
    /** Queried as Properties.Sort. */
    private int insertOrder;
    private String product_id;
    private String name;
    private String pic;
    private String brand_id;
    private String brand_name;
    private String color_id;
    private String color_name;
    private String texture;
    /**
     * Not kept in step with materialPid; setting one leaves the other unchanged.
     */
    private TryColorMaterial tryColorMaterial;

    public TryColorMaterialProduct() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getColor_uuid() {
        return color_uuid;
    }

    public void setColor_uuid(String color_uuid) {
        this.color_uuid = color_uuid;
    }

    public long getMaterialPid() {
        return materialPid;
    }

    public void setMaterialPid(long materialPid) {
        this.materialPid = materialPid;
    }

    public int getInsertOrder() {
        return insertOrder;
    }

    public void setInsertOrder(int insertOrder) {
        this.insertOrder = insertOrder;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getColor_id() {
        return color_id;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public TryColorMaterial getTryColorMaterial() {
        return tryColorMaterial;
    }

    public void setTryColorMaterial(TryColorMaterial tryColorMaterial) {
        // Stores the reference only; materialPid is not updated from tryColorMaterial.getId().
        this.tryColorMaterial = tryColorMaterial;
    }

    /** Copies the server fields; row id, material link and order stay local. */
    public void syncData(TryColorMaterialProduct other) {
        // A null source is ignored and nothing changes.
        if (other == null) {
            return;
        }
        // color_uuid is copied even though it is the Key query property. Syncing from a copy with
        // a different color_uuid therefore changes how this row is found by that key.
        color_uuid = other.color_uuid;
        product_id = other.product_id;
        name = other.name;
        pic = other.pic;
        brand_id = other.brand_id;
        brand_name = other.brand_name;
        color_id = other.color_id;
        color_name = other.color_name;
        texture = other.texture;
    }
}
