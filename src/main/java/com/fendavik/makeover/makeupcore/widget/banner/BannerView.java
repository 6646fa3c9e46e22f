/*
 * Wraps a LoopViewPager in a FrameLayout and turns its pages on a main-thread timer. Pager
 * positions go through toReal before they reach the adapter or any added listener. The turnPage
 * task reposts itself every duration milliseconds while both playing and autoChange are true. A
 * finger down cancels it, and a lift or cancel restarts it when playing. On lift, a short touch
 * that barely moved counts as a tap on the current page.
 */
package com.fendavik.makeover.makeupcore.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Endless banner that can turn its pages by itself. Pages come from a {@link BannerAdapter},
 * which also hears page changes and taps.
 */
public class BannerView extends FrameLayout {

    /**
     * Pages of a banner, with real positions, plus hooks for page changes and taps.
     */
    public abstract static class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Empty defaults, so an adapter overrides only the hooks it needs.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * The page at position was tapped.
         */
        public void onItemClick(int position) {
        }
    }

    private final LoopViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives page-change and tap callbacks; it is null after release, which each callback
     * checks.
     */
    private BannerAdapter adapter;
    /**
     * Pages turn only when both this and playing are true; startAutoPlay sets playing but never
     * autoChange.
     */
    private boolean autoChange = false;
    private boolean playing = false;
    private int duration = 3000;
    private float downX;
    private float downY;
    private long downTime;

    /**
     * Reposts itself after each turn, forming the auto-play loop; once either flag is off it
     * returns without reposting, which ends the loop.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (playing && autoChange) {
                pager.showNext();
                handler.postDelayed(this, duration);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new LoopViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reads the adapter field on every event, so a later setAdapter or release takes effect
        // without re-registering.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (adapter != null) {
                    adapter.onPageScrolled(pager.toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (adapter != null) {
                    adapter.onPageSelected(pager.toReal(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (adapter != null) {
                    adapter.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Also tells the listener about page changes, with real positions.
     */
    public void addOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        // Each call registers another wrapper; the listener is called without a null check, so it
        // must not be null.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(pager.toReal(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(pager.toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        pager.setLoopAdapter(adapter);
        if (adapter != null && adapter.getCount() > 0) {
            // Tells the adapter about page 0 directly, so it hears a selection for the first page
            // shown.
            adapter.onPageSelected(0);
        }
    }

    public void setAutoChange(boolean autoChange) {
        this.autoChange = autoChange;
    }

    /**
     * Time a page stays before the next one, in milliseconds.
     */
    public void setDuration(int duration) {
        // Floored at 500 ms: 200 becomes 500, and 3000 stays 3000.
        this.duration = Math.max(500, duration);
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * Real position of the page shown.
     */
    public int getCurrentPosition() {
        return pager.getRealItem();
    }

    /**
     * Starts (or resumes) turning the pages when auto change is on.
     */
    public void startAutoPlay() {
        playing = true;
        // Removing first leaves a single pending task, so repeated calls do not turn pages faster.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, duration);
    }

    /**
     * Stops turning the pages.
     */
    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(turnPage);
    }

    /**
     * Holds the pages while the banner is hidden; startAutoPlay resumes.
     */
    public void pauseAutoPlay() {
        // Unlike stopAutoPlay it leaves playing true, so a touch lift or startAutoPlay restarts
        // turning.
        handler.removeCallbacks(turnPage);
    }

    public void release() {
        stopAutoPlay();
        pager.setLoopAdapter(null);
        adapter = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                // The user holds the banner: no page turns under the finger.
                handler.removeCallbacks(turnPage);
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A tap means the finger moved less than the touch slop on both axes and lifted
                // before the long-press timeout.
                boolean tap = Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop
                        && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout();
                if (tap && adapter != null && adapter.getCount() > 0) {
                    adapter.onItemClick(getCurrentPosition());
                }
                // Restarts the full delay from the lift, so a page does not turn right after the
                // finger leaves.
                if (playing) {
                    startAutoPlay();
                }
                break;
            // A cancelled gesture restarts the timer the same way as a lift, but it never counts
            // as a tap.
            case MotionEvent.ACTION_CANCEL:
                if (playing) {
                    startAutoPlay();
                }
                break;
            default:
                break;
        }
        // Events still reach the pager, so swipes work as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn while detached; playing stays set.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
