/*
 * Process-wide holder that one step of the try-on flow fills with a bitmap, product, color and
 * shape and a later step reads back. One instance is created lazily on the first getInstance call.
 * Fields start as null and return to null after clear. No locking guards the fields, so readers
 * see whatever was last set.
 */
package com.fendavik.makeover.makeuptry.mirror.tryon;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;

/**
 * 试妆流程的数据传递管理类
 */
public class TryOnSession {
    private Bitmap bitmap;
    private Product product;
    private ProductColor color;
    private ProductShape shape;

    /**
     * The JVM initializes this nested class only when getInstance first reads INSTANCE, which
     * gives lazy, once-only creation without explicit locking.
     */
    private static final class InstanceHolder {
        private static final TryOnSession INSTANCE = new TryOnSession();
    }

    /**
     * Private so that getInstance is the only way to reach the shared instance.
     */
    private TryOnSession() {
    }

    public static TryOnSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setColor(ProductColor color) {
        this.color = color;
    }

    public void setShape(ProductShape shape) {
        this.shape = shape;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Nullable
    public Product getProduct() {
        return product;
    }

    @Nullable
    public ProductColor getColor() {
        return color;
    }

    public ProductShape getShape() {
        return shape;
    }

    /**
     * Drops every reference, including the bitmap, so any getter called before the next set
     * returns null.
     */
    public void clear() {
        bitmap = null;
        product = null;
        color = null;
        shape = null;
    }
}
