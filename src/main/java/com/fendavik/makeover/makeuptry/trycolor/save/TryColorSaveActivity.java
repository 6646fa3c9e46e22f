/*
 * Shows the try-on picture above a list of the products used, scaled to fit the screen, and lets
 * the user save or share it. The picture and products come from TryColorSaveCache, which is
 * released in onDestroy. Save and share both need write-storage permission. The first of them
 * renders the content and footer to a file through SaveSharePicPresenter, and the resulting path
 * is kept in shareUrl so later clicks reuse it. A share click waits for that render, then opens
 * ShareDialog, and the platform chosen there goes to the attached ShareFragment.
 */
package com.fendavik.makeover.makeuptry.trycolor.save;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.libmtsns.framwork.SnsManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterialProduct;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.ViewUtil;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupshare.ShareFragment;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.share.ShareDialog;
import com.fendavik.makeover.makeuptry.trycolor.save.cache.TryColorSaveCache;
import com.fendavik.makeover.makeuptry.trycolor.analytics.TryColorAnalytics.PhotoAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TryColorSaveActivity extends MTBaseActivity implements View.OnClickListener, SaveContract.SaveView {
    private ViewGroup footerLayout;
    private FrameLayout contentFrame;
    private ScrollView contentScroll;
    private LinearLayout contentLayout;
    private LinearLayout tipLayout;
    private LinearLayout productLayout;

    private ImageView picImage;
    /**
     * Taken from TryColorSaveCache and recycled in onDestroy. It is also the photo that the
     * presenter saves.
     */
    private Bitmap picBitmap;
    private List<TryColorMaterialProduct> products;

    private SaveSharePicPresenter presenter;
    private RequestOptions placeholderOptions;

    /**
     * Scale applied to contentLayout, recomputed by computeFitScale on each height change.
     */
    private float fitScale;
    /**
     * Upper limit for fitScale: the content-frame height divided by the root height, recomputed
     * whenever the root height changes.
     */
    public float maxScale;
    /**
     * Root height at the last layout pass; the layout work is redone only when this changes.
     */
    private int lastHeight;

    /**
     * Share image path from the first successful render. Once it is set, save and share skip
     * rendering.
     */
    private String shareUrl;
    /**
     * Set when a share click starts the render, so onSaveFinished opens the share dialog instead
     * of showing a toast.
     */
    private boolean pendingShare = false;

    private ShareFragment shareFragment;
    private ShareDialog shareDialog;
    private CommonAlertDialog permissionDialog;

    /**
     * Used only for the delayed share dialog; onDestroy removes its pending callbacks.
     */
    private SaveHandler handler;

    public TryColorSaveActivity() {
        super();

        placeholderOptions = GlideOptions.withPlaceholder(R.color.white);
        handler = new SaveHandler();
    }

    /**
     * Fits the picture, the tip row, the product padding and half of one product item into the
     * container. Example: container 1000, content 900, tip 60, padding 20 and item 200 give
     * 900+60+20+100=1080. That is above 1000, so the result is min(1000/1080≈0.93, maxScale). When
     * the total fits, maxScale itself is used.
     */
    private float computeFitScale(int containerHeight, int contentHeight, int tipHeight, int tipPaddingTop, int productHeight) {
        float result = maxScale;
        int totalHeight = contentHeight + tipHeight + tipPaddingTop + productHeight / 2;
        if (totalHeight > containerHeight) {
            result = Math.min(containerHeight * 1.0f / (totalHeight), maxScale);
        }

        return result;
    }

    /**
     * A null activity is ignored. onCreate reads the picture and products from TryColorSaveCache,
     * so they must be stored there before this is called.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, TryColorSaveActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Has no overrides. The no-argument Handler constructor binds it to the looper of the thread
     * that creates the activity.
     */
    private static class SaveHandler extends Handler {

    }

    /**
     * Inflates one product row without a parent and appends it to productLayout; a null product
     * adds nothing.
     */
    private void addProductView(TryColorMaterialProduct product) {
        if (product == null) {
            return;
        }

        View root = View.inflate(this, R.layout.try_color_save_product_item, null);
        TextView brandTv = (TextView) root.findViewById(R.id.try_color_save_brand_tv);
        TextView productName = (TextView) root.findViewById(R.id.try_color_save_product_name_tv);
        TextView colorName = (TextView) root.findViewById(R.id.try_color_save_color_name_tv);
        ImageView productIv = (ImageView) root.findViewById(R.id.try_color_save_product_iv);

        brandTv.setText(product.getBrand_name());
        productName.setText(product.getName());
        colorName.setText(product.getColor_name());

        GlideImageLoader.with(productIv).load((Object) product.getPic(), placeholderOptions);

        productLayout.addView(root);
    }

    /**
     * Logs the click, picks the alternate text for the FACEBOOK and INSTAGRAM platforms and the
     * default text otherwise, and shares it with shareUrl.
     */
    private void shareTo(SharePlatform platform) {
        if (platform == null) {
            return;
        }

        SharePlatformStatistics.onPlatformClick(SharePlatformStatistics.Module.TRYCOLOR, platform);
        String content = getString(R.string.share_content_default);
        if (SharePlatform.FACEBOOK == platform || SharePlatform.INSTAGRAM == platform) {
            content = getString(R.string.share_content_default_fb_or_instagram);
        }

        shareFragment.share(platform, ShareContent.ShareContentFactory.create(content, shareUrl));
    }

    /**
     * The dialog and its listeners are created once and reused; later calls only show it with a
     * new isShare value. Nothing is shown once the activity is finishing.
     */
    private void showSaveDialog(boolean isShare) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void onContinueTry() {
                    PhotoAnalytics.logContinueTry();
                    finish();
                }

                @Override
                public void onShare(SharePlatform platform) {
                    shareTo(platform);
                }

                @Override
                public void onBackHome() {
                    // Posts a ClassWhitelist event on the default EventBus before starting the
                    // main activity; this screen does not finish itself here.
                    EventBus.getDefault().post(new ClassWhitelist());
                    AppModuleBridge.startMainActivity(TryColorSaveActivity.this);
                    PhotoAnalytics.logGoBackHome();
                }
            });
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (TryColorSaveActivity.this.isFinishing()) {
                        return;
                    }
                }
            });
        }

        if (!isFinishing()) {
            ShareDialog.ShareParams params = new ShareDialog.ShareParams();
            params.isShare = isShare;
            shareDialog.show(params);
        }
    }

    /**
     * isSave is true for the save button and false for share. Without storage permission only the
     * explanation dialog appears. Example: a first share click with no shareUrl sets pendingShare
     * and renders. A later share click finds shareUrl set and opens the dialog at once, and a
     * later save click only shows the saved toast.
     */
    private void saveOrShare(boolean isSave) {
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            showPermissionDialog();
            return;
        }

        if (TextUtils.isEmpty(shareUrl)) {
            pendingShare = !isSave;
            presenter.saveShareImages(picBitmap, contentScroll, footerLayout);
        } else {
            if (!isSave) {
                showSaveDialog(false);
            } else {
                ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
            }
        }
    }

    private void initViews() {
        findViewById(R.id.try_color_save_save_ibtn).setOnClickListener(this);
        findViewById(R.id.try_color_save_share_ibtn).setOnClickListener(this);
        findViewById(R.id.try_color_save_back_ibtn).setOnClickListener(this);

        footerLayout = (ViewGroup) findViewById(R.id.try_color_save_footer_ll);
        contentFrame = (FrameLayout) findViewById(R.id.try_color_save_content_fl);
        contentScroll = (ScrollView) findViewById(R.id.try_color_save_content_sv);
        contentLayout = (LinearLayout) findViewById(R.id.try_color_save_content_ll);
        picImage = (ImageView) findViewById(R.id.try_color_save_pic_iv);
        tipLayout = (LinearLayout) findViewById(R.id.try_color_save_tip_ll);
        productLayout = (LinearLayout) findViewById(R.id.try_color_save_product_ll);

        ViewUtil.setup(findViewById(R.id.try_color_save_save_ibtn));
        ViewUtil.setup(findViewById(R.id.try_color_save_share_ibtn));
        ViewUtil.setup(findViewById(R.id.try_color_save_back_ibtn));

        // The picture and products are read from the cache once, here, and are not reloaded.
        picBitmap = TryColorSaveCache.getInstance().getBitmap();
        picImage.setImageBitmap(picBitmap);

        products = TryColorSaveCache.getInstance().getProducts();
        // With no products the tip and product rows are hidden, and the layout listener then
        // leaves their heights out.
        if (ListUtils.isEmpty(products)) {
            hideProductSection();
        } else {
            for (TryColorMaterialProduct product : products) {
                addProductView(product);
            }
        }

        // Recomputes the scale and margins whenever the root height changes, so both the first
        // layout and later height changes refit the content.
        findViewById(R.id.try_color_save_root_ll).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int currentHeight = bottom - top;
                if (currentHeight != lastHeight) {
                    lastHeight = currentHeight;
                    int containerHeight = contentFrame.getMeasuredHeight();
                    // Example: a container of 1200 and a root of 1600 give maxScale 0.75.
                    maxScale = containerHeight * 1.0f / lastHeight;
                    int contentHeight = 0;
                    if (com.renvozo.library.util.b.BitmapHelper.isAvailable(picBitmap)) {
                        // Picture height at full view width: a 1000x1000 picture in a 1080-wide
                        // view gives 1080.
                        contentHeight = (int) (picBitmap.getHeight() * 1.0f / picBitmap.getWidth() * (right - left));
                    }

                    int productHeight = 0;
                    int tipHeight = 0;
                    int paddingTop = 0;
                    if (!ListUtils.isEmpty(products)) {
                        tipHeight = tipLayout.getMeasuredHeight();
                        paddingTop = productLayout.getPaddingTop();
                        productHeight = com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelSize(R.dimen.try_color_save_product_item_height);
                    }

                    // The fit counts only half of one product item, while the height below counts
                    // every item, so content taller than the container takes the else branch
                    // further down.
                    fitScale = computeFitScale(containerHeight, contentHeight, tipHeight, paddingTop, productHeight);
                    if (!ListUtils.isEmpty(products)) {
                        productHeight = products.size() * com.renvozo.library.util.a.ResourceHelper.getResources().getDimensionPixelSize(R.dimen.try_color_save_product_item_height);
                        contentHeight += tipLayout.getMeasuredHeight() + productLayout.getPaddingTop() + productHeight;
                    }
                    // Scaling does not change layout size, so scaledHeight is the height that is
                    // seen, while contentHeight is the height the scroll view still lays out.
                    int scaledHeight = (int)(contentHeight * fitScale);

                    contentLayout.setScaleX(fitScale);
                    contentLayout.setScaleY(fitScale);
                    // A pivot at the top centre keeps the content horizontally centred and
                    // anchored to the top while it shrinks.
                    contentLayout.setPivotX((right - left)/2);
                    contentLayout.setPivotY(0);

                    // Example with no products: contentHeight 1080 and fitScale 0.75 give
                    // scaledHeight 810. In a 1200 container the top margin is 195 and the bottom
                    // margin 810-1080=-270, which cancels the unscaled space.
                    if (scaledHeight <= containerHeight) {
                        // 需要居中显示
                        int offset = (containerHeight - scaledHeight)/2;
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentScroll.getLayoutParams();
                        layoutParams.setMargins(0, offset, 0, scaledHeight - contentHeight);
                        contentScroll.setLayoutParams(layoutParams);
                    } else {
                        // 底部保留50dp
                        int offset = contentHeight - scaledHeight - com.renvozo.library.util.c.DeviceHelper.dpToPx(50.0f);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentScroll.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, -offset);
                        contentScroll.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    /**
     * Reuses a ShareFragment already attached under the module's name instead of adding a second
     * one. commitAllowingStateLoss lets the add go ahead even after the state has been saved.
     */
    private void initShareFragment() {
        SharePlatformStatistics.Module module = SharePlatformStatistics.Module.TRY;
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareFragment, module.name());
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideProductSection() {
        tipLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
    }

    private void onShareClick() {
        saveOrShare(false);
        PhotoAnalytics.logPhotoShare();
    }

    /**
     * Built once and kept until onDestroy; it cannot be cancelled.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
            builder.setTitle(R.string.permission_alert_title);
            builder.setMessage(R.string.permission_alert_message);
            builder.setPositiveButton(R.string.alert_know, null);
            builder.setCancelable(false);
            permissionDialog = builder.create();
        }
        if (permissionDialog != null) {
            permissionDialog.show();
        }
    }

    @Override
    public void onSaveRequested() {
        showProgressDialog();
    }

    @Override
    public void onSaveFinished(@Nullable String imagePath) {
        // A null or empty path from a failed render leaves shareUrl unset, so the next click
        // renders again; this method then shows nothing.
        if (!TextUtils.isEmpty(imagePath)) {
            shareUrl = imagePath;
            if (pendingShare) {
                // Runs 500 ms later on the handler's looper; onDestroy removes it if the screen
                // closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TryColorSaveActivity.this.showSaveDialog(true);
                    }
                }, 500L);
            } else {
                ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
            }
        }
    }

    @Override
    public void onShareRequested() {
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to ShareFragment when it exists, and otherwise straight to SnsManager.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SnsManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick reports within 500 ms are dropped.
        if (isFastClick(500L)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.try_color_save_save_ibtn) {
            saveOrShare(true);
            PhotoAnalytics.logPhotoCheck();
        } else if (id == R.id.try_color_save_share_ibtn) {
            onShareClick();
        } else if (id == R.id.try_color_save_back_ibtn) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance closes at once instead of rebuilding from TryColorSaveCache.
        if (savedInstanceState != null) {
            finish();
            return;
        }

        setContentView(R.layout.try_color_save_activity);

        initViews();

        presenter = new SaveSharePicPresenter(this);

        initShareFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending share-dialog callback so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        // Releases the cached data, then recycles the picture this screen displayed.
        TryColorSaveCache.getInstance().release();
        com.renvozo.library.util.b.BitmapHelper.recycle(picBitmap);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Forwards new intents to ShareFragment when it exists.
        if (shareFragment != null) {
            shareFragment.handleNewIntent(intent);
        }
    }
}
