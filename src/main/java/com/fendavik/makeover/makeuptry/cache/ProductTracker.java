/*
 * Remembers the last product list it was given and, on each update, reports one shopping
 * statistics event tagged with the mode for each product not in that previous list. clear forgets
 * the list, so the next update reports every product.
 */
package com.fendavik.makeover.makeuptry.cache;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品追踪器，现在针对淘宝和天猫的点击
 */
public class ProductTracker {
    private List<Product> products = new ArrayList<>();

    private static List<Product> difference(List<Product> allProducts, List<Product> partProducts) {
        List<Product> diffProducts = new ArrayList<>();
        for (Product product : allProducts) {
            // Membership uses contains, so it depends on Product.equals; without an override this
            // compares object identity.
            if (!partProducts.contains(product)) {
                diffProducts.add(product);
            }
        }
        return diffProducts;
    }

    public void clear() {
        products.clear();
    }

    public void update(List<Product> newProducts, String mode) {
        List<Product> diff = difference(newProducts, products);
        if (!diff.isEmpty()) {
            for (Product product : diff) {
                EventStatistics.Shopping.clickTaobaoOrTMall(String.valueOf((Object) null), String.valueOf((Object) null), mode);
            }
        }
        products.clear();
        products.addAll(newProducts);
    }
}
