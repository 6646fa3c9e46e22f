package com.fendavik.makeover.makeupcore.glide;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options the app loads pictures with.
 */
public class GlideOptions {

    private GlideOptions() {
    }

    /**
     * Cached on disk, no placeholder.
     */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * The placeholder (a colour or drawable resource) is shown while loading and on failure.
     */
    public static RequestOptions withPlaceholder(int placeholderRes) {
        return defaultOptions().placeholder(placeholderRes).error(placeholderRes);
    }

    /**
     * Pictures of report items that have a title row: cropped to fill the frame.
     */
    public static RequestOptions imageOptions() {
        return defaultOptions().centerCrop().placeholder(android.R.color.transparent);
    }

    /**
     * Pictures of report items without a title row: shown whole, centred.
     */
    public static RequestOptions noTitleImageOptions() {
        return defaultOptions().fitCenter().placeholder(android.R.color.transparent);
    }
}
