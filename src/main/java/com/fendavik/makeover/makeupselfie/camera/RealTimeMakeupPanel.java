/*
 * Runs the real-time makeup bottom panel of the selfie camera: it shows the panel views, hosts a
 * ThemeMakeupFragment, and reacts to that fragment's MaterialCallback. When a concrete is applied,
 * the callback stores it as current and records usage statistics. It then refreshes the alpha
 * slider and favorite button, updates the shared selection and panel state, notifies the
 * PanelListener, and loads an optional ad image that slides in. bindViews must run before any
 * method that touches views or the fragment, because it assigns them; layoutForRatio and
 * applyPreviewRatio restyle and resize the panel for a preview ratio, and the lifecycle methods
 * forward to the fragment.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fendavik.makeover.makeupcamera.util.CamProperty.PreviewRatio;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fendavik.makeover.makeupcore.modular.bridge.MaterialCenterModule;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.fendavik.makeover.makeupcore.modular.extra.ThemeMakeupExtra;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.widget.IconFontView;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.SelfieAnalytics;
import com.fendavik.makeover.makeupselfie.camera.data.AlphaStats;
import com.fendavik.makeover.makeupselfie.camera.data.BeautyStats;
import com.fendavik.makeover.makeupselfie.camera.data.CurrentMakeup;
import com.fendavik.makeover.makeupselfie.camera.data.RatioViewAdjuster;
import com.fendavik.makeover.makeupselfie.camera.helper.SelfieStatistics;
import com.fendavik.makeover.makeupselfie.camera.realtime.RealTimeState;
import com.fendavik.makeover.makeupselfie.camera.theme.MaterialCallback;
import com.fendavik.makeover.makeupselfie.camera.theme.ThemeMakeupFragment;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.res.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class RealTimeMakeupPanel
{

	private static final String TAG = "Debug_" + RealTimeMakeupPanel.class.getSimpleName();

	/**
	 * 收藏按钮点击监听
	 */
	private View.OnClickListener collectClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Drops rapid repeat clicks, as judged by BaseFragment.isFastClick with a threshold of
			// 500, so one burst of taps cannot toggle the favorite several times.
			if (BaseFragment.isFastClick(500)) {
				return;
			}
			// The new favorite state is the inverse of the current one; the fragment stores it
			// before the label and icon are redrawn, and only removals are logged. Relies on
			// currentConcrete having been set by onConcreteApply.
			boolean isCollect = !currentConcrete.getIsFavorite();
			fragment.updateConcrete(currentConcrete, isCollect);
			updateCollectButton(isCollect);
			if (!isCollect) {
				SelfieAnalytics.logDeleteCollect(true);
			}
		}
	};

	/**
	 * Posted by showTips to clear the tip after a delay; release removes it so it cannot run after
	 * teardown.
	 */
	private Runnable hideTipRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			tipText.setVisibility(View.GONE);
		}
	};
	/**
	 * Looked up by class-name tag in bindViews, so an existing fragment is reused instead of a
	 * second one being added.
	 */
	private ThemeMakeupFragment fragment;
	/**
	 * Last concrete passed to onConcreteApply; null until the first apply, and read by the
	 * favorite, slider and ad code.
	 */
	@Nullable
	private ThemeMakeupConcrete currentConcrete;
	/**
	 * Replaced on every apply, but on a plain category switch only when that category holds the
	 * current concrete or the current one is the none concrete.
	 */
	@Nullable
	private ThemeMakeupCategory currentCategory;
	/**
	 * Same instance for the panel's lifetime; applyConcrete mutates it and hands it to
	 * PanelListener.onSelectionChanged.
	 */
	@NonNull
	private MakeupSelectionState makeupSelection = new MakeupSelectionState();
	@NonNull
	private RealTimeState panelState = new RealTimeState();
	/**
	 * Filled per ratio by layoutForRatio; updateSliderStyle and updatePanelHeight read its results
	 * back through getRatioParam.
	 */
	@NonNull
	private RatioViewAdjuster layoutCalculator = new RatioViewAdjuster();
	private ViewGroup realTimePanel;
	private ViewGroup themeMakeupPanel;
	private SeekBar alphaSeekBar;
	private TextView alphaText;
	private TextView tipText;
	private TextView collectText;
	private IconFontView collectIcon;
	private ImageView adImage;
	private Activity activity;
	private PanelListener listener;
	/**
	 * 面板弹出的动画
	 */
	private Animation slideInAnimation;
	/**
	 * 面板隐藏的动画
	 */
	private Animation slideOutAnimation;
	/**
	 * 广告图显示的动画
	 */
	private Animator showAnimator;
	/**
	 * 广告图隐藏的动画
	 */
	private Animator hideAnimator;
	private RequestOptions glideOptions;

	/**
	 * Only the slide animations and the circular-crop Glide options are prepared here; views and
	 * the fragment stay null until bindViews.
	 */
	RealTimeMakeupPanel(@NonNull Activity activity, @NonNull PanelListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		slideInAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_in);
		slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_bottom_out);
		glideOptions = GlideOptions.withPlaceholder(R.color.transet)
								   .transform(new CircleCrop());
	}

	/**
	 * 应用妆容
	 */
	private void applyConcrete(final ThemeMakeupConcrete concrete)
	{
		// The none concrete only records a none selection. Other concretes record usage, with the
		// recommend flag passed only for non-AR ones, and mark AlphaStats as used for real-time or
		// AR.
		if (!ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
			if (!concrete.getIsAR()) {
				// 非 AR 妆容使用
				SelfieStatistics.ThemeMakeupUse.onUse(concrete.getMakeupId(), concrete.getIsFavorite(), concrete.getIsRecommend());
				AlphaStats.getInstance().markRealTimeUsed();
			} else {
				// AR 妆容使用
				SelfieStatistics.ThemeMakeupUse.onUse(concrete.getMakeupId(), concrete.getIsFavorite());
				AlphaStats.getInstance().markArUsed();
			}
		} else {
			SelfieStatistics.NoneMakeup.onSelect();
		}
		// refreshAlphaPanel reads currentConcrete, which onConcreteApply sets before calling here,
		// so the slider already reflects the new concrete.
		refreshAlphaPanel();
		makeupSelection.setConcrete(concrete);
		panelState.update(concrete);
		listener.onSelectionChanged(makeupSelection);
		// 下载广告图
		if (!TextUtils.isEmpty(concrete.getAdPic())) {
			// A finishing or released activity returns before loading, which also skips the hide
			// animation and leaves any shown ad as it is.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// The ad picture is loaded into adImage with the circle crop; it slides in and its
			// show statistic is logged only once the drawable is set, and a failed load slides it
			// out. Without an ad picture the else branch slides it out.
			Glide.with(activity)
					 .load(concrete.getAdPic())
					 .apply(glideOptions)
					 .into(new DrawableImageViewTarget(adImage)
					 {
						 @Override
						 public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition)
						 {
							 super.onResourceReady(resource, transition);
							 playShowAnimation();
							 // 广告出现统计
							 SelfieStatistics.AdShow.onShow(concrete.getAdPic(), concrete.getMakeupId(), concrete.getAdType());
						 }

						@Override
						public void onLoadFailed(@Nullable Drawable errorDrawable) {
							super.onLoadFailed(errorDrawable);
							playHideAnimation();
						}
			});
		} else {
			playHideAnimation();
		}
	}

	/**
	 * 显示妆容提示
	 */
	void showTips()
	{
		// Tips appear only for a selection from the AR category with non-empty tip text, and the
		// posted runnable hides them 2000 ms later.
		if (hasSelection() && currentConcrete.getIsFromArCategory() && !TextUtils.isEmpty(currentConcrete.getTips())) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(currentConcrete.getTips());
			tipText.postDelayed(hideTipRunnable, 2000L);
		} else {
			tipText.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新alpha
	 */
	private void updateAlphaSlider(boolean visible, int progress)
	{
		// GONE removes the label and bar from layout; progress is pushed only when shown, so a
		// hidden bar keeps its old value.
		int visibility = visible ? View.VISIBLE : View.GONE;
		alphaText.setVisibility(visibility);
		alphaSeekBar.setVisibility(visibility);
		if (visible) {
			alphaSeekBar.setProgress(progress);
		}
	}

	/**
	 * Reads three pixel dimensions, lets the adjuster derive params for every ratio from the
	 * preview height, then styles and sizes the panel for the given ratio.
	 */
	void layoutForRatio(int previewHeight, PreviewRatio ratio)
	{
		final Resources res = DimensionUtils.getResources();
		int arPanelHeight = res.getDimensionPixelSize(R.dimen.selfie_camera_bottom_panel_height);
		int alphaHeight = res.getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_height);
		int alphaMB = res.getDimensionPixelSize(R.dimen.selfie_camera_bottom_sb_bottom);
		layoutCalculator.determineRatioParam2(previewHeight, arPanelHeight, alphaHeight, alphaMB);
		updateSliderStyle(ratio);
		updatePanelHeight(ratio);
	}

	private void updateSliderStyle(PreviewRatio ratio)
	{
		// A ratio whose param is not visible gets the black drawables and black text; otherwise
		// the white variants are used.
		if (!layoutCalculator.getRatioParam(ratio).isVisible()) {
			alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_black_bg));
			alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_black_sel));
			alphaText.setTextColor(Color.BLACK);
		} else {
			alphaSeekBar.setProgressDrawable(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_bg));
			alphaSeekBar.setThumb(alphaSeekBar.getResources().getDrawable(R.drawable.common_makeup_alpha_sb_thumb_sel));
			alphaText.setTextColor(Color.WHITE);
		}
	}

	private void updatePanelHeight(PreviewRatio ratio)
	{
		RatioViewAdjuster.RatioParam ratioParam = layoutCalculator.getRatioParam(ratio);
		ViewGroup.LayoutParams params = themeMakeupPanel.getLayoutParams();
		// The panel height is the param's top value; it is compared first so setLayoutParams,
		// which requests a new layout, runs only on a change.
		if (params.height != ratioParam.getTop()) {
			params.height = ratioParam.getTop();
			themeMakeupPanel.setLayoutParams(params);
		}
	}

	private boolean isAlphaAdjustable()
	{
		// No concrete or the none concrete means nothing to adjust; onConcreteApply also uses this
		// to show or hide the favorite controls.
		return currentConcrete != null && !ThemeMakeupCategoryManager.isNoneConcrete(currentConcrete);
	}

	private void updateCollectButton(boolean collect)
	{
		// A favorite shows the collected label and filled icon; otherwise the collect label with a
		// white icon.
		if (collect) {
			collectText.setText(DimensionUtils.getString(R.string.selfie_theme_collected_concrete));
			collectIcon.setText(DimensionUtils.getString(R.string.icon_selfie_theme_collect));
			collectIcon.setTextColor(Color.parseColor(""));
		} else {
			collectText.setText(DimensionUtils.getString(R.string.selfie_theme_collect_concrete));
			collectIcon.setText(DimensionUtils.getString(R.string.icon_selfie_theme_uncollect));
			collectIcon.setTextColor(Color.WHITE);
		}
	}

	private void setCollectVisible(boolean visible)
	{
		int visibility = visible ? View.VISIBLE : View.GONE;
		collectText.setVisibility(visibility);
		collectIcon.setVisibility(visibility);
	}

	void bindViews(View view, FragmentManager fragmentManager, ThemeMakeupExtra extra)
	{
		((ViewStub) view.findViewById(R.id.camera_real_time_panel_vs)).setVisibility(View.VISIBLE);
		// The ViewStub was inflated by the line above, so the ids looked up here now exist in the
		// hierarchy.
		realTimePanel = (ViewGroup) view.findViewById(R.id.camera_real_time_panel_rl);
		themeMakeupPanel = (ViewGroup) view.findViewById(R.id.camera_theme_makeup_ll);
		alphaSeekBar = (SeekBar) view.findViewById(R.id.camera_theme_makeup_alpha_sb);
		alphaSeekBar.setOnSeekBarChangeListener(createAlphaListener());
		alphaText = (TextView) view.findViewById(R.id.camera_theme_makeup_alpha_tv);
		collectText = (TextView) view.findViewById(R.id.theme_collect_makeup_tv);
		collectIcon = (IconFontView) view.findViewById(R.id.theme_collect_makeup_ifv);
		collectText.setOnClickListener(collectClickListener);
		collectIcon.setOnClickListener(collectClickListener);
		tipText = (TextView) view.findViewById(R.id.camera_makeup_tip_tv);
		adImage = (ImageView) view.findViewById(R.id.camera_theme_makeup_ad_civ);
		initAdView();
		String tag = ThemeMakeupFragment.class.getName();
		// commitAllowingStateLoss lets the add go through even after state was saved. Listener,
		// container and anchor are set on both a found and a new fragment.
		fragment = (ThemeMakeupFragment) fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = ThemeMakeupFragment.newInstance(extra);
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.camera_real_time_frag_fl, fragment, tag);
			ft.commitAllowingStateLoss();
		}
		fragment.setListener(createMaterialCallback());
		fragment.setContainer((ViewGroup) view.findViewById(R.id.camera_root_rl));
		fragment.setAnchorViewId(R.id.camera_crouton_rl);
		// No concrete has been applied yet, so the slider starts hidden.
		refreshAlphaPanel();
	}

	private void initAdView()
	{
		adImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap clears CurrentMakeup, then opens the selected concrete's ad URL with
				// ACTION_VIEW and logs the click; without a URL only the clear happens.
				CurrentMakeup.getInstance().clear();
				if (makeupSelection != null) {
					ThemeMakeupConcrete concrete = makeupSelection.getConcrete();
					if (concrete != null) {
						String adUrl = concrete.getAdUrl();
						if (!TextUtils.isEmpty(adUrl)) {
							Debug.d(TAG, "adUrl: " + adUrl);
							Uri uri = Uri.parse(adUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent);
							SelfieStatistics.AdClick.onClick(concrete.getAdPic(), concrete.getMakeupId(), concrete.getAdType());
						}
					}
				}
			}
		});
		// Both animators are rebuilt on each layout change so the slide uses adImage's current
		// width: show moves from one width right into place while fading in, hide does the
		// reverse. Before the first layout they are null and the play methods do nothing.
		adImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				PropertyValuesHolder alphaMin = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
				PropertyValuesHolder translationMin = PropertyValuesHolder.ofFloat("translationX", adImage.getWidth(), 0.0f);
				showAnimator = ObjectAnimator.ofPropertyValuesHolder(adImage, alphaMin, translationMin);
				showAnimator.setDuration(500);
				showAnimator.setInterpolator(new LinearOutSlowInInterpolator());
				showAnimator.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						super.onAnimationStart(animation);
						// Made visible when the fade-in starts; hide sets INVISIBLE at its end,
						// which playHideAnimation checks to avoid replaying.
						adImage.setVisibility(View.VISIBLE);
					}
				});

				PropertyValuesHolder alphaMax = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
				PropertyValuesHolder translationMax = PropertyValuesHolder.ofFloat("translationX", 0, adImage.getWidth());
				hideAnimator = ObjectAnimator.ofPropertyValuesHolder(adImage, alphaMax, translationMax);
				hideAnimator.setDuration(500);
				hideAnimator.setInterpolator(new LinearOutSlowInInterpolator());
				hideAnimator.addListener(new AnimatorListenerAdapter()
				{
					@Override
					public void onAnimationEnd(Animator animation)
					{
						super.onAnimationEnd(animation);
						adImage.setVisibility(View.INVISIBLE);
					}
				});
			}
		});
	}

	private SeekBar.OnSeekBarChangeListener createAlphaListener()
	{
		return new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The label shows the raw progress; only user drags reach the listener, so
				// setProgress from refreshAlphaPanel does not echo back.
				String percent = progress + "";
				alphaText.setText(percent);
				if (fromUser) {
					listener.onAlphaChanged(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				CurrentMakeup.getInstance().clear();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// When the drag ends, the value is saved as the user's real-time alpha, persisted
				// through the query and recorded in BeautyStats.
				currentConcrete.setUserRealTimeAlpha(seekBar.getProgress());
				ThemeMakeupConcreteQuery.updateConcrete(currentConcrete);
				BeautyStats.alphaAdjust.record(currentConcrete, null, null);
			}
		};
	}

	private com.fendavik.makeover.makeupselfie.camera.theme.MaterialCallback createMaterialCallback()
	{
		return new MaterialCallback()
		{
			@Override
			public void onCategorySelected(@NonNull ThemeMakeupCategory category)
			{
				// Keeps currentCategory tied to the current concrete: if it sits in category A and
				// the user opens B without it, currentCategory stays A.
				if (ThemeMakeupCategoryManager.isNoneConcrete(currentConcrete) || category.getConcreteList(true).contains(currentConcrete)) {
					currentCategory = category;
				}
			}

			@Override
			public void onConcreteApply(@NonNull ThemeMakeupCategory category, @NonNull ThemeMakeupConcrete concrete)
			{
				// The fields are set before applyConcrete because refreshAlphaPanel and
				// isAlphaAdjustable read currentConcrete.
				currentCategory = category;
				currentConcrete = concrete;
				applyConcrete(concrete);
				updateCollectButton(currentConcrete.getIsFavorite());
				setCollectVisible(isAlphaAdjustable());
			}

			@Override
			public void onConcreteLongClick(@NonNull ThemeMakeupConcrete concrete)
			{
				// A long press toggles the pressed concrete's favorite; the button is redrawn only
				// when that is the same object as the current concrete.
				boolean isBackColor = !concrete.getIsFavorite();
				if (currentConcrete == concrete) {
					updateCollectButton(isBackColor);
				}
				fragment.updateConcrete(concrete, isBackColor);
				if (!isBackColor) {
					SelfieAnalytics.logDeleteCollect(true);
				}
			}

			@Override
			public void onMaterialCenterClick()
			{
				// Opens the material center limited to real-time materials with request code 1
				// through the fragment, passing the current makeup id in the manage extra.
				MaterialCenterExtra extra = new MaterialCenterExtra();
				extra.mFrom = 0;
				extra.mOnlySupportReal = true;
				extra.mMaterialManageExtra = buildManageExtra();
				MaterialCenterModule.startCenterActivityForResult(fragment, extra, 1);
				ActivityUtils.applyOpenAnimation(activity);
				AnalyticsLogger.logCenterEntry("");
			}

			@Override
			public void onSpecialCategoryClick()
			{
				AnalyticsLogger.logManageEntry("");
				MaterialCenterModule.startManagerActivityForResult(fragment, buildManageExtra(), 1);
				ActivityUtils.applyOpenAnimation(activity);
			}

			private MaterialManageExtra buildManageExtra()
			{
				MaterialManageExtra extra = new MaterialManageExtra();
				extra.mFromThemeMakeup = true;

				// The current concrete goes as a one-item list; with no concrete the list field is
				// left unset.
				if (currentConcrete != null) {
					List<MaterialManageExtra.FaceMakeup> faceMakeupList = new ArrayList<>();
					MaterialManageExtra.FaceMakeup makeup = new MaterialManageExtra.FaceMakeup();
					makeup.mMakeupId = currentConcrete.getMakeupId();
					faceMakeupList.add(makeup);
					extra.mFaceMakeupList = faceMakeupList;
				}
				extra.mOnlySupportReal = true;
				return extra;
			}

			@Override
			public void onLoadFailed()
			{
				// Fragment load events are forwarded: a failed load asks the host for
				// onCollectRequest, a started load for onCloseRequest.
				listener.onCollectRequest();
			}

			@Override
			public void onConcreteDownload(ThemeMakeupConcrete concrete)
			{
				MaterialCenterModule.logConcreteStartDownloadFromCamera();
			}

			@Override
			public void onLoadStarted()
			{
				listener.onCloseRequest();
			}
		};
	}

	private void refreshAlphaPanel()
	{
		// The slider shows only for a real concrete not from the AR category, starting at its
		// real-time alpha.
		boolean showSlider = isAlphaAdjustable() && !currentConcrete.getIsFromArCategory();
		if (showSlider) {
			int alpha = currentConcrete.getAlphaForRealTimeMakeup();
			updateAlphaSlider(true, alpha);
		} else {
			updateAlphaSlider(false, 0);
		}
	}

	void applyPreviewRatio(PreviewRatio ratio)
	{
		// FULL_SCREEN gets the black50 background; every other ratio gets the gray one.
		switch (ratio) {
			case FULL_SCREEN:
				themeMakeupPanel.setBackgroundResource(R.color.black50);
				break;
			default:
				themeMakeupPanel.setBackgroundResource(R.color.color_8c8c8c);
				break;
		}
		fragment.setEnabled(true);
		updateSliderStyle(ratio);
		updatePanelHeight(ratio);
	}

	void updateExtra(ThemeMakeupExtra extra)
	{
		if (fragment != null) {
			fragment.setExtra(extra);
		}
	}

	void showPanel(boolean playAnimation)
	{
		realTimePanel.setVisibility(View.VISIBLE);
		if (playAnimation) {
			realTimePanel.startAnimation(slideInAnimation);
		}
	}

	void onResume()
	{
		// Clears the fragment's makeup on every resume.
		fragment.clearMakeup();
	}

	void hidePanel(boolean playAnimation)
	{
		realTimePanel.setVisibility(View.GONE);
		if (playAnimation) {
			realTimePanel.startAnimation(slideOutAnimation);
		}
	}

	void onPause()
	{
		// A GONE panel becomes INVISIBLE, still hidden but back in layout; an empty category list
		// is reloaded.
		if (realTimePanel.getVisibility() == View.GONE) {
			realTimePanel.setVisibility(View.INVISIBLE);
		}
		if (fragment.isCategoryEmpty()) {
			fragment.loadCategory();
		}
	}

	void onStop()
	{
		// Lets the fragment apply or download its default concrete.
		fragment.useOrDownloadDefault();
	}

	public boolean isPanelActive()
	{
		// False before bindViews creates the fragment; otherwise whether the fragment reports its
		// default as applied.
		if (fragment != null) {
			return (fragment.isDefaultApplied());
		} else {
			return false;
		}
	}

	void show()
	{
		showPanel(true);
	}

	void hide()
	{
		// Unlike show, hiding also clears CurrentMakeup.
		hidePanel(true);
		CurrentMakeup.getInstance().clear();
	}

	void playShowAnimation()
	{
		if (showAnimator != null) {
			showAnimator.start();
		}
	}

	void playHideAnimation()
	{
		// Runs only while the ad is VISIBLE, so an already hidden ad is not animated again.
		if (adImage.getVisibility() == View.VISIBLE) {
			if (hideAnimator != null) {
				hideAnimator.start();
			}
		}
	}

	boolean isPanelVisible()
	{
		return realTimePanel.getVisibility() == View.VISIBLE;
	}

	boolean hasSelection()
	{
		return makeupSelection.hasConfigs();
	}

	@NonNull
	MakeupSelectionState getSelection()
	{
		return makeupSelection;
	}

	RealTimeState getPanelState()
	{
		return panelState;
	}

	public void release()
	{
		// With activity null, later applyConcrete calls skip ad loading; the views are left as
		// they are.
		activity = null;
		tipText.removeCallbacks(hideTipRunnable);
	}

	/**
	 * Host callbacks: onAlphaChanged fires only for user drags, onSelectionChanged after every
	 * apply.
	 */
	public interface PanelListener
	{

		void onAlphaChanged(int progress);

		void onSelectionChanged(MakeupSelectionState selectionState);

		void onCollectRequest();

		void onCloseRequest();
	}

}
