package com.fendavik.makeover.makeuptry.bean;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;

import java.util.List;

/**
 * Detail of one product as the server and the detail web page send it: the product's own fields,
 * the app versions it works on, its colours and its shapes.
 */
public class ProductDetail extends Product {
    private String maxversion;
    private String minversion;
    private List<ProductColor> colors;
    private List<ProductShape> eyebrows;

    public String getMaxversion() {
        return maxversion;
    }

    public String getMinversion() {
        return minversion;
    }

    public List<ProductColor> getColors() {
        return colors;
    }

    public List<ProductShape> getEyebrows() {
        return eyebrows;
    }
}
