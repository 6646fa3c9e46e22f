/*
 * Pager adapter for the home banner. It inflates one page per banner, loads its picture with a
 * progress indicator and reports clicks and page selection to a BannerListener. Page positions are
 * wrapped with modulo getCount, so the pager may request indexes past the list size. Pages are
 * stored as their own keys, so instantiateItem, destroyItem and isViewFromObject all deal in the
 * page View itself.
 */
package com.fendavik.makeover.makeuptry.tryhome.cards;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.TryMakeupBanner;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.glide.listener.GlideProgressListener;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeuptry.R;

import java.util.List;

public class BannerPagerAdapter extends BannerView.BannerAdapter {

    private List<TryMakeupBanner> banners;
    private LayoutInflater inflater;
    private BannerListener listener;
    /**
     * Shared Glide options built once in the constructor and reused for every page.
     */
    private RequestOptions glideOptions = null;

    public BannerPagerAdapter(List<TryMakeupBanner> banners, BannerListener listener) {
        this.banners = banners;
        this.listener = listener;
        initGlide();
    }

    @Override
    public int getCount() {
        // A null list counts as zero banners.
        return banners == null ? 0 : banners.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the pager position into the list: with 3 banners, position 7 gives item 1. This
        // must not be reached with zero banners, because % 0 throws ArithmeticException.
        View itemView = createItemView(container, position % getCount());
        container.addView(itemView);
        return itemView;
    }

    private View createItemView(ViewGroup container, final int position) {
        // Created lazily from the first container's context and reused for later pages.
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(container.getContext());
        }
        TryMakeupBanner banner = banners.get(position);
        // Inflated without a parent; instantiateItem attaches it to the container.
        View view = this.inflater.inflate(R.layout.try_makeup_banner_item, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_item_miji_banner);
        RoundProgressBar progressBar = (RoundProgressBar) view.findViewById(R.id.pb_item_miji_banner);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks within 500 ms of the previous one are ignored.
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                // Passes the wrapped list index, not the raw pager position.
                notifyClick(position);
            }
        });
        // GlideProgressListener drives the page's RoundProgressBar while the picture loads.
        GlideImageLoader.with(imageView).load(banner.getPic(), glideOptions, new GlideProgressListener(progressBar));
        return view;
    }

    private void notifyClick(int position) {
        if (this.listener != null) {
            this.listener.onBannerClick(position);
        }
    }

    private void initGlide() {
        glideOptions = GlideOptions.defaultOptions();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the View returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Unlike clicks, this forwards the raw pager position, which is not wrapped by getCount.
        if (this.listener != null) {
            this.listener.onBannerSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface BannerListener {
        void onBannerClick(int position);

        void onBannerSelected(int position);
    }
}
