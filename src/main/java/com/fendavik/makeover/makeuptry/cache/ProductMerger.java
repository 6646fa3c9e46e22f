/*
 * Merges product lists fetched from the server with rows already stored locally, so local state
 * survives a refresh. For each online product whose id exists locally, the local object is updated
 * from the server copy and returned in its place; when the server md5 differs from the stored one,
 * the color flag is cleared and the download state reset to INIT. mergeWithOrder also stamps a
 * running insert order on the results.
 */
package com.fendavik.makeover.makeuptry.cache;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductMerger {
    @NonNull
    private static Product mergeProduct(Product onlineProduct) {
        Product localProduct = ProductCache.findById(onlineProduct.getId());
        if (localProduct != null) {
            // The md5 is read before syncFromServer, which may overwrite it; read afterwards, the
            // change check would compare the new value with itself.
            String oldMD5 = localProduct.getMd5();
            localProduct.syncFromServer(onlineProduct);
            // 设置颜色和物料状态
            if (!onlineProduct.getMd5().equals(oldMD5)) {
                localProduct.setHasProductColor(false);
                DownloadStateHelper.setState(localProduct, DownloadState.INIT);
            }
            return localProduct;
        } else {
            // A product not stored locally is returned as is, with no state changed.
            return onlineProduct;
        }
    }

    public static List<Product> mergeProducts(List<Product> products) {
        // Empty input is returned unchanged rather than copied into a new list.
        if (ListUtils.isEmpty(products)) {
            return products;
        }
        List<Product> mergeProducts = new ArrayList<>();
        for (Product product : products) {
            mergeProducts.add(mergeProduct(product));
        }
        return mergeProducts;
    }

    /**
     * 保证本地已有的Product，会把下载状态带到新产品中并且排好序
     *
     * @param products    线上最新产品排列
     * @param insertOrder 新产品的起始编号
     */
    public static List<Product> mergeWithOrder(@NonNull List<Product> products, int insertOrder) {
        List<Product> mergedArr = new ArrayList<>();
        for (Product productItem : products) {
            productItem = mergeProduct(productItem);
            // 设置新顺序
            productItem.setInsertOrder(insertOrder);
            mergedArr.add(productItem);
            insertOrder++;
        }
        return mergedArr;
    }
}
