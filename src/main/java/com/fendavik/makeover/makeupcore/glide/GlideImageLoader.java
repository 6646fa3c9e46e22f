package com.fendavik.makeover.makeupcore.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.glide.listener.GlideProgressListener;

/**
 * Loads pictures into an ImageView with Glide: GlideImageLoader.with(view).load(model, options).
 */
public class GlideImageLoader {
    private final ImageView imageView;

    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static GlideImageLoader with(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    /**
     * Stops a load into the view and frees its picture.
     */
    public static void clear(ImageView imageView) {
        if (imageView != null && canLoad(imageView.getContext())) {
            Glide.with(imageView).clear(imageView);
        }
    }

    /**
     * Whether a picture has to be fetched with a callback (on the main thread) rather than by
     * waiting for it (allowed on workers only).
     */
    public static boolean isDirectLoad() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static boolean canLoad(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    /**
     * Loads a url, file path, Uri, drawable resource or (an int that is no resource) a colour.
     */
    public void load(Object model, RequestOptions options) {
        load(model, options, null);
    }

    public void load(Object model, RequestOptions options, GlideProgressListener listener) {
        if (imageView == null || !canLoad(imageView.getContext())) {
            return;
        }
        if (model instanceof Integer && !isResource((Integer) model)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(new ColorDrawable((Integer) model));
            return;
        }
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(imageView).load(model);
        if (options != null) {
            builder = builder.apply(options);
        }
        if (listener != null) {
            listener.onStart();
            builder = builder.listener(listener);
        }
        builder.into(imageView);
    }

    /**
     * Loads a picture from the app's assets (path relative to the assets folder).
     */
    public void loadAsset(String assetPath, RequestOptions options) {
        load(assetPath == null ? null : "file:///android_asset/" + assetPath, options, null);
    }

    private boolean isResource(int id) {
        try {
            return imageView.getContext().getResources().getResourceTypeName(id) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
