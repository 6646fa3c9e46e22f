/*
 * Builds the everyday home page on top of BaseHomeFragment: it gives the layout, and in initView
 * it wires the banner view and its dot indicator into a BannerController. The base class calls
 * initView from onViewCreated before it starts fetching banners, so the controller exists before
 * banners arrive and before autoplay starts or stops.
 */
package com.fendavik.makeover.makeup.home;

import android.view.View;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.banner.BannerController;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeupcore.widget.indicator.DrawableCircleNavigator;
import com.renvozo.library.util.c.DeviceHelper;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The everyday home page: background, banner and the entry row, without tab animations.
 */
public class HomeFragment extends BaseHomeFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView(View view) {
        MagicIndicator bannerIndicator = view.findViewById(R.id.home_banner_navigator);
        BannerView bannerView = view.findViewById(R.id.home_top_banner);

        // Selected and unselected dots come from drawables, spaced 6 dp apart.
        DrawableCircleNavigator indicator = new DrawableCircleNavigator.Builder(getContext())
                .setSelectedDrawable(getContext().getResources().getDrawable(R.drawable.home_banner_indicator_select))
                .setUnselectedDrawable(getContext().getResources().getDrawable(R.drawable.home_banner_indicator_unselect))
                .setSpacing(DeviceHelper.dpToPx(6.0f)).setAdjustMode(false).build();
        // The base class ignores banner callbacks while this field is null, so the banner works
        // only from this assignment on.
        bannerController = new BannerController(bannerView, bannerIndicator, indicator);
        bannerController.setPlaceholderRes(R.drawable.home_banner_placeholder);
    }
}
