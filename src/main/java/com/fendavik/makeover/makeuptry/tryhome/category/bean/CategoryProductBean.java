/*
 * Holds one page of category products as parsed from a response: the product list and a next
 * marker that is kept as a string.
 */
package com.fendavik.makeover.makeuptry.tryhome.category.bean;

import com.fendavik.makeover.makeupcore.bean.BaseBean;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.util.ParseUtils;

import java.util.List;

/**
 * 分类下的产品。
 */
public class CategoryProductBean extends BaseBean {
    private String next;
    private List<Product> products;

    /**
     * Only a next value that parses to 1 means another page exists; 0, with 0 also passed as the
     * fallback, or any other number, means none.
     */
    public boolean getHaveNextPage() {
        return ParseUtils.parseInt(next, 0) == 1;
    }

    public String getNext() {
        return next;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
