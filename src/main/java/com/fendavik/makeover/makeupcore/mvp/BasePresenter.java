package com.fendavik.makeover.makeupcore.mvp;

import java.lang.ref.WeakReference;

/**
 * Base of the app's presenters. The view is held weakly, so a presenter outliving its screen
 * does not keep it alive; {@link #getView()} returns null once the view is gone or released.
 *
 * @param <V> the view (callback) the presenter reports to
 */
public class BasePresenter<V> {
    private WeakReference<V> viewRef;

    public BasePresenter(V view) {
        this.viewRef = new WeakReference<V>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Drops the view; later {@link #getView()} calls return null.
     */
    public void release() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
