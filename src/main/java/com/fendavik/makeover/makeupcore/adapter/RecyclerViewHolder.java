package com.fendavik.makeover.makeupcore.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of {@link BaseRecyclerAdapter}: finds the item's child views by id and caches
 * them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The child view with the id, typed as the caller needs; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    public ImageView getImageView(@IdRes int id) {
        return getView(id);
    }

    public TextView getTextView(@IdRes int id) {
        return getView(id);
    }

    public RecyclerViewHolder setText(@IdRes int id, CharSequence text) {
        TextView view = getTextView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public RecyclerViewHolder setImageResource(@IdRes int id, @DrawableRes int resId) {
        ImageView view = getImageView(id);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }
}
