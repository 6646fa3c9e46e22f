package com.fendavik.makeover.makeuptry.trycolor.save.cache;

import android.graphics.Bitmap;

import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the try-colour photo and the products matching the colour from the camera to the save
 * screen, which releases them when it closes.
 */
public class TryColorSaveCache {

    private static final TryColorSaveCache INSTANCE = new TryColorSaveCache();

    private Bitmap bitmap;
    private final List<TryColorMaterialProduct> products = new ArrayList<>();

    private TryColorSaveCache() {
    }

    public static TryColorSaveCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized List<TryColorMaterialProduct> getProducts() {
        return new ArrayList<>(products);
    }

    public synchronized void setProducts(List<TryColorMaterialProduct> list) {
        products.clear();
        if (list != null) {
            products.addAll(list);
        }
    }

    /**
     * Drops the photo and the products.
     */
    public synchronized void release() {
        bitmap = null;
        products.clear();
    }
}
