/*
 * Wraps a real PagerAdapter in an inner adapter that reports 2 × LOOP_PAGES copies of its pages,
 * so the pager can scroll either way for a very long time. setLoopAdapter installs the wrapper and
 * starts in the middle copy, and toReal maps each virtual position back (position modulo the real
 * count) before it reaches the real adapter. The wrapper listens to the real adapter and
 * re-centres the pager when its data changes. With zero or one real pages nothing loops and
 * positions pass through unchanged.
 */
package com.fendavik.makeover.makeupcore.widget.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ViewPager that pages endlessly through its adapter's pages (with two or more of them). The
 * adapter works with real positions (0..count-1); {@link #getRealItem()} gives the real page
 * shown.
 */
public class LoopViewPager extends ViewPager {
    /**
     * Virtual pages on each side of the start, enough to never reach an end.
     */
    private static final int LOOP_PAGES = 10000;

    private PagerAdapter realAdapter;

    private LoopAdapter loopAdapter;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the adapter (with real positions) and shows its first page.
     */
    public void setLoopAdapter(PagerAdapter adapter) {
        // The old wrapper is unregistered first, so changes to the previous adapter no longer move
        // this pager.
        if (loopAdapter != null) {
            loopAdapter.release();
            loopAdapter = null;
        }
        realAdapter = adapter;
        if (adapter == null) {
            setAdapter(null);
            return;
        }
        LoopAdapter loop = new LoopAdapter(adapter);
        loopAdapter = loop;
        setAdapter(loop);
        int count = adapter.getCount();
        if (count > 1) {
            // Starts at the first page of the middle copy. With 3 pages this is 30000, which
            // toReal maps to 0, leaving 30000 pages on each side.
            setCurrentItem(LOOP_PAGES * count, false);
        }
    }

    public PagerAdapter getRealAdapter() {
        return realAdapter;
    }

    public int getRealItem() {
        return toReal(getCurrentItem());
    }

    int toReal(int position) {
        int count = realAdapter == null ? 0 : realAdapter.getCount();
        // An empty or missing adapter gives 0 rather than dividing by zero.
        return count == 0 ? 0 : position % count;
    }

    /**
     * Shows the next page (wrapping around).
     */
    public void showNext() {
        // With one page the wrapper has only one position, so there is nothing to advance to.
        if (realAdapter != null && realAdapter.getCount() > 1) {
            setCurrentItem(getCurrentItem() + 1, true);
        }
    }

    private final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        private final DataSetObserver observer;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    int count = LoopAdapter.this.real.getCount();
                    // A current item below count means the pager was on an unlooped position (for
                    // example the data grew from one page to several), so it is moved to the same
                    // page in the middle copy.
                    if (count > 1 && getCurrentItem() < count) {
                        setCurrentItem(LOOP_PAGES * count + getCurrentItem(), false);
                    }
                }
            };
            real.registerDataSetObserver(observer);
        }

        void release() {
            real.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            int count = real.getCount();
            // Single-page and empty adapters are not looped.
            return count > 1 ? count * LOOP_PAGES * 2 : count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return real.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            real.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
            return real.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as gone, so after a data change the pager recreates all
            // visible pages instead of keeping stale ones.
            return POSITION_NONE;
        }
    }
}
