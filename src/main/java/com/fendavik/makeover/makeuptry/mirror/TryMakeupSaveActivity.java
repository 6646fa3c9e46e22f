/*
 * Shows the try-on photo with its product details and lets the user save or share it. The bitmap,
 * product, color and shape come from the TryOnSession singleton, which onDestroy clears. A save
 * goes through QrCodeLoader, and its result arrives in onSaveSuccess. That method stores the image
 * path, then either opens a ShareDialog after 500 ms when the share button started the save, or
 * shows a toast and finishes after 800 ms. Once a path is stored, the share button reopens the
 * dialog directly and the save button just finishes.
 */
package com.fendavik.makeover.makeuptry.mirror;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fendavik.libmtsns.framwork.SnsManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.util.DialogUtils;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.constraintlayout.MTConstraintLayout;
import com.fendavik.makeover.makeupcore.widget.text.MagicTextView;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.widget.BitmapRecycledImageView;
import com.fendavik.makeover.makeupshare.ShareFragment;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.api.BrandDetailApi;
import com.fendavik.makeover.makeuptry.save.QrCodeLoader;
import com.fendavik.makeover.makeuptry.save.SaveContract;
import com.fendavik.makeover.makeuptry.share.ShareDialog;
import com.fendavik.makeover.makeuptry.statistics.EventStatistics;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnAnalytics;
import com.fendavik.makeover.makeuptry.mirror.tryon.TryOnSession;
import com.renvozo.library.analytics.annotation.TeemoPage;

import org.greenrobot.eventbus.EventBus;

@TeemoPage("tryon_photosavepage")
public class TryMakeupSaveActivity extends MTBaseActivity implements View.OnClickListener,SaveContract.SaveView {
    private MTConstraintLayout productInfoLayout;
    private ImageButton saveButton, backButton, shareButton;
    private ImageView qrCodeView;
    private Bitmap bitmap;
    private Product product;
    private ProductColor productColor;
    private ProductShape productShape;
    private QrCodeLoader qrCodeLoader;
    /**
     * saveImage sets this before each first save. It is true when the share button started the
     * save, so onSaveSuccess opens the share dialog instead of finishing.
     */
    private boolean pendingShareDialog = false;
    private CommonAlertDialog permissionDialog;
    private ShareDialog shareDialog;
    /**
     * finishDelayed sets this to true. From then on dispatchTouchEvent swallows every touch until
     * the activity finishes.
     */
    private boolean finishScheduled = false;
    private ShareFragment shareFragment;
    /**
     * Runs the delayed share-dialog and finish tasks. onDestroy removes them so neither runs after
     * destruction.
     */
    private SaveHandler handler = new SaveHandler();
    /**
     * Stays empty until onSaveSuccess stores a non-empty path. saveImage checks it to tell whether
     * the image is already saved, and shareTo shares this file.
     */
    private String savedImagePath;

    /**
     * 占位
     */
    private static class SaveHandler extends Handler {

    }

    /**
     * Concatenation turns the ids into decimal strings; for example, productId 12 and colorId 3
     * give "12" and "3".
     */
    private String buildProductUrl(long productId, long colorId){
        return BrandDetailApi.getDetailUrl(productId + "", colorId + "", 0, false);
    }

    /**
     * A null activity is ignored. No extras are passed, because the page reads everything from
     * TryOnSession.
     */
    public static void start(Activity fromActivity) {
        if (fromActivity == null) {
            return;
        }
        Intent starter = new Intent(fromActivity, TryMakeupSaveActivity.class);
        fromActivity.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_save_activity);
        // A recreated instance closes at once instead of rebuilding, because its content comes
        // from TryOnSession, which onDestroy clears.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // initShareFragment must run first, because it creates qrCodeLoader, which initViews uses
        // through loadQrCode.
        initShareFragment();
        initViews();
    }

    /**
     * 分享至某平台
     *
     * @param sharePlatform 目标平台
     */
    private void shareTo(SharePlatform sharePlatform) {
        if (sharePlatform == null) {
            return;
        }

        //分享模块分享平台点击统计
        SharePlatformStatistics.onPlatformClick(SharePlatformStatistics.Module.TRY, sharePlatform);

        // 设置分享内容
        ShareContent shareContent;
        String defaultValue = getString(R.string.share_content_default);
        String description = defaultValue;
        // Facebook and Instagram both get the alternate text. Every other platform keeps the
        // default.
        if (sharePlatform == SharePlatform.FACEBOOK) {
            description = getString(R.string.share_content_default_fb_or_instagram);
        } else if (sharePlatform == SharePlatform.INSTAGRAM) {
            description = getString(R.string.share_content_default_fb_or_instagram);
        }

        // savedImagePath is filled here, because the share dialog opens only from saveImage after
        // a path exists or from onSaveSuccess right after storing one.
        shareContent = ShareContent.ShareContentFactory.create(description, savedImagePath);

        // 分享至目标平台
        shareFragment.share(sharePlatform, shareContent);
    }

    /**
     * Without storage permission, only the permission dialog appears and nothing is saved or
     * shared. A fromSaveButton value of false means the share button started the call.
     */
    private void saveImage(boolean fromSaveButton) {
        boolean hasPermission = ContextCompat.
                checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            showPermissionDialog();
            return;
        }


        // For the first save, the method records which button asked, and the loader saves the
        // bitmap together with the product info layout. The outcome comes back in onSaveSuccess.
        if (TextUtils.isEmpty(savedImagePath)) {
            pendingShareDialog = !fromSaveButton;
            // 还没有保存过图片时才保存
            qrCodeLoader.saveImage(bitmap, productInfoLayout, true);
        } else {
            if (!fromSaveButton) { // 分享按钮触发：弹出分享框
                // The buttons stay hidden while the dialog is open, and its dismiss listener shows
                // them again. saved is false because no new save happened.
                setButtonsVisible(false);
                showShareDialog(false);
            } else { // 保存按钮触发：已保存过，直接退出
                finish();
            }
        }
    }

    private void setButtonsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the three buttons also leave the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        saveButton.setVisibility(visibility);
        backButton.setVisibility(visibility);
        shareButton.setVisibility(visibility);
    }

    private void initViews() {
        BitmapRecycledImageView pictureImageView = (BitmapRecycledImageView) findViewById(R.id.try_makeup_save_pic_iv);
        // From here on this page holds the session bitmap, and onDestroy recycles it.
        bitmap = TryOnSession.getInstance().getBitmap();
        pictureImageView.setImageBitmap(bitmap);

        productInfoLayout = (MTConstraintLayout) findViewById(R.id.try_makeup_save_product_info_layout);
        ImageView productPicIv = (ImageView) findViewById(R.id.try_makeup_save_product_iv);
        MagicTextView productNameTv = (MagicTextView) findViewById(R.id.try_makeup_save_product_tv);
        MagicTextView brandNameTv = (MagicTextView) findViewById(R.id.try_makeup_save_product_brand_tv);
        MagicTextView colorNameTv = (MagicTextView) findViewById(R.id.try_makeup_save_product_color_name_tv);
        qrCodeView = (ImageView) findViewById(R.id.try_makeup_save_product_qr_code_iv);

        // These must be read before the country check, because loadQrCode needs product and color.
        productColor = TryOnSession.getInstance().getColor();
        product = TryOnSession.getInstance().getProduct();
        productShape = TryOnSession.getInstance().getShape();
        // 国内地区在保存页面上显示二维码
        if ("CN".equals(ChannelInfo.getCountryCode())) {
            qrCodeView.setVisibility(View.VISIBLE);
            loadQrCode();
        }
        // Without both product and color, the whole info block is hidden. loadQrCode also returns
        // early in this case.
        if (product == null || productColor == null) {
            productInfoLayout.setVisibility(View.GONE);
        } else {
            productNameTv.setText(product.getName());
            brandNameTv.setText(product.getBrand_name());
            colorNameTv.setText(productColor.getName());
            GlideImageLoader.with(productPicIv).load((Object) productColor.getPro_pic(), GlideOptions.defaultOptions());
        }
        DisplayUtil.adjustForStatusBar(productInfoLayout);

        saveButton = (ImageButton) findViewById(R.id.try_makeup_save_ibtn);
        saveButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.try_makeup_back_ibtn);
        backButton.setOnClickListener(this);
        shareButton = (ImageButton) findViewById(R.id.try_makeup_share_ibtn);
        shareButton.setOnClickListener(this);
    }

    private void setSaveIconState(boolean enabled) {
        // Uses level 0 while saving is still possible and level 1 after a save, which
        // onSaveSuccess sets.
        saveButton.getDrawable().setLevel(enabled ? 0 : 1);
    }

    private void initShareFragment() {
        qrCodeLoader = new QrCodeLoader(this);
        SharePlatformStatistics.Module module = SharePlatformStatistics.Module.TRY;
        // Reuses a fragment already added under the module name's tag, so a second one is not
        // added. commitAllowingStateLoss lets the add go through even after the state has been
        // saved.
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(shareFragment, module.name());
            transaction.commitAllowingStateLoss();
        }
    }

    private void showShareDialog(boolean saved) {
        // The dialog and its listeners are built once and reused on later shows.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setListener(new ShareDialog.ShareDialogListener() {
                @Override
                public void onClose() {
                    EventStatistics.SavePage.logClose();
                    finish();
                }

                @Override
                public void onShare(SharePlatform sharePlatform) {
                    shareTo(sharePlatform);
                }

                @Override
                public void onBackHome() {
                    EventBus.getDefault().post(new ClassWhitelist());
                    AppModuleBridge.startMainActivity(TryMakeupSaveActivity.this);
                }
            });
            // Restores the buttons hidden before show, unless the activity is finishing.
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (isFinishing()) {
                        return;
                    }
                    setButtonsVisible(true);
                }
            });
        }

        if (!isFinishing()) {
            ShareDialog.ShareParams shareParams = new ShareDialog.ShareParams();
            shareParams.saved = saved;
            // The product fields are filled only when both product and color exist. Otherwise the
            // params keep their defaults apart from saved.
            if (product != null && productColor != null) {
                shareParams.taobaoId = product.getTaobao_id();
                shareParams.colorId = productColor.getColor_id();
                shareParams.url = productColor.getUrl();
                shareParams.categoryId = String.valueOf(productColor.getCategory_id());
            }
            shareDialog.show(shareParams);
        }
    }

    private void shareAfterSave() {
        // 保存图片成功后显示分享弹窗
        saveImage(false);
    }

    private void finishDelayed() {
        // Touches are blocked at once, while the actual finish waits 800 ms on the handler that
        // onDestroy clears.
        finishScheduled = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800L);
    }

    private void showPermissionDialog() {
        // The dialog is built once, cannot be cancelled, and is reused on later denials.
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

    private void loadQrCode(){
        if (product == null || productColor == null) {
            return;
        }

        // 52 dp converted to pixels gives the same width and height, so the QR code is square.
        int size = com.renvozo.library.util.c.DeviceHelper.dpToPx(52.0F);
        qrCodeLoader.createQrCode(buildProductUrl(product.getId(), productColor.getId()), null, size, size);
    }

    @Override
    public void showQrCode(Bitmap bitmap){
        if (bitmap != null) {
            qrCodeView.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onSaveSuccess(@Nullable String imagePath, boolean shouldShowToastMessage) {
        // An empty path is ignored completely: no path is stored, the icon does not change, and
        // there is no dialog and no finish.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        savedImagePath = imagePath;

        setSaveIconState(false);

        // 统计用户保存行为
        TryOnAnalytics.PhotoSaveLogger.logPhotoSave(this.product, this.productColor, this.productShape);

        if (pendingShareDialog) {
            // 500 ms later the buttons are hidden and the dialog opens with saved set to true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setButtonsVisible(false);
                    showShareDialog(true);
                }
            }, 500L);
        } else {
            ToastUtils.show(R.string.beauty_try_makeup_share_dialog_title);
            finishDelayed();
        }
    }

    @Override
    public void onShareRequested() {
        dismissProgressDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a delayed finish is pending, every touch is reported as handled and not
        // dispatched. Otherwise dispatch works as normal.
        return finishScheduled || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the share fragment when present, otherwise straight to the SNS manager.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SnsManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareFragment != null) {
            shareFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending tasks are removed first, so a delayed finish or share dialog cannot run on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Clears the shared session and recycles the bitmap that initViews took from it.
        TryOnSession.getInstance().clear();
        com.renvozo.library.util.b.BitmapHelper.recycle(bitmap);
        if (shareDialog != null) {
            shareDialog.dismiss();
            DialogUtils.releaseDialog(shareDialog);
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while isFastClick(500L) returns true.
        if (isFastClick(500L)) {
            return;
        }
        if (view.getId() == R.id.try_makeup_back_ibtn) {
            finish();
        } else if (view.getId() == R.id.try_makeup_save_ibtn) {
            saveImage(true);
        } else if (view.getId() == R.id.try_makeup_share_ibtn) {
            // Takes the same path as saving with fromSaveButton false. The first press saves and
            // then shows the dialog, and later presses show the dialog directly.
            shareAfterSave();
        }
    }

}
