/*
 * Halloween-themed home page. It inflates a full-screen overlay into the activity's content view,
 * wires the selfie, makeup, try-on and guide entries to TabAnimHelper transitions that share that
 * overlay, and controls the banner indicator and the clickable banner area. The other methods rely
 * on the views and the bannerController that initView sets up. The first time the page becomes
 * visible, labels and background fade in over 700 ms, and then the entry components start their
 * own animations. The guide component's animation listener and onBannersLoaded share
 * guideAnimating and indicatorPending, so a hidden indicator returns only when the guide animation
 * ends.
 */
package com.fendavik.makeover.makeup.home;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.banner.BannerController;
import com.fendavik.makeover.makeup.home.halloween.HalloweenTransform;
import com.fendavik.makeover.makeup.home.util.AnimComponentGroup;
import com.fendavik.makeover.makeup.home.util.TabAnimHelper;
import com.fendavik.makeover.makeup.home.widget.halloween.AnimComponentView;
import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.banner.BannerView;
import com.fendavik.makeover.makeupcore.widget.indicator.DrawableCircleNavigator;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.c.DeviceHelper;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HalloweenHomeFragment extends BaseHomeFragment {


    /**
     * Overlay added to the activity's content FrameLayout, outside this fragment's own view; its
     * background and icon views are shared by every TabAnimHelper below.
     */
    private View animLayout;
    private View animBgView;
    private ImageView animIconView;
    private AnimComponentView settingView;
    private AnimComponentView selfieView;
    private AnimComponentView makeupView;
    private AnimComponentView tryonView;
    private AnimComponentView guideView;
    private MagicIndicator bannerIndicator;
    private TextView selfieLabel;
    private TextView makeupLabel;
    private TextView tryonLabel;
    private TextView recommendLabel;

    /**
     * Built lazily on first use and nulled in initView whenever the overlay is replaced, so no
     * helper keeps pointing at a removed overlay.
     */
    private TabAnimHelper selfieTab2;
    private TabAnimHelper makeupTab;
    private TabAnimHelper tryonTab;
    private TabAnimHelper selfieTab;

    private boolean animationPlayed = false;
    /**
     * Becomes true when the guide component's animation ends and false when it starts;
     * onBannersLoaded checks it to decide whether the indicator must wait.
     */
    private boolean guideAnimating = false;
    /**
     * Read when the guide animation ends to choose between GONE and VISIBLE for the guide.
     */
    private boolean guideHidden = false;
    /**
     * Set when banners arrive before the guide animation has ended; the guide's onEnd then makes
     * the indicator visible.
     */
    private boolean indicatorPending = false;

    @Override
    protected int getLayoutId() {
        return R.layout.home_halloween_fragment;
    }

    @Override
    protected void initView(View view) {
        FrameLayout layout = (FrameLayout) getActivity().findViewById(android.R.id.content);
        // A repeated initView would otherwise stack a new overlay on the old one in the activity's
        // content view, so the old overlay is removed and the helpers bound to it are dropped.
        if (animLayout != null) {
            layout.removeView(animLayout);
            selfieTab2 = null;
            makeupTab = null;
            tryonTab = null;
            selfieTab = null;
        }
        animLayout = View.inflate(getActivity(), R.layout.home_halloween_anim_layout, null);
        layout.addView(animLayout);
        animBgView = animLayout.findViewById(R.id.home_halloween_anim_bg_iv);
        animIconView = animLayout.findViewById(R.id.home_halloween_anim_icon_iv);

        settingView = view.findViewById(R.id.home_setting_rl);
        selfieView = view.findViewById(R.id.home_icon_selfie_container_rl);

        makeupView = view.findViewById(R.id.home_halloween_makeup_acv);
        tryonView = view.findViewById(R.id.home_halloween_tryon_acv);

        guideView = view.findViewById(R.id.home_recommend_guide);


        selfieLabel = view.findViewById(R.id.home_halloween_selfie_tv);
        makeupLabel = view.findViewById(R.id.home_halloween_makeup_tv);
        tryonLabel = view.findViewById(R.id.home_halloween_tryon_tv);
        recommendLabel = view.findViewById(R.id.home_makeup_recommend_tv);

        AnimComponentGroup group = new AnimComponentGroup();
        group.setSettingView(settingView);
        group.setSelfieView(selfieView);
        group.setMakeupView(makeupView);
        group.setTryonView(tryonView);
        group.setGuideView(guideView);

        guideView.setAnimationListener(new AnimComponentView.AnimationListener() {
            @Override
            public void onStart() {
                guideAnimating = false;
            }

            @Override
            public void onFrame(int frame) {

            }

            @Override
            public void onEnd() {
                guideAnimating = true;
                if (guideHidden) {
                    guideView.setVisibility(View.GONE);
                } else {
                    guideView.setVisibility(View.VISIBLE);
                }

                // Reveals the indicator that onBannersLoaded hid while this animation had not yet
                // ended.
                if (indicatorPending) {
                    bannerIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        bannerIndicator = view.findViewById(R.id.home_banner_navigator);
        BannerView bannerView = view.findViewById(R.id.home_top_banner);

        DrawableCircleNavigator indicator = new DrawableCircleNavigator.Builder(getContext())
                .setSelectedDrawable(getContext().getResources().getDrawable(R.drawable.home_halloween_banner_indicator_select))
                .setUnselectedDrawable(getContext().getResources().getDrawable(R.drawable.home_halloween_banner_indicator_unselect))
                .setSpacing(DeviceHelper.dpToPx(6.0f)).setAdjustMode(false).build();
        // Combines the banner view, the indicator view and the circle navigator built above;
        // updateBannerRect later sets the controller's clickable region.
        bannerController = new BannerController(bannerView, bannerIndicator, indicator);
    }

    @Override
    public void onBannersLoaded(List<Banner> banners) {
        // The clickable region is refreshed before the base class handles the banners.
        updateBannerRect();
        super.onBannersLoaded(banners);
        // 入场动画结束前先隐藏指示器，动画结束后再显示
        if (!guideAnimating && banners != null && banners.size() > 1) {
            // With a single banner the indicator's visibility is left as it is. With three banners
            // arriving before the guide animation ends, it is hidden and indicatorPending is set.
            bannerIndicator.setVisibility(View.GONE);
            indicatorPending = true;
        }
    }

    @Override
    public void setTryonEnabled(boolean enable) {
        // Both branches derive an item width from the screen width minus the horizontal padding
        // that is applied to rootView below.
        int itemWidth, padding;
        if (enable) {
            // 三个入口均分宽度
            padding = DeviceHelper.dpToPx(8.25f);
            // Example: if DeviceHelper.getScreenWidth() gives 1080 and padding is 25, each of the three items is (1080 -
            // 50) / 3 = 343.
            itemWidth = (DeviceHelper.getScreenWidth() - 2 * padding) / 3;
        } else {
            // 两个入口均分宽度
            padding = DeviceHelper.dpToPx(28f);
            // Example: a 1080 px screen with padding 84 gives (1080 - 168) / 2 = 456 per item.
            itemWidth = (DeviceHelper.getScreenWidth() - 2 * padding) / 2;
        }

        View tryonFl = rootView.findViewById(R.id.home_makeup_tryon_fl);
        tryonFl.setVisibility(enable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.senior_space_left).setVisibility(enable ? View.VISIBLE : View.GONE);
        // The same padding used to compute itemWidth is applied to rootView, so the items plus the
        // padding span the screen width.
        rootView.setPadding(padding, 0, padding, 0);

        // spaceWidth is half of what is left of an item after the button. With itemWidth 343 and a
        // 200 px button, it is (343 - 200) / 2 = 71, because integer division drops the half
        // pixel.
        int spaceWidth = (itemWidth - getResources().getDimensionPixelSize(R.dimen.home_main_btn_size)) / 2;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childView = rootView.getChildAt(i);
            if (childView instanceof Space) {
                Space space = (Space) childView;
                space.getLayoutParams().width = spaceWidth;
                // The two named spaces take one spaceWidth; every other Space is overwritten with
                // 2 * spaceWidth, which is 142 for the 71 above.
                if (space.getId() == R.id.home_tryon_space_left
                        || space.getId() == R.id.home_recommend_space_right) {
                    space.getLayoutParams().width = spaceWidth;
                } else {
                    space.getLayoutParams().width = 2 * spaceWidth;
                }
            }
        }
    }

    @Override
    protected boolean useTabAnimation() {
        return true;
    }

    @Override
    protected void playSelfieAnim() {
        // Each helper pairs one entry view with the shared overlay icon and background; only the
        // selfie helper passes the extra 1.0f argument.
        if (selfieTab2 == null) {
            selfieTab2 = new TabAnimHelper(selfieView, animIconView, animBgView, 1.0f);
            selfieTab2.setAnimListener(new TabAnimHelper.TabAnimListener() {
                @Override
                public void onSelected() {
                    openSelfie(false);
                }
            });
        }
        // The overlay icon is shared by all tabs, so its image and size are reset before every
        // start; otherwise it would keep the previous tab's icon.
        animIconView.setImageResource(R.drawable.home_halloween_selfie_ic_1_2);
        ViewGroup.LayoutParams params = animIconView.getLayoutParams();
        params.height = params.width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_selfie_size);
        selfieTab2.start();
    }

    @Override
    protected void playMakeupAnim() {
        if (makeupTab == null) {
            makeupTab = new TabAnimHelper(makeupView, animIconView, animBgView);
            makeupTab.setAnimListener(new TabAnimHelper.TabAnimListener() {
                @Override
                public void onSelected() {
                    openMakeup();
                }
            });
        }
        // Same shared-icon reset as the selfie tab, but with the standard tab size instead of the
        // selfie size.
        animIconView.setImageResource(R.drawable.home_halloween_makeup_ic_1_2);
        ViewGroup.LayoutParams params = animIconView.getLayoutParams();
        params.height = params.width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        makeupTab.start();
    }

    @Override
    protected void playTryonAnim() {
        if (tryonTab == null) {
            tryonTab = new TabAnimHelper(tryonView, animIconView, animBgView);
            tryonTab.setAnimListener(new TabAnimHelper.TabAnimListener() {
                @Override
                public void onSelected() {
                    openTryon();
                }
            });
        }
        animIconView.setImageResource(R.drawable.home_halloween_tryon_ic_1_2);
        ViewGroup.LayoutParams params = animIconView.getLayoutParams();
        params.height = params.width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        tryonTab.start();
    }

    @Override
    public void onPageVisible(boolean visible) {
        super.onPageVisible(visible);
        // The entrance plays only the first time the page becomes visible; animationPlayed keeps
        // later visibility changes from replaying it.
        if (!animationPlayed && visible) {
            playEntranceAnimation();
            animationPlayed = true;
        }
    }

    @Override
    protected void playGuideAnim() {
        if (selfieTab == null) {
            // The guide helper is stored in selfieTab, which is separate from selfieTab2 used by
            // the selfie entry.
            selfieTab = new TabAnimHelper(guideView, animIconView, animBgView);
            selfieTab.setAnimListener(new TabAnimHelper.TabAnimListener() {
                @Override
                public void onSelected() {
                    openGuide();
                }
            });
        }
        animIconView.setImageResource(R.drawable.home_halloween_guide_ic_1_2);
        ViewGroup.LayoutParams params = animIconView.getLayoutParams();
        params.height = params.width = getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_size);
        selfieTab.start();
    }

    @Override
    protected void playSettingAnim() {
    }

    @Override
    protected void resetTabAnims() {
        // Only helpers that have already been created are reset; tabs that were never played stay
        // null.
        if (selfieTab2 != null) {
            selfieTab2.reset();
        }
        if (makeupTab != null) {
            makeupTab.reset();
        }
        if (tryonTab != null) {
            tryonTab.reset();
        }
        if (selfieTab != null) {
            selfieTab.reset();
        }
    }

    @Override
    protected void loadBackground() {
        int res = getBackgroundRes();
        // Glide draws the background with a solid-colour placeholder and applies
        // HalloweenTransform to the image.
        com.bumptech.glide.request.RequestOptions options = GlideOptions.withPlaceholder(R.color.color070707).transform(new HalloweenTransform());
        GlideImageLoader.with(backgroundView).load(res, options);
    }

    @Override
    protected int getBackgroundRes() {
        return R.drawable.home_halloween_bg;
    }

    private void playEntranceAnimation() {

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(700);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();

                selfieLabel.setAlpha(progress);
                makeupLabel.setAlpha(progress);
                tryonLabel.setAlpha(progress);
                recommendLabel.setAlpha(progress);

                // animationSkipped comes from the base fragment. When it is set, the background is
                // pinned at full alpha and scale while the labels still fade in.
                if (animationSkipped) {
                    backgroundView.setAlpha(1f);
                    backgroundView.setScaleX(1);
                    backgroundView.setScaleY(1);
                } else {
                    backgroundView.setAlpha(progress);
                    // Scale starts at 0.8 and is capped at 1, so it reaches full size at progress
                    // 0.2, about 140 ms in; for example, progress 0.1 gives 0.9.
                    float scaleValue = (progress + 0.8f);
                    scaleValue = scaleValue > 1 ? 1 : scaleValue;
                    backgroundView.setScaleX(scaleValue);
                    backgroundView.setScaleY(scaleValue);
                }
            }
        });
        animator.start();

        // The delay equals the 700 ms fade, so the five entry components start only after the
        // labels and background are fully shown; the runnable is posted through settingView.
        settingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                settingView.start();
                selfieView.start();
                makeupView.start();
                tryonView.start();
                guideView.start();
            }
        }, 700);
    }

    /**
     * Called from onBannersLoaded before the base class, so the controller gets a current region
     * whenever banners arrive.
     */
    public void updateBannerRect() {
        // 首页Banner宽度 = 屏幕宽度
        Rect bannerRect = new Rect();
        bannerRect.left = 0;
        // top sits DeviceHelper.dpToPx(50) below the status bar. bottom is DeviceHelper.getScreenHeight() minus DeviceHelper.dpToPx(332), plus 20
        // added without DeviceHelper.dpToPx.
        bannerRect.right = DeviceHelper.getScreenWidth();
        bannerRect.top = DisplayUtil.getStatusBarHeight(BaseApplication.getApplication()) + DeviceHelper.dpToPx(50.0f);
        bannerRect.bottom = DeviceHelper.getScreenHeight() - DeviceHelper.dpToPx(332.0f) + 20;
        bannerController.setClickableRegion(bannerRect);
    }
}
