/*
 * ViewPager that moves to the next card every four seconds after resume, wrapping from the last
 * card to the first. The turnPage task reposts itself while resumed; pause ends it, a finger down
 * holds it, and a lift or cancel restarts the full delay if resumed. Padding is not clipped, so
 * pages can draw into the side padding.
 */
package com.fendavik.makeover.makeupcore.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of cards that are narrower than the view, so the neighbours peek in; it moves to the
 * next card every few seconds while resumed.
 */
public class CardBannerView extends ViewPager {
    private static final long TURN_MILLIS = 4000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean resumed = false;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting when paused or without an adapter, which ends the loop.
            if (!resumed || getAdapter() == null) {
                return;
            }
            int count = getAdapter().getCount();
            if (count > 1) {
                // Wraps by modulo: with 3 cards, item 2 goes to 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            // Reposts even with one card, so turning starts once more cards exist.
            handler.postDelayed(this, TURN_MILLIS);
        }
    };

    public CardBannerView(Context context) {
        super(context);
        setClipToPadding(false);
    }

    public CardBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
    }

    /**
     * Starts turning the cards.
     */
    public void resume() {
        resumed = true;
        // Clearing first keeps one pending task across repeated resume calls.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, TURN_MILLIS);
    }

    /**
     * Stops turning the cards.
     */
    public void pause() {
        resumed = false;
        handler.removeCallbacks(turnPage);
    }

    public void release() {
        pause();
        setAdapter(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && resumed) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, TURN_MILLIS);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
