/*
 * Loads category and concrete makeup images into ImageViews through the shared Glide-based loader.
 * Each method reads one URL or path from a bean and passes it to GlideImageLoader with one of two
 * static option sets, both using the same placeholder colour. Cover loads can drive a
 * RoundProgressBar through a GlideProgressListener. When a bean has no thumbnail URL, thumbnail
 * loads fall back to a bundled asset at a path built by ThemeMakeupJsonLoader.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.helper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.glide.listener.GlideProgressListener;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;

public class ThemeMakeupImageLoader {

    private static RequestOptions thumbnailOptions;
    static {
        thumbnailOptions = GlideOptions.withPlaceholder(R.color.colorf3f3f3);
    }

    /**
     * Used by the logo and cover loads. It has the same placeholder as thumbnailOptions but is a
     * separate object.
     */
    private static RequestOptions coverOptions;
    static {
        coverOptions = GlideOptions.withPlaceholder(R.color.colorf3f3f3);
    }

    public static void loadCategoryLogo(ThemeMakeupCategory category, ImageView imageView) {
        String url = category.getLogo();
        // The (Object) cast selects the load overload that takes no progress listener; the logo
        // loads with the cover options.
        GlideImageLoader.with(imageView).load((Object) url, coverOptions);
    }

    public static void loadCategoryCover(ThemeMakeupCategory category, ImageView imageView, RoundProgressBar progressBar) {
        String url = category.getCover();
        GlideImageLoader.with(imageView).load(url, coverOptions, new GlideProgressListener(progressBar));
    }

    public static void loadConcreteThumbnail(ThemeMakeupConcrete concrete, ImageView imageView) {
        // The none entry gets a local shape drawable instead of a fetched image. The view's Glide
        // load is cleared first, so an earlier request on a reused view does not paint over the
        // drawable.
        if (ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
            GlideImageLoader.clear(imageView);
            imageView.setImageResource(R.drawable.theme_makeup_concrete_none_shape);
            return;
        }

        String thumbnail = concrete.getThumbnail();

        // TextUtils.isEmpty covers both null and "". Either case falls back to the bundled asset
        // keyed by makeup id; for example, in an Asia region it loads
        // theme_makeup/thumbnails/asia/<id>.jpg.
        if (TextUtils.isEmpty(thumbnail)) {
            GlideImageLoader.with(imageView).loadAsset(ThemeMakeupJsonLoader.getThumbnailPath(concrete.getMakeupId()), thumbnailOptions);
        } else {
            GlideImageLoader.with(imageView).load((Object) thumbnail, thumbnailOptions);
        }
    }

    public static void loadConcreteCover(ThemeMakeupConcrete concrete, ImageView coverImageView, RoundProgressBar progressBar) {
        String url = concrete.getCover();
        GlideImageLoader.with(coverImageView).load(url, coverOptions, new GlideProgressListener(progressBar));
    }

    /**
     * Loads the same cover as loadConcreteCover, but without a progress bar.
     */
    public static void loadConcreteCoverImage(ThemeMakeupConcrete concrete, ImageView coverImageView) {
        String url = concrete.getCover();
        GlideImageLoader.with(coverImageView).load((Object) url, coverOptions);
    }


    public static void loadRecentMakeupThumbnail(RecentMakeupConcrete recentMakeupConcrete, ImageView imageView) {
        String thumbnail = recentMakeupConcrete.getThumbnail();
        if (TextUtils.isEmpty(thumbnail)) {
            // Recent entries key their asset fallback on getConcreteId, where concretes use
            // getMakeupId.
            GlideImageLoader.with(imageView).loadAsset(ThemeMakeupJsonLoader.getThumbnailPath(recentMakeupConcrete.getConcreteId()), thumbnailOptions);
        } else {
            GlideImageLoader.with(imageView).load((Object) thumbnail, thumbnailOptions);
        }

    }

}
