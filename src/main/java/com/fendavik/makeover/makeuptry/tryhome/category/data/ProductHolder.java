/*
 * Keeps one lazily created Product shared by the whole process, reached through a holder-class
 * singleton that is built on the first getInstance call. Callers reuse that object as a
 * placeholder and test for it by identity.
 */
package com.fendavik.makeover.makeuptry.tryhome.category.data;

import com.fendavik.makeover.makeupcore.bean.Product;

/**
 * Holds a single shared placeholder product.
 */
public class ProductHolder {
    private Product product;

    private ProductHolder() {}

    public static ProductHolder getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isCurrentProduct(Product product) {
        // Compares references, so only the object returned by getProduct matches, never an equal
        // copy.
        return product == this.product;
    }

    public Product getProduct() {
        if (product == null) {
            product = new Product();
        }
        return product;
    }

    private static final class InstanceHolder {
        private static final ProductHolder instance = new ProductHolder();
    }
}
