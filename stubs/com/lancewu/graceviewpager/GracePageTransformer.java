/* Stand-in for the GraceViewPager library: a page transformer bound to the adapter whose pages it transforms. */
package com.lancewu.graceviewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class GracePageTransformer implements ViewPager.PageTransformer {
    protected final GracePagerAdapter adapter;

    public GracePageTransformer(@NonNull GracePagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Transforms a page; position is its offset from the current page (0 current, -1 left, 1 right).
     */
    public abstract void transformPageAt(@NonNull View page, float position);

    @Override
    public void transformPage(@NonNull View page, float position) {
        transformPageAt(page, position);
    }
}
