/*
 * Drives the home banner carousel: it keeps its own list of Banner items, builds a new pager
 * adapter on each setBanners and keeps a circle indicator in step with the count. Images are
 * loaded through Glide with a placeholder colour, plus a Halloween transform when that mode is on,
 * and page 0 can reuse a drawable that BannerManager preloaded. Page clicks log a statistic and
 * open the banner URL, routing "mtec" URLs through SchemeRouter and the rest through an
 * ACTION_VIEW intent. Impressions are logged by reportCurrentImpression and by the adapter's
 * onItemClick, which also calls the listener; auto play is delegated to BannerView.
 */
package com.fendavik.makeover.makeup.home.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.halloween.HalloweenManager;
import com.fendavik.makeover.makeup.home.halloween.HalloweenTransform;
import com.fendavik.makeover.makeup.home.widget.halloween.RegionClickableImageView;
import com.fendavik.makeover.makeupbusiness.BusinessStats;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeupcore.widget.banner.LoopViewPager;
import com.fendavik.makeover.makeupcore.widget.indicator.IndicatorHelper;
import com.fendavik.makeover.makeupcore.widget.indicator.DrawableCircleNavigator;
import com.fendavik.schemetransfer.SchemeRouter;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BannerController {
    private static final String TAG = "b";

    private BannerView bannerView;
    private MagicIndicator indicator;
    private DrawableCircleNavigator navigator;
    private int placeholderResId;
    private RequestOptions imageOptions;
    /**
     * Cleared and refilled by every setBanners; the adapter copies it into its own list.
     */
    private List<Banner> banners = new ArrayList<>();
    /**
     * Reset by every setBanners so the custom placeholder is used at most once per banner set, for
     * a first page without a cached image.
     */
    private boolean firstLoad = true;
    private Rect clickableRegion;
    private BannerClickListener clickListener;
    /**
     * A colour resource id chosen once from the Halloween state, and passed to placeholder() just
     * like a drawable resource id.
     */
    private int placeholderColor = HalloweenManager.getInstance().isHalloween() ?
            R.color.color070707 : R.color.colorf0f0f0;

    public BannerController(BannerView bannerView, MagicIndicator indicator
            , DrawableCircleNavigator navigator) {
        this.bannerView = bannerView;
        this.indicator = indicator;
        this.navigator = navigator;

        // Pages change on their own every 3500 units as measured by BannerView, with a transformer
        // that leaves pages untouched.
        bannerView.setAutoChange(true);
        bannerView.setDuration(3500);
        bannerView.setPageTransformer(true, new BlankPageTransformer());
        imageOptions = GlideOptions.withPlaceholder(placeholderColor);
        if (HalloweenManager.getInstance().isHalloween()) {
            imageOptions = imageOptions.transform(new HalloweenTransform());
        }

        indicator.setNavigator(navigator);
        IndicatorHelper.bind(indicator, bannerView);
        // Starts with a count of zero, which hides the indicator until banners arrive.
        updateIndicator(0);
    }

    private void reportImpression(Banner banner) {
        BusinessStats.logEvent("ad_homepage_imp",
                String.valueOf(banner.getId()));
    }

    /**
     * Hides the indicator for 0 or 1 banners and shows it for 2 or more; with a navigator the dot
     * count is updated in both cases, for example 3 banners give a visible indicator with 3 dots.
     */
    private void updateIndicator(int bannerCount) {
        if (null == indicator) {
            return;
        }
        if (bannerCount == 0 || bannerCount == 1) {
            indicator.setVisibility(View.GONE);
            if (navigator == null) {
                return;
            }
        } else {
            indicator.setVisibility(View.VISIBLE);
            if (navigator == null) {
                return;
            }
        }
        navigator.setDrawableCount(bannerCount);
        navigator.notifyDataSetChanged();
    }

    public void reportCurrentImpression() {
        if (banners.size() > 0) {
            // Assumes the view's current position is a valid index into banners.
            int pos = bannerView.getCurrentPosition();
            reportImpression(banners.get(pos));
        }
    }

    /**
     * A positive id is applied to the options at once; zero or less is stored but never used, as
     * page 0 also requires a positive id.
     */
    public void setPlaceholderRes(int res) {
        this.placeholderResId = res;
        if (res > 0) {
            imageOptions.placeholder(res);
        }
    }

    public void setClickableRegion(Rect region) {
        this.clickableRegion = region;
    }

    public void setClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }

    public void setBanners(List<Banner> list) {
        banners.clear();
        firstLoad = true;
        int bannerCount;
        // A null or empty list yields a count of 0, a hidden indicator and an empty adapter.
        if (list != null && list.size() != 0) {
            banners.addAll(list);
            bannerCount = list.size();
        } else {
            bannerCount = 0;
        }
        updateIndicator(bannerCount);
        // A new adapter on each call copies the current entries, so later changes to banners do
        // not reach it.
        BannerPagerAdapter adapter = new BannerPagerAdapter(banners);
        bannerView.setAdapter(adapter);
    }

    public void startAutoPlay() {
        bannerView.startAutoPlay();
    }

    public void stopAutoPlay() {
        bannerView.stopAutoPlay();
    }

    public void pauseAutoPlay() {
        bannerView.pauseAutoPlay();
    }

    public interface BannerClickListener {
        void onBannerClick(Banner banner);
    }

    private class BannerPagerAdapter extends BannerView.BannerAdapter {
        private List<Banner> items = new ArrayList<>();
        private LayoutInflater inflater;

        BannerPagerAdapter(List<Banner> banners) {
            if (banners != null && banners.size() > 0) {
                items.addAll(banners);
            }
            inflater = LayoutInflater.from(bannerView.getContext());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.home_banner_item_layout, container, false);
            final RegionClickableImageView imageView = (RegionClickableImageView) view.findViewById(R.id.home_banner_iv);
            // The region applies only if it was set before this page was created.
            if (clickableRegion != null) {
                imageView.setClickableRegion(clickableRegion);
            }
            boolean doLoad = true;
            final Banner banner = items.get(position);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped by MTBaseActivity.isFastClick(500L); the click
                    // is logged before the URL check, so a banner with an empty URL still counts
                    // as clicked.
                    if (MTBaseActivity.isFastClick(500L)) {
                        return;
                    }
                    BusinessStats.logEvent("ad_homepage_clk",
                            String.valueOf(banner.getId()));
                    String key = banner.getUrl();
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    Uri uri = Uri.parse(key);
                    try {
                        // The cast to Activity and the intent start sit inside the try, so a
                        // failing cast or a missing handler is logged and swallowed.
                        if (key.startsWith("mtec")) {
                            SchemeRouter.getInstance().dispatch(
                                    (Activity) imageView.getContext(), uri);
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        imageView.getContext().startActivity(intent);
                    } catch (Exception ex) {
                        Debug.b(TAG, "--url:" + key + "--ex:" + ex.getMessage());
                    }
                }
            });
            // Only page 0 uses the preloaded drawable and skips Glide; without it, the custom
            // placeholder is used on the first such load after setBanners, and the colour
            // afterwards. Other pages reuse whatever placeholder the shared options last held.
            if (position == 0) {
                Drawable cachedImg = BannerManager.getInstance()
                        .getCachedDrawable(banner.getPic());
                if (cachedImg != null) {
                    imageView.setImageDrawable(cachedImg);
                    doLoad = false;
                } else {
                    if (firstLoad && placeholderResId > 0) {
                        imageOptions.placeholder(placeholderResId);
                        firstLoad = false;
                    } else {
                        imageOptions.placeholder(placeholderColor);
                    }
                }
            }

            if (doLoad) {
                GlideImageLoader.with(imageView).load(banner.getPic(), imageOptions, null);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onItemClick(int position) {
            // A click on an item logs an impression event, not a click event, before the listener
            // is told.
            reportImpression(items.get(position));
            if (clickListener != null) {
                clickListener.onBannerClick(items.get(position));
            }

        }
    }

    private class BlankPageTransformer implements LoopViewPager.PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {

        }
    }
}
