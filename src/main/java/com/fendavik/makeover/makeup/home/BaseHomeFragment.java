package com.fendavik.makeover.makeup.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.banner.BannerController;
import com.fendavik.makeover.makeup.home.statistics.HomeTracker;
import com.fendavik.makeover.makeupalbum.activity.AlbumActivity;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.modular.bridge.MaterialCenterModule;
import com.fendavik.makeover.makeupcore.modular.bridge.TryMakeupBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;

import java.util.List;

/**
 * Common part of the home pages: the background, the banner (loaded through BannerPresenter, from
 * the cache first and then from the server) and the entry row (selfie, makeup, try-on, guide and
 * setting). Subclasses give the layout, build the banner controller in initView and may play an
 * animation before an entry opens.
 */
public abstract class BaseHomeFragment extends Fragment implements BannerContract.BannerCallback {

    /**
     * The entry row; its direct children are the entries and the Space views between them.
     */
    protected ViewGroup rootView;
    protected ImageView backgroundView;
    protected BannerController bannerController;
    /**
     * True when the page is restored (e.g. after a configuration change), so entrance effects on
     * the background are skipped.
     */
    protected boolean animationSkipped;

    private BannerPresenter bannerPresenter;
    private boolean tryonVisible;
    private boolean pageVisible;

    protected abstract int getLayoutId();

    /**
     * Finds the views of the layout and builds bannerController.
     */
    protected abstract void initView(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        animationSkipped = savedInstanceState != null;
        rootView = (ViewGroup) view.findViewById(R.id.home_entry_ll);
        backgroundView = (ImageView) view.findViewById(R.id.home_bg_iv);
        tryonVisible = TryMakeupBridge.isShowTryMakeup();

        initView(view);
        initEntries(view);
        loadBackground();
        setTryonEnabled(tryonVisible);

        bannerPresenter = new BannerPresenter(this);
        // Cached banners show at once; the server list replaces them when it arrives.
        bannerPresenter.fetchBanners(false);
        bannerPresenter.loadBanners();
    }

    private void initEntries(View view) {
        setEntryClick(view, R.id.home_icon_selfie_container_rl, new Runnable() {
            @Override
            public void run() {
                HomeTracker.trackEntryClick("selfie");
                if (useTabAnimation()) {
                    playSelfieAnim();
                } else {
                    openSelfie(false);
                }
            }
        });
        setEntryClick(view, R.id.home_makeup_fl, new Runnable() {
            @Override
            public void run() {
                HomeTracker.trackEntryClick("makeup");
                if (useTabAnimation()) {
                    playMakeupAnim();
                } else {
                    openMakeup();
                }
            }
        });
        setEntryClick(view, R.id.home_makeup_tryon_fl, new Runnable() {
            @Override
            public void run() {
                HomeTracker.trackEntryClick("tryon");
                if (useTabAnimation()) {
                    playTryonAnim();
                } else {
                    openTryon();
                }
            }
        });
        setEntryClick(view, R.id.home_recommend_guide, new Runnable() {
            @Override
            public void run() {
                HomeTracker.trackEntryClick("guide");
                if (useTabAnimation()) {
                    playGuideAnim();
                } else {
                    openGuide();
                }
            }
        });
        setEntryClick(view, R.id.home_setting_rl, new Runnable() {
            @Override
            public void run() {
                HomeTracker.trackEntryClick("setting");
                // The setting entry opens at once; its animation is only decoration.
                playSettingAnim();
                openSetting();
            }
        });
    }

    private void setEntryClick(View root, int id, final Runnable action) {
        View entry = root.findViewById(id);
        if (entry == null) {
            return;
        }
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MTBaseActivity.isFastClick(500L)) {
                    return;
                }
                action.run();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from an entry: the overlay of its tab animation is taken down.
        resetTabAnims();
        onPageVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onPageVisible(!hidden);
    }

    /**
     * The banner plays only while the page is visible; each time it becomes visible the banner on
     * screen is counted as seen.
     */
    public void onPageVisible(boolean visible) {
        pageVisible = visible;
        if (bannerController == null) {
            return;
        }
        if (visible) {
            bannerController.startAutoPlay();
            bannerController.reportCurrentImpression();
        } else {
            bannerController.stopAutoPlay();
        }
    }

    /**
     * Dialogs over the home page take the window focus; the banner waits meanwhile.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (bannerController == null || !pageVisible) {
            return;
        }
        if (hasFocus) {
            bannerController.startAutoPlay();
        } else {
            bannerController.pauseAutoPlay();
        }
    }

    @Override
    public void onBannersLoaded(List<Banner> banners) {
        if (bannerController == null) {
            return;
        }
        bannerController.setBanners(banners);
        if (pageVisible) {
            bannerController.startAutoPlay();
        }
    }

    /**
     * Lays the entry row out again, e.g. once the window has its final size.
     */
    public void refreshLayout() {
        if (rootView != null) {
            setTryonEnabled(tryonVisible);
        }
    }

    /**
     * Language, region or network changed: the banners are asked for again.
     */
    public void onRefresh() {
        if (bannerPresenter != null) {
            bannerPresenter.loadBanners();
        }
    }

    /**
     * The home data was replaced: cached banners are dropped and loaded again from the server.
     */
    public void reloadData() {
        if (bannerPresenter != null) {
            bannerPresenter.clearCache();
            bannerPresenter.loadBanners();
        }
    }

    /**
     * Shows or hides the try-on entry.
     */
    public void setTryonVisible(boolean visible) {
        tryonVisible = visible;
        if (rootView != null) {
            setTryonEnabled(visible);
        }
    }

    /**
     * The home page asks for the try-on entry; it shows only while the try-on module has content.
     */
    public void applyTryonVisible(boolean visible) {
        setTryonVisible(visible && TryMakeupBridge.isShowTryMakeup());
    }

    /**
     * Lays out the entry row with or without the try-on entry.
     */
    public void setTryonEnabled(boolean enable) {
        if (rootView == null) {
            return;
        }
        View tryon = rootView.findViewById(R.id.home_makeup_tryon_fl);
        if (tryon != null) {
            tryon.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
        View space = rootView.findViewById(R.id.senior_space_left);
        if (space != null) {
            space.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Whether an entry plays its tab animation before it opens.
     */
    protected boolean useTabAnimation() {
        return false;
    }

    protected void playSelfieAnim() {
        openSelfie(false);
    }

    protected void playMakeupAnim() {
        openMakeup();
    }

    protected void playTryonAnim() {
        openTryon();
    }

    protected void playGuideAnim() {
        openGuide();
    }

    protected void playSettingAnim() {
    }

    protected void resetTabAnims() {
    }

    protected void loadBackground() {
        if (backgroundView != null) {
            backgroundView.setImageResource(getBackgroundRes());
        }
    }

    protected int getBackgroundRes() {
        return R.drawable.home_bg;
    }

    protected void openSelfie(boolean autoEdit) {
        Activity activity = getActivity();
        if (activity instanceof MakeupMainActivity) {
            ((MakeupMainActivity) activity).startSelfieCamera(autoEdit);
        }
    }

    protected void openMakeup() {
        Activity activity = getActivity();
        if (activity != null) {
            startActivity(new Intent(activity, AlbumActivity.class));
        }
    }

    protected void openTryon() {
        Activity activity = getActivity();
        if (activity != null) {
            TryMakeupBridge.startTryMakeupHomeActivity(activity);
        }
    }

    protected void openGuide() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = MaterialCenterModule.getCenterIntent(activity, new MaterialCenterExtra());
        if (intent != null) {
            startActivity(intent);
        }
    }

    protected void openSetting() {
        Activity activity = getActivity();
        if (activity != null) {
            UserCenterBridge.startSettingMainActivity(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerController != null) {
            bannerController.stopAutoPlay();
        }
    }
}
