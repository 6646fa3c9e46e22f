/*
 * Declares the callback that returns a product's colors and shapes to whatever view loaded them.
 */
package com.fendavik.makeover.makeuptry.mirror;

import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;

import java.util.List;

/**
 * 镜子相关定义
 */


public interface MirrorContract {

    public interface ProductsCallback {
        void onProductsLoaded(List<ProductColor> productColors, List<ProductShape> productShapes);
    }

}
