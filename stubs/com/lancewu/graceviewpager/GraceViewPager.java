/* Stand-in for the GraceViewPager library: a ViewPager that shows the neighbouring pages and applies a page transformer. */
package com.lancewu.graceviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GraceViewPager extends ViewPager {

    public GraceViewPager(Context context) {
        super(context);
        init();
    }

    public GraceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The side pages are drawn in the padding, so children must not be clipped to it.
        setClipToPadding(false);
        setClipChildren(false);
        setOffscreenPageLimit(2);
    }

    /**
     * Sets the transformer that scales and moves the pages while scrolling.
     */
    public void setGracePageTransformer(boolean reverseDrawingOrder, GracePageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }
}
