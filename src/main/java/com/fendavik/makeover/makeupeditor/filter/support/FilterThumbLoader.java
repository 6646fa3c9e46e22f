/*
 * Loads a filter's bundled thumbnail into an ImageView with Glide and marks the view selected or
 * not; the asset path comes from FilterResourceResolver.getThumbPath.
 */
package com.fendavik.makeover.makeupeditor.filter.support;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendavik.makeover.makeupcore.bean.MakeupFilter;
import com.fendavik.makeover.makeupeditor.filter.FilterUtils;

/**
 * Shows a filter's bundled thumbnail; the original entry shows no picture.
 */
public class FilterThumbLoader {

    private FilterThumbLoader() {
    }

    public static void loadThumb(MakeupFilter filter, View view, boolean selected) {
        // A null filter or a view that is not an ImageView is ignored, and the view keeps whatever
        // it showed.
        if (!(view instanceof ImageView) || filter == null) {
            return;
        }
        ImageView imageView = (ImageView) view;
        imageView.setSelected(selected);
        if (FilterUtils.isDefaultFilter(filter)) {
            // Clearing cancels any pending Glide load on the view, so a recycled row cannot later
            // show another filter's thumbnail.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(imageView)
                .load("file:///android_asset/" + FilterResourceResolver.getThumbPath(filter.getFilterId()))
                .into(imageView);
    }
}
