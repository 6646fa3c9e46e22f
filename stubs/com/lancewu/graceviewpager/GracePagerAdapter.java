/* Stand-in for the GraceViewPager library: a pager adapter over a list that creates and binds one view per item. */
package com.lancewu.graceviewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class GracePagerAdapter<T> extends PagerAdapter {
    private static final int TAG_POSITION = 0x7f0f1e01;

    private final List<T> list;

    public GracePagerAdapter(@NonNull List<T> list) {
        this.list = list;
    }

    /**
     * Creates the view of the item at position.
     */
    @NonNull
    protected abstract View instantiateItemView(@NonNull ViewGroup parent, T data, int position);

    /**
     * Fills the view of the item at position.
     */
    protected abstract void bindItemView(@NonNull View hostView, T data, int position, boolean isForSelectedView);

    /**
     * The position of the item a page view shows, or -1 if the view is not one of this adapter's.
     */
    public int getPagePosition(View page) {
        Object tag = page.getTag(TAG_POSITION);
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T data = list.get(position);
        View view = instantiateItemView(container, data, position);
        view.setTag(TAG_POSITION, position);
        bindItemView(view, data, position, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on every data change, since the list is changed in place.
        return POSITION_NONE;
    }
}
