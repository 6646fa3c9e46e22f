/*
 * Turns a chosen product color and shape into AR plist data on a background executor and returns
 * it to the fragment's ArPlistCallback. applyProduct starts an ApplyProductTask. The task picks a
 * resolver by the body part encoded in the color's category id. When the result is ready, it
 * resets the product's cached download state. Back on the main thread, the task calls
 * onLoadFinished and then onPlistLoaded.
 */
package com.fendavik.makeover.makeuptry.mirror;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ParseUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.material.resolver.ResolveResult;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeuptry.api.BrandDetailApi;
import com.fendavik.makeover.makeuptry.cache.ProductCache;
import com.fendavik.makeover.makeuptry.mirror.resolver.ColorShapeResolver;
import com.fendavik.makeover.makeuptry.mirror.resolver.EyeShadowResolver;
import com.fendavik.makeover.makeuptry.mirror.resolver.MouthShapeResolver;

import java.util.List;

public class MirrorPresenter extends BasePresenter<ArPlistCallbacks.ArPlistCallback> {

    private BrandDetailApi productDataSource;

    public MirrorPresenter(ArPlistCallbacks.ArPlistCallback view) {
        super(view);
        productDataSource = new BrandDetailApi();
    }

    /**
     * A null color or product does nothing; a null shape is allowed. Each call starts its own
     * task.
     */
    public void applyProduct(Product product, ProductColor productColor, ProductShape productShape) {
        if (productColor == null || product == null) return;
        new ApplyProductTask(this, product, productColor, productShape)
                .executeOnExecutor(ThreadUtils.getExecutor());
    }

    /**
     * Reaches the presenter through the ActivityAsyncTask host, so the view is looked up again in
     * onPostExecute rather than held directly.
     */
    private static class ApplyProductTask extends ActivityAsyncTask<Void, ResolveResult, MirrorPresenter> {

        private Product product;
        private ProductColor color;
        private ProductShape shape;

        ApplyProductTask(MirrorPresenter host, @NonNull Product product, @NonNull ProductColor color,
                         @Nullable ProductShape shape) {
            super(host);
            this.product = product;
            this.color = color;
            this.shape = shape;
        }

        @Override
        protected ResolveResult doInBackground(Void... voids) {
            // An id that doesn't parse becomes 0. Any position other than MOUTH or EYE_SHADOW goes
            // to the generic ColorShapeResolver.
            int position = ParseUtils.parseInt(color.getCategory_id(), 0);
            ResolveResult result;
            PartPosition part = PartPosition.get(position);
            if (PartPosition.MOUTH == part) {
                result = new MouthShapeResolver().resolve(new MouthShapeResolver.MouthParams(color, shape));
            } else if (PartPosition.EYE_SHADOW == part) {
                result = new EyeShadowResolver().resolve(new EyeShadowResolver.EyeShadowParams(color, shape));
            } else {
                result = new ColorShapeResolver().resolve(new ColorShapeResolver.ColorShapeParams(color, shape));
            }
            // A null result becomes an empty ResolveResult, so onPostExecute can call getPlists
            // and isReady without a null check.
            if (result == null) {
                result = new ResolveResult();
            }
            if (result.isReady()) {
                // When the result is ready, the product's state is set back to INIT, and every
                // cached shape's download state is set to 0 and saved back.
                DownloadStateHelper.setState(product, DownloadState.INIT);
                // reset the download state of the product's shapes
                List<ProductShape> shapes = ProductCache.loadShapes(product.getId());
                if (shapes != null && !shapes.isEmpty()) {
                    for (ProductShape item : shapes) {
                        item.setDownloadState(0);
                    }
                    ProductCache.saveShapes(shapes);
                }
                ProductCache.save(product);
            }
            return result;
        }

        @Override
        protected void onPreExecute(MirrorPresenter host) {
            super.onPreExecute(host);
            host.getView().onLoadStarted();
        }

        @Override
        protected void onPostExecute(@NonNull MirrorPresenter host, ResolveResult result) {
            final ArPlistCallbacks.ArPlistCallback callback = host.getView();
            // The view may be gone by the time the task finishes; then neither callback runs.
            if (callback == null) return;

            callback.onLoadFinished();
            // isReady fills onPlistLoaded's second parameter. MakeupMirrorFragment applies the
            // plists only when that argument is false; otherwise it hands the reset to its child
            // fragment.
            callback.onPlistLoaded(result.getPlists(), result.isReady());
        }

    }

}
