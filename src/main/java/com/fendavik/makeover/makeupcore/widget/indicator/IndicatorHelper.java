/*
 * Makes a MagicIndicator follow a BannerView by adding a page-change listener that passes every
 * scroll, selection and state event straight to the indicator. A null argument makes the call do
 * nothing. Each call adds another listener, so binding the same pair twice delivers every event
 * twice.
 */
package com.fendavik.makeover.makeupcore.widget.indicator;

import android.support.v4.view.ViewPager;

import com.fendavik.makeover.makeupcore.widget.banner.BannerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Lets a MagicIndicator follow the pages of a {@link BannerView}.
 */
public class IndicatorHelper {

    private IndicatorHelper() {
    }

    public static void bind(final MagicIndicator indicator, BannerView bannerView) {
        // Nothing is registered if either side is missing.
        if (indicator == null || bannerView == null) {
            return;
        }
        bannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
