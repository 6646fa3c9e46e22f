/*
 * Shows one brand: a header with logo, name and expandable description, a banner, and a two-column
 * grid of the brand's products. onCreate reads the brand id from the intent, builds the views,
 * attaches listeners and asks the presenter to load. The presenter then calls onLoaded, which
 * fills the products list the adapter shares, or onError, which shows a retry view. One scroll
 * listener fades in a title and a black mask once the list scrolls past the header height. Another
 * reports fully visible products to an exposure tracker when scrolling stops, after loading and
 * after a return from pause.
 */
package com.fendavik.makeover.makeuptry.brand.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.glide.listener.GlideProgressListener;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.loadmore.HeaderFooterRecyclerView;
import com.fendavik.makeover.makeuptry.tryhome.category.widget.DividerDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MakeupMainGridLayoutManager;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.brand.adapter.ProductAdapter;
import com.fendavik.makeover.makeuptry.cache.ProductTracker;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupLauncher;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

@TeemoPage("tryon_brandpage")
public class TryMakeupBrandDetailActivity extends MTBaseActivity implements View.OnClickListener, BrandDetailContract.BrandDetailView {
	/**
	 * The same key is written by start and createIntent and read by readIntent.
	 */
	private static final String EXTRA_BRAND_ID = "EXTRA_BRAND_ID";

	public static void start(Activity activity, long brandId) {
		Intent intent = new Intent(activity, TryMakeupBrandDetailActivity.class);
		intent.putExtra(EXTRA_BRAND_ID, brandId);
		activity.startActivity(intent);
	}

	private void readIntent(Intent intent) {
		if (intent != null) {
			// Without the extra the id is -1, which loadBrand sends to the presenter as the string
			// "-1".
			brandId = intent.getLongExtra(EXTRA_BRAND_ID, -1L);
		}
	}

	private RelativeLayout expandLayout;
	private ImageView logoView, bannerView;
	private TextView nameView, descriptView, titleView;
	private ImageButton backButton;
	private RoundProgressBar progressBar;
	private HeaderFooterRecyclerView productView;
	private ProductAdapter adapter;
	private CommonAlertDialog alertDialog;
	private View netErrorView, blackMaskView;
	/**
	 * Starts as 94dp in pixels and, on API 19 and above, loses the status bar height;
	 * HeaderScrollListener copies this value when it is constructed.
	 */
	private int headerHeight;

	private MakeupMainGridLayoutManager layoutManager;

	/**
	 * The adapter holds this same list, so bindBrand adds to it and notifies the adapter instead
	 * of handing over a new list.
	 */
	private List<Product> products = new ArrayList<>();
	private long brandId;
	private RequestOptions requestOptions = null;
	/**
	 * Receives the products currently fully on screen and is cleared before each scheduled report.
	 */
	private ProductTracker exposureTracker = new ProductTracker();
	/**
	 * Created with this activity as its view when the activity instance is constructed, before
	 * onCreate runs.
	 */
	private BrandDetailPresenter presenter = new BrandDetailPresenter(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.try_makeup_brand_detail_activity);
		requestOptions = GlideOptions.defaultOptions();
		// readIntent must run before loadBrand, which uses brandId. initViews must run before
		// initListeners, which uses the views and the adjusted headerHeight.
		readIntent(getIntent());
		initViews();
		initListeners();
		loadBrand();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops idle-state exposure reports once the activity is destroyed.
		productView.removeOnScrollListener(scrollListener);
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * Set in onPause so that onResume can tell a return to the page apart from the first resume
	 * after onCreate.
	 */
	public boolean paused = false;

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paused) {
			// On a return to the page, the visible products are reported again, because
			// scheduleExposure clears the tracker first.
			scheduleExposure();
		}
		paused = false;
	}

	private void initViews() {
		productView = (HeaderFooterRecyclerView) findViewById(R.id.rv_try_makeup_brand_detail);
		bannerView = (ImageView) findViewById(R.id.iv_try_makeup_brand_detail_banner);
		titleView = (TextView) findViewById(R.id.tv_try_makeup_brand_detail_title);
		titleView.setAlpha(0.0f);
		backButton = (ImageButton) findViewById(R.id.iv_try_makeup_brand_detail_back);
		View gradientView = findViewById(R.id.view_try_makeup_brand_detail_gradient);
		blackMaskView = findViewById(R.id.view_try_makeup_brand_detail_black);
		// Two columns. The header added later counts among the list's positions, and
		// reportVisibleProducts subtracts it.
		layoutManager = new MakeupMainGridLayoutManager(this, 2);
		productView.setLayoutManager(layoutManager);
		((DefaultItemAnimator) productView.getItemAnimator()).setSupportsChangeAnimations(false);
		DividerDecoration itemDecoration = new DividerDecoration(getApplicationContext());
		itemDecoration.setDivider(getResources().getDrawable(R.drawable.try_makeup_product_item_divider));
		itemDecoration.setOrientation(LinearLayoutManager.VERTICAL);
		productView.addItemDecoration(itemDecoration);
		adapter = new ProductAdapter(products);
		productView.setAdapter(adapter);
		// Inflated without a parent and then added as a header of productView, so the adapter
		// positions of the items are shifted by the header count.
		View header = LayoutInflater.from(this).inflate(R.layout.try_makeup_brand_detail_header, null);
		logoView = (ImageView) header.findViewById(R.id.iv_try_makeup_brand_detail_logo);
		nameView = (TextView) header.findViewById(R.id.tv_try_makeup_brand_detail_name);
		descriptView = (TextView) header.findViewById(R.id.tv_try_makeup_brand_detail_descript);
		expandLayout = (RelativeLayout) header.findViewById(R.id.rl_try_makeup_brand_detail_expand);
		// Found in the activity layout, not in the header; it shows the loading progress of the
		// banner.
		progressBar = (RoundProgressBar) findViewById(R.id.pb_item_try_makeup_recommend_image);
		// For example, at density 3.0 this is 282 px before the status bar is subtracted.
		headerHeight = DeviceUtils.dp2px(94.0F);
		applyImmersiveInsets(gradientView, header);
		productView.addHeaderView(header);
		netErrorView = findViewById(R.id.net_error_view);
	}

    private void applyImmersiveInsets(View gradientView, View header) {
        // Below API 19 the window is left alone and headerHeight stays at the full 94dp.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        // From API 21 the content is laid out under a transparent status bar; on API 19 and 20 the
        // translucent status bar flag is used instead.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int statusBar = DisplayUtil.getStatusBarHeight(this);
        // The status bar now overlaps the list, so the header spacer shrinks by its height. With
        // 282 px and a 72 px status bar, both the spacer and the scroll threshold become 210 px.
        headerHeight -= statusBar;

        View headerText = header.findViewById(R.id.try_makeup_detail_header_view);
        ViewGroup.LayoutParams hp = headerText.getLayoutParams();
        // 0xffffffff is -1, the value of MATCH_PARENT.
        hp.width = 0xffffffff;
        hp.height = headerHeight;
        headerText.setLayoutParams(hp);

        // The gradient and the mask both grow by the status bar height, for example 56dp plus 72
        // px for the gradient.
        int glh = DeviceUtils.dp2px(56.0F) + statusBar;
        ViewGroup.LayoutParams mp = gradientView.getLayoutParams();
        mp.width = 0xffffffff;
        mp.height = glh;
        gradientView.setLayoutParams(mp);

        int blackMaskHeight = DeviceUtils.dp2px(160.0F) + statusBar;
        ViewGroup.LayoutParams bmp = blackMaskView.getLayoutParams();
        bmp.width = 0xffffffff;
        bmp.height = blackMaskHeight;
        blackMaskView.setLayoutParams(bmp);
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        // Created here, after initViews, so its threshold reads the already adjusted headerHeight.
        productView.addOnScrollListener(new HeaderScrollListener() {
            @Override
            void onHeaderToggle(boolean shown) {
                updateTitleAlpha(shown);
            }
        });
        productView.addOnScrollListener(scrollListener);
        adapter.setOnProductClickListener(new ProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                // Null products are ignored; otherwise the try-on screen opens and the click is
                // logged with the category and product ids.
                if (product != null) {
                    TryMakeupLauncher.start(TryMakeupBrandDetailActivity.this, product);
                    EventStatistics.ProductClick.log(product.getCategory_id(), "", product.getProduct_id());
                }
            }
        });
    }

    private void updateTitleAlpha(boolean show) {
        if (titleView != null && bannerView != null) {
            if (show) {
                // Fades the mask to 40 % opacity over 250 ms while the title appears at once; the
                // else branch reverses both.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(blackMaskView, "alpha", new float[]{0.0F, 0.4F});
                objectAnimator.setDuration(250L);
                objectAnimator.start();
                titleView.setAlpha(1.0F);
            } else {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(blackMaskView, "alpha", new float[]{0.4F, 0.0F});
                objectAnimator.setDuration(250L);
                objectAnimator.start();
                titleView.setAlpha(0.0F);
            }
        }
    }

    private void loadBrand() {
		// The long id goes to the presenter as a decimal string.
		presenter.loadBrand("" + brandId);
    }

    /**
     * The brand has no products to try: say so and keep the page.
     */
    private void showEmpty() {
        // Hides any retry view left from an earlier failure before the toast appears.
        netErrorView.setVisibility(View.GONE);
        ToastUtils.show(R.string.try_makeup_brand_no_product);
    }

    /**
     * Neither the server nor the cache had the brand: show the error view, a tap loads again.
     */
    private void showError() {
        netErrorView.setVisibility(View.VISIBLE);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on each failure; a tap hides the view and repeats the
                // whole load.
                netErrorView.setVisibility(View.GONE);
                loadBrand();
            }
        });
    }

    public static Intent createIntent(Activity activity, long brandId) {
        Intent intent = new Intent(activity, TryMakeupBrandDetailActivity.class);
        intent.putExtra(EXTRA_BRAND_ID, brandId);
        return intent;
    }

    /**
     * Fills the header texts, the page title, the logo and the banner, with the banner's download
     * progress shown in progressBar.
     */
    private void bindBrand(Brand brand, List<Product> products) {
        nameView.setText(brand.getName());
        descriptView.setText(brand.getDescript());
        titleView.setText(brand.getName());
        GlideImageLoader.with(logoView).load((Object) brand.getLogo(), requestOptions);
        GlideImageLoader.with(bannerView).load(brand.getBanner(), requestOptions, new GlideProgressListener(progressBar));
		// A null list leaves the grid unchanged but still triggers the notify and the exposure
		// report.
		if (products != null) {
			this.products.addAll(products);
		}
        adapter.notifyDataSetChanged();
        scheduleExposure();
    }

	private void expandDescript() {
		// Drops the single-line ellipsized form so the full description shows, then hides the
		// expand row (8 is GONE) and shows the bottom view (0 is VISIBLE).
		descriptView.setEllipsize(null);
		descriptView.setSingleLine(false);
		expandLayout.setVisibility(8);
		View bottom = findViewById(R.id.view_try_makeup_detail_bottom);
		bottom.setVisibility(0);
	}

    @Override
    public void onEmpty() {
        showEmpty();
    }

    @Override
    public void onLoaded(Brand brand, List<Product> products) {
        bindBrand(brand, products);
    }

    @Override
    public void onError() {
        showError();
    }

    public void reportVisibleProducts() {
        // These are adapter positions, so the header counts among them.
        int firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
        // -1 means no item is fully visible, for example before the first layout.
        if (lastVisible == -1 || firstVisible == -1) {
            return;
        }
        // Example: with one header, fully visible positions 0 to 5 and 10 products, first becomes
        // max(-1, 0) = 0 and last becomes min(4, 9) = 4, so products 0 to 4 are reported. With no
        // products, last is -1 and an empty list is reported.
        int last = Math.min(lastVisible - productView.getHeaderViewsCount(), products.size() - 1);
        int first = Math.max(firstVisible - productView.getHeaderViewsCount(), 0);
        List visibleProducts = new ArrayList();
        for (; first <= last; first++) {
            visibleProducts.add(products.get(first));
        }
        exposureTracker.update(visibleProducts, "");
    }

    public void scheduleExposure() {
		// After 200 ms on the list's message queue, the tracker is cleared and an idle scroll
		// state (0) is passed to scrollListener, which reports the visible products afresh.
		this.productView.postDelayed(new Runnable() {
			public void run() {
				TryMakeupBrandDetailActivity.this.exposureTracker.clear();
				TryMakeupBrandDetailActivity.this.scrollListener.onScrollStateChanged(TryMakeupBrandDetailActivity.this.productView, 0);
			}
		}, 200L);
    }

    @Override
    public void onClick(View view) {
		// The back button closes the page, and the expand row shows the full description.
		if (view.getId() == R.id.iv_try_makeup_brand_detail_back) {
			finish();
		} else if (view.getId() == R.id.rl_try_makeup_brand_detail_expand) {
			expandDescript();
		}
    }

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// 0 is SCROLL_STATE_IDLE, so products are reported only when scrolling stops, not
			// during a drag or fling.
			if (newState == 0) {
				TryMakeupBrandDetailActivity.this.reportVisibleProducts();
			}
		}
	};

	// Reports once when the scrolled distance passes the header height and once when it goes back.
	public abstract class HeaderScrollListener extends RecyclerView.OnScrollListener {
		/**
		 * Copied once at construction, so later changes to headerHeight do not move the threshold.
		 */
		private final int threshold = TryMakeupBrandDetailActivity.this.headerHeight;

		/**
		 * Sum of all vertical deltas since the listener was added, used as the scroll offset of
		 * the list.
		 */
		private int scrollY;
		private boolean headerShown = false;

		abstract void onHeaderToggle(boolean shown);

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			scrollY += dy;
			boolean show;
			// Example with threshold 210: scrolling to 220 calls onHeaderToggle(true) once,
			// further scrolling calls nothing, and going back to 200 calls onHeaderToggle(false)
			// once.
			if (scrollY <= threshold && headerShown) {
				show = false;
			} else {
				if (scrollY <= threshold || headerShown) return;
				show = true;
			}
			headerShown = show;
			onHeaderToggle(show);
		}
	}
}
