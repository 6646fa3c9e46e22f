/*
 * Loads a product's colors and shapes from ProductCache off the main thread and hands them to a
 * ProductsCallback. Only the latest LoadProductDataTask is kept: starting a new load first cancels
 * one that is still pending or running. Shapes come from the cache for categories with custom
 * shapes; other categories get a fixed thick-and-thin pair. selectProduct only starts a download
 * through ProductDownloadManager.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.mirror.tryon.ShapeFactory;
import com.fendavik.makeover.makeuptry.util.CategoryUtils;
import com.fendavik.makeover.makeuptry.util.ProductDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class MirrorProductPresenter extends BasePresenter<MirrorContract.ProductsCallback> {

    private LoadProductDataTask loadTask;

    /**
     * True while the last task is pending or running; FINISHED, or no task yet, counts as idle.
     */
    private boolean isLoading() {
        return loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    MirrorProductPresenter(MirrorContract.ProductsCallback view) {
        super(view);
    }

    public void selectProduct(Product product) {
        // The listener is null, so download progress or completion is not reported through this
        // presenter.
        ProductDownloadManager.getInstance().downloadProduct(product, null);
    }

    public void loadProducts(Product product) {
        if (product == null) return;
        if (isLoading()) {
            // cancel(false) does not interrupt a thread already inside doInBackground; the new
            // task is started right away regardless.
            loadTask.cancel(false);
        }
        loadTask = new LoadProductDataTask(this, product);
        loadTask.executeOnExecutor(ThreadUtils.getExecutor());
    }

    private static class LoadProductDataTask extends ActivityAsyncTask<Void, ProductData2, MirrorProductPresenter> {

        private Product product;

        LoadProductDataTask(MirrorProductPresenter host, Product product) {
            super(host);
            this.product = product;
        }

        @Override
        protected void onPostExecute(@NonNull MirrorProductPresenter host, ProductData2 data) {
            final MirrorContract.ProductsCallback callback = host.getView();
            if (callback == null) return;
            // The lists are passed exactly as built in doInBackground.
            callback.onProductsLoaded(data.getColors(), data.getShapes());
        }

        @Override
        protected ProductData2 doInBackground(Void... params) {
            ProductData2 data = new ProductData2();
            List<ProductColor> colors = ProductCache.loadColors(product.getId());
            data.setColors(colors);

            List<ProductShape> shapes = new ArrayList<>();
            // For a category with custom shapes, the cached list replaces the empty one. Any other
            // category gets two shapes from ShapeFactory, thick first, then thin.
            if (CategoryUtils.hasCustomShapes(product.getCategory_id())) {
                shapes = ProductCache.loadShapes(product.getId());
            } else {
                shapes.add(ShapeFactory.createThickShape());
                shapes.add(ShapeFactory.createThinShape());
            }
            data.setShapes(shapes);
            return data;
        }

    }

    /**
     * Carries the colors and shapes from doInBackground to onPostExecute as one result.
     */
    private static class ProductData2 {

        private List<ProductColor> colors;

        private List<ProductShape> shapes;

        public List<ProductColor> getColors() {
            return colors;
        }

        public void setColors(List<ProductColor> colors) {
            this.colors = colors;
        }

        public List<ProductShape> getShapes() {
            return shapes;
        }

        public void setShapes(List<ProductShape> shapes) {
            this.shapes = shapes;
        }
    }

}
