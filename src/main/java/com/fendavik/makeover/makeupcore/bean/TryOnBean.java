/*
 * Carries a product id and a color id as longs on top of BaseBean's fields, with a toString for
 * logging.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * Try-on request sent by the product detail page.
 */
public class TryOnBean extends BaseBean {
    private long product_id;
    private long color_id;

    public TryOnBean() {
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getColor_id() {
        return color_id;
    }

    public void setColor_id(long color_id) {
        this.color_id = color_id;
    }

    @Override
    public String toString() {
        // Example: ids 12 and 3 print as TryOnBean{product_id=12, color_id=3}; fields inherited
        // from BaseBean are not included.
        return "TryOnBean{product_id=" + product_id + ", color_id=" + color_id + "}";
    }
}
