package com.fendavik.makeover.makeupcore.widget.banner;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;

import java.util.List;

/**
 * Cards of a {@link CardBannerView}: each card shows the picture the {@link ItemListener} names
 * and reports taps to it.
 *
 * @param <T> type of the items
 */
public abstract class CardBannerAdapter<T> extends PagerAdapter {

    /**
     * Picture and tap handling of the cards.
     */
    public interface ItemListener {
        String getImageUrl(int position);

        void onItemClick(int position);
    }

    /**
     * Drops taps that come sooner than the interval after the last accepted one.
     */
    public static class ClickThrottle {
        private long interval = 500L;
        private long last;

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public boolean isThrottled() {
            long now = SystemClock.elapsedRealtime();
            if (last != 0 && now - last < interval) {
                return true;
            }
            last = now;
            return false;
        }
    }

    protected final List<T> items;
    protected final Context context;
    protected final ClickThrottle clickThrottle = new ClickThrottle();
    private final float pageWidth;
    private ItemListener listener;

    /**
     * @param pageWidth width of a card as a share of the banner's width (0..1]
     */
    public CardBannerAdapter(CardBannerView bannerView, List<T> items, float pageWidth) {
        this.items = items;
        this.context = bannerView.getContext();
        this.pageWidth = pageWidth <= 0 || pageWidth > 1 ? 1f : pageWidth;
    }

    /**
     * The card at position was tapped (after the listener handled it).
     */
    public abstract void onBannerItemClick(int position);

    public abstract ItemListener createListener();

    private ItemListener listener() {
        if (listener == null) {
            listener = createListener();
        }
        return listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView card = new ImageView(container.getContext());
        card.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideImageLoader.with(card).load(listener().getImageUrl(position), GlideOptions.defaultOptions());
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickThrottle.isThrottled()) {
                    return;
                }
                listener().onItemClick(position);
                onBannerItemClick(position);
            }
        });
        container.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
