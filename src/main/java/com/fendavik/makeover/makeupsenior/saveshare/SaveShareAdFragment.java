/*
 * Shows the ad area of the save-and-share page: either a clickable guide banner described by
 * SaveAndShareExtra or, when the extra has no guide URL, a slot for third-party native ads.
 * onViewCreated stores the root view and then runs initViews, which picks one of the two paths and
 * records the choice in hasGuide. SaveShareAdListener receives ad-kit callbacks, places the
 * delivered view into the save_share_ad_mtb layout through AdContainer, and logs impression and
 * click events through BusinessStats. The guide path logs its own show and click events through
 * ShareEventLogger.
 */
package com.fendavik.makeover.makeupsenior.saveshare;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.hwbusinesskit.core.bean.AdData;
import com.fendavik.hwbusinesskit.core.listener.OnAdListener;
import com.fendavik.makeover.makeupbusiness.BusinessStats;
import com.fendavik.makeover.makeupbusiness.BusinessStarter;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.saveshare.statistics.ShareEventLogger;

public class SaveShareAdFragment
        extends BaseFragment {
    /**
     * Set only by newInstance as a plain field, not through fragment arguments; initViews replaces
     * a null value with a default SaveAndShareExtra before reading guideUrl, guideImageUrl and
     * guideId.
     */
    private SaveAndShareExtra extra;
    private ImageView guideImageView;
    private boolean isPending = false;

    private boolean isReady = false;
    /**
     * True when the guide banner is shown and false when the ad path through initAdView is taken;
     * set again on every initViews call.
     */
    private boolean hasGuide;
    private RequestOptions requestOptions = null;
    private View stubView;
    /**
     * Root view kept from onViewCreated; onAdReady and getAdContainer read it, and getAdContainer
     * yields a container that does nothing while it is null.
     */
    private View rootView;

    public static SaveShareAdFragment newInstance(SaveAndShareExtra extra) {
        SaveShareAdFragment instance = new SaveShareAdFragment();
        instance.extra = extra;

        return instance;
    }

    /**
     * Worked example: a screen 1080 px wide gives 1080 * 814 / 1242 = 707 px after integer
     * division, because the multiplication runs first and the fraction is dropped only at the end.
     * The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    private void adjustImageHeight(ImageView imageView) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // height follows the 1242:814 design ratio
        layoutParams.height = com.renvozo.library.util.c.DeviceHelper.getScreenWidth(getActivity()) * 814 / 1242;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * When BusinessStarter reports the kit as started, the ad view is set up at once; otherwise
     * the ad is not set up here, and only the activity's save_and_share_stub view is looked up and
     * kept in stubView.
     */
    private void initAdView(View view) {
        if (BusinessStarter.isStarted()) {
            setupAdView(view);
        } else {
            view.findViewById(R.id.save_share_ad_mtb);
            stubView = getActivity().findViewById(R.id.save_and_share_stub);
        }
    }

    private void setupAdView(View view) {}

    /**
     * Records that the ad is available and calls setupAdView on the stored root view only while
     * isPending is set.
     */
    public void onAdReady() {
        isReady = true;

        if (isPending) {
            setupAdView(rootView);
        }
    }

    /**
     * A non-empty guideUrl shows the guide image, sized by adjustImageHeight and loaded from
     * guideImageUrl with center crop, and a click opens guideUrl in the common web view; otherwise
     * the ad path runs instead.
     */
    protected void initViews(View view) {
        requestOptions = new RequestOptions().centerCrop();
        guideImageView = (ImageView) view.findViewById(R.id.save_share_ad_guide_iv);
        if (extra == null) {
            extra = new SaveAndShareExtra();
        }
        if (!TextUtils.isEmpty(extra.guideUrl)) {
            // The show event is logged on each view creation that takes the guide path, before the
            // image has loaded.
            ShareEventLogger.logAdShareShow(extra.guideId);
            guideImageView.setVisibility(View.VISIBLE);
            adjustImageHeight(guideImageView);
            GlideImageLoader.with(guideImageView).load((Object) extra.guideImageUrl, requestOptions);
            guideImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The web view extra is built at click time from the current extra.guideUrl;
                    // the click event is logged after the activity start is requested.
                    CommonWebViewExtra mExtra = new CommonWebViewExtra();
                    mExtra.mUrl = extra.guideUrl;
                    AppModuleBridge.startCommonWebViewActivity(getActivity(), mExtra);
                    ShareEventLogger.logAdShareClick(extra.guideId);
                }
            });

            hasGuide = true;
        } else {
            hasGuide = false;
            initAdView(view);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.save_and_share_advert_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView must be assigned before initViews, so that code which reaches onAdReady or
        // getAdContainer during setup finds the view.
        rootView = view;
        initViews(view);
    }

    static class AdClickCallback {
        final SaveShareAdFragment fragment;

        AdClickCallback(SaveShareAdFragment target) {
            fragment = target;
        }

        @SuppressWarnings("unused")
        public void onAdClick(String position, String type, String adId) {
            // Logs the same click event name as SaveShareAdListener.onClick, keyed by adId;
            // position and type are ignored.
            BusinessStats.logEvent("ad_saveandsharepage_clk", adId);
        }
    }

    static class CloseClickListener {
        final SaveShareAdFragment fragment;

        CloseClickListener(SaveShareAdFragment target) {
            fragment = target;
        }

        @SuppressWarnings("unused")
        public void onCloseClick(View clickedView) {
        }
    }

    static class DefaultUiCallback {
        final SaveShareAdFragment fragment;
        final View view;

        DefaultUiCallback(SaveShareAdFragment clazz, View view) {
            fragment = clazz;
            this.view = view;
        }

        @SuppressWarnings("unused")
        public void showDefaultUi(String label, boolean flag, String firstValue, String secondValue,
                int firstCount, int secondCount) {
        }

        private static class DefaultUiRunnable
                implements Runnable {
            final DefaultUiCallback defaultUiCallback;

            DefaultUiRunnable(DefaultUiCallback callback) {
                defaultUiCallback = callback;
            }

            @Override
            public void run() {
            }
        }
    }

    static class FragmentRunnable
            implements Runnable {
        final SaveShareAdFragment fragment;

        FragmentRunnable(SaveShareAdFragment target) {
            fragment = target;
        }

        @Override
        public void run() {
        }
    }

    /**
     * The ad area of the page, inside this fragment's view.
     */
    static AdContainer getAdContainer(SaveShareAdFragment fragment) {
        // Looks the layout up again on every call; a null root view or a missing id gives a
        // container whose methods do nothing.
        View root = fragment.rootView;
        RelativeLayout layout = root == null ? null : (RelativeLayout) root.findViewById(R.id.save_share_ad_mtb);
        return new AdContainer(layout);
    }

    /**
     * Holds at most one third-party ad view; without the layout nothing is placed.
     */
    static class AdContainer {
        private final RelativeLayout layout;

        AdContainer(RelativeLayout layout) {
            this.layout = layout;
        }

        void removeAllViews() {
            if (layout != null) {
                layout.removeAllViews();
            }
        }

        void addThirdPartyNativeAdView(View adView, RelativeLayout.LayoutParams params) {
            if (layout != null) {
                layout.addView(adView, params);
                // The slot is made visible only once a view has actually been added to it.
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    static class SaveShareAdListener
            extends OnAdListener {
        final SaveShareAdFragment fragment;

        SaveShareAdListener(SaveShareAdFragment target) {
            fragment = target;
        }

        /**
         * An ImageView gets adjustViewBounds so that its wrap-content height follows the image's
         * aspect ratio.
         */
        public void onAddThirdPartyNativeAdView(AdData data, View thirdPartyAdView) {
            if (thirdPartyAdView instanceof ImageView) {
                ((ImageView) thirdPartyAdView).setAdjustViewBounds(true);
            }

            // Clearing the slot first leaves one ad view in it when the kit delivers a new one.
            getAdContainer(fragment).removeAllViews();
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; rules 14 and 12 are
            // CENTER_HORIZONTAL and ALIGN_PARENT_BOTTOM, so the ad sits centred at the bottom of
            // the slot.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(14);
            params.addRule(12);
            getAdContainer(fragment).addThirdPartyNativeAdView(thirdPartyAdView, params);
        }

        /**
         * Impressions are logged as ad_saveandsharepage_imp and clicks as ad_saveandsharepage_clk,
         * both keyed by data's ad id, after the base handler runs.
         */
        @Override
        public void onClick(AdData data) {
            super.onClick(data);
            BusinessStats.logEvent("ad_saveandsharepage_clk", data.getAdId());
        }

        @Override
        public void onShowed(AdData data) {
            super.onShowed(data);
            BusinessStats.logEvent("ad_saveandsharepage_imp", data.getAdId());
        }
    }
}
