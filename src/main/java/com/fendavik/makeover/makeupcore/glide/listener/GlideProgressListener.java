/*
 * Glide request listener that shows a progress view when the caller starts a load and hides it
 * when Glide reports success or failure. GlideImageLoader.load calls onStart just before it
 * attaches the listener, and a null view turns every call into a no-op.
 */
package com.fendavik.makeover.makeupcore.glide.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Shows a progress view while a picture loads and hides it when the load ends either way.
 */
public class GlideProgressListener implements RequestListener<Drawable> {
    private final View progressView;

    public GlideProgressListener(View progressView) {
        this.progressView = progressView;
    }

    /**
     * Called when the load starts.
     */
    public void onStart() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void onEnd() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        onEnd();
        // Returning false leaves Glide to do its usual failure handling on the target, such as
        // showing the error placeholder.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        onEnd();
        // Returning false lets Glide set the loaded picture on the target itself.
        return false;
    }
}
