/*
 * Opens the try-makeup camera screen with a product extra built from a Product or from a brand id
 * alone. Every overload funnels into the five-argument start, where -1 marks a missing product or
 * color id and null a missing category.
 */
package com.fendavik.makeover.makeuptry.mirror.util;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeuptry.mirror.TryMakeupCameraActivity;

public class TryMakeupLauncher {

    public static void start(Activity context, @NonNull Product product) {
        // No color is chosen, so -1 is passed as the color id.
        start(context, product.getBrand_id(), product.getId(), product.getCategory_id(), -1);
    }

    public static void start(Activity context, @NonNull Product product, long colorId) {
        start(context, product.getBrand_id(), product.getId(), product.getCategory_id(), colorId);
    }

    public static void start(Activity context, String brandId) {
        // Brand-only entry: the product id and color id are -1 and the category is null.
        start(context, brandId, -1, null, -1);
    }

    public static void start(Activity context, String brandId, long productId, String categoryId, long colorId) {
        // Nothing is launched when the activity is null or already finishing.
        if (context != null && !context.isFinishing()) {
            CameraExtra extra = new CameraExtra();
            extra.mWhat = 2;
            extra.mTryMakeupProductExtra.productId = productId;
            extra.mTryMakeupProductExtra.brandId = brandId;
            extra.mTryMakeupProductExtra.categoryId = categoryId;
            extra.mTryMakeupProductExtra.colorId = colorId;
            TryMakeupCameraActivity.start(context, extra);
        }
    }
}
