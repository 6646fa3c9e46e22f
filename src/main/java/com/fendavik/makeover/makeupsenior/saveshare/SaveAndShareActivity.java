/*
 * Shows the edited makeup result next to the original, saves it through SaveSharePresenter, and
 * offers share platforms above a business panel. onCreate reads the launch extra, builds the views
 * from the bitmaps held by PreviewBitmapHolder, wires a horizontal platform list to a headless
 * ShareFragment, and fills the business container with either the e-commerce or the ad fragment.
 * It then starts the save with platform taps locked. The SaveResultListener callbacks (onResult,
 * lock/unlock, updateBusinessPanel) react to the save: success enables the compare entry, and
 * every result unlocks sharing and may prompt for a rating. A registered EventBus subscriber
 * closes the screen on any ClassWhitelist event, and onDestroy releases the shared bitmaps and
 * compare caches.
 */
package com.fendavik.makeover.makeupsenior.saveshare;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendavik.libmtsns.framwork.SnsManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.config.ChannelInfo;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.modular.bridge.AlbumModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.SelfieModule;
import com.fendavik.makeover.makeupcore.modular.bridge.TempModule;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.data.EmptySignal;
import com.fendavik.makeover.makeupcore.modular.extra.AlbumExtra;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.DownloadHelper;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.widget.BitmapRecycledImageView;
import com.fendavik.makeover.makeupsenior.MakeupAnalytics;
import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.config.EcommerceConfig;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.fendavik.makeover.makeupsenior.saveshare.compare.ShareCompareActivity;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.CompareImageManager;
import com.fendavik.makeover.makeupsenior.saveshare.compare.pic.ComparePicManager;
import com.fendavik.makeover.makeupsenior.saveshare.ecommerce.EcommerceFragment;
import com.fendavik.makeover.makeupsenior.saveshare.recommend.SaveShareManager;
import com.fendavik.makeover.makeupsenior.saveshare.recommend.ShareConstants;
import com.fendavik.makeover.makeupsenior.saveshare.statistics.ShareEventLogger;
import com.fendavik.makeover.makeupsenior.saveshare.widget.CustomScrollView;
import com.fendavik.makeover.makeupshare.ShareFragment;
import com.fendavik.makeover.makeupshare.content.ShareContent;
import com.fendavik.makeover.makeupshare.helper.SharePlatformHelper;
import com.fendavik.makeover.makeupshare.helper.ShareStateChecker;
import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.fendavik.makeover.makeupshare.platform.SharePlatformManager;
import com.fendavik.makeover.makeupshare.statistics.SharePlatformStatistics;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("editor_save page")
public class SaveAndShareActivity extends MTBaseActivity implements View.OnClickListener, SaveShareCallbacks.SaveResultListener,
        EcommerceFragment.EcommerceListener, ShareFragment.ShareListener {

    /**
     * Launch options; never null after onCreate, which substitutes a default instance when the
     * intent carries none, so later reads of mEntrance and makeupId need no null check.
     */
    private SaveAndShareExtra extra;

    private CustomScrollView scrollView;

    private RecyclerView platformRecycler;
    private PlatformAdapter platformAdapter;
    private List<SharePlatform> sharePlatforms;
    /**
     * Set by lockPlatformClick while a save runs so platform taps are ignored; cleared by
     * unlockPlatformClick, onResult and every onResume.
     */
    private boolean platformClickLocked = false;

    /**
     * setupBusinessFragment creates only one of these two; updateBusinessPanel(false) may later
     * create saveFragment and swap it in over the e-commerce panel.
     */
    private SaveShareAdFragment saveFragment;
    private EcommerceFragment ecommerceFragment;

    private BitmapRecycledImageView resultImage;
    private BitmapRecycledImageView originalImage;
    private RelativeLayout compareLayout;
    private TextView compareText;

    private ShareFragment shareFragment = null;
    /**
     * Copied from extra.saveImage in onCreate and handed to the presenter's save call.
     */
    private boolean shouldSaveImage = true;

    private SaveSharePresenter saveController;

    private Bitmap originalBitmap = null;
    private Bitmap resultBitmap = null;
    /**
     * Kept in a field so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private FinishEventSubscriber eventSubscriber = new FinishEventSubscriber();

    // Makeup ids for which the e-commerce panel is shown
    private static String[] ecommerceMakeupIds = {"", "", "", "", "",
            "", ""
    };

    /**
     * Finds a view's natural width: forces WRAP_CONTENT, measures with an UNSPECIFIED spec on both
     * axes so no parent limit applies, then pins the layout width to the result. The view's layout
     * params stay changed after the call.
     */
    private int measureViewWidth(View v) {
        v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(width, width);

        int measuredWidth = v.getMeasuredWidth();
        v.getLayoutParams().width = measuredWidth;

        return measuredWidth;
    }

    /**
     * onEvent ignores the event's contents, so every ClassWhitelist posted while this screen is
     * registered finishes it, including the ones returnToHome and openAlbum post themselves.
     */
    public class FinishEventSubscriber {

        /**
         * MAIN thread mode runs finish() on the UI thread whatever thread posted the event.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassWhitelist event) {
            finish();
        }
    }

    private void reportPlatformShare(SharePlatform platform) {
        SharePlatformStatistics.onPlatformClick(SharePlatformStatistics.Module.SENIOR, platform);
    }

    /**
     * Reads extra.mEntrance, so it must run after onCreate has assigned extra.
     */
    private void initViews() {
        scrollView = (CustomScrollView) findViewById(R.id.save_share_sv);
        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (ecommerceFragment != null) {
                    // Adds the vertical scroll delta to the e-commerce fragment's running offset,
                    // e.g. moving from t=100 to t=160 adds 60; nothing is tracked when the ad
                    // panel is in use.
                    ecommerceFragment.scrollOffset += (t - oldt);
                }
            }
        });

        compareLayout = (RelativeLayout) findViewById(R.id.save_and_share_compare_rl);
        compareLayout.setOnClickListener(this);
        compareText = (TextView) findViewById(R.id.save_and_share_compare_tv);
        originalImage = (BitmapRecycledImageView) findViewById(R.id.save_and_share_makeup_ori_iv);
        resultImage = (BitmapRecycledImageView) findViewById(R.id.save_and_share_makeup_result_iv);

        // Both bitmaps come from the shared holder; each is set only when BitmapHelper.isAvailable
        // accepts it, otherwise the image view keeps its layout default.
        originalBitmap = PreviewBitmapHolder.getInstance().getOriginal();
        resultBitmap = PreviewBitmapHolder.getInstance().getMask();

        if (com.renvozo.library.util.b.BitmapHelper.isAvailable(originalBitmap)) {
            originalImage.setImageBitmap(originalBitmap);
        }

        if (com.renvozo.library.util.b.BitmapHelper.isAvailable(resultBitmap)) {
            resultImage.setImageBitmap(resultBitmap);
        }

        // Stays disabled until onResult reports a successful save, so the compare screen cannot
        // open before the result exists.
        compareLayout.setEnabled(false);

        final LinearLayout continueLl = (LinearLayout) findViewById(R.id.save_and_share_continue_ll);
        final LinearLayout gomeiyanLl = (LinearLayout) findViewById(R.id.save_and_share_gomeiyan_ll);

        ImageView view0 = (ImageView) findViewById(R.id.save_and_share_continue_iv);
        TextView textView0 = (TextView) findViewById(R.id.save_and_share_continue_tv);

        // An mEntrance of 2 swaps the continue button's icon and text; onClick branches on the
        // same value, posting EmptySignal and finishing instead of opening the album.
        if (extra.mEntrance == 2) {
            view0.setImageDrawable(getResources().getDrawable(R.drawable.save_and_share_facial_back));
            textView0.setText(R.string.facial_save_and_share_back);
        } else {
            view0.setImageDrawable(getResources().getDrawable(R.drawable.share_save_go_edit_ic));
            textView0.setText(R.string.continue_edit);
        }

        continueLl.setOnClickListener(this);
        gomeiyanLl.setOnClickListener(this);

        // Each call already pins its view to its own width; the block below then widens the
        // narrower one, e.g. widths 120 and 150 give continueLl a width of 150.
        int width1 = measureViewWidth(continueLl);
        int width2 = measureViewWidth(gomeiyanLl);

        // Give both buttons the width of the wider one
        if (width1 != width2) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) continueLl.getLayoutParams();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) gomeiyanLl.getLayoutParams();

            if (width2 > width1) {
                params1.width = width2;
            } else {
                params2.width = width1;
            }
        }

        MDTopBarView topBarView = (MDTopBarView) findViewById(R.id.bottom_bar);
        topBarView.setOnRightClickListener(this);
        topBarView.setOnLeftClickListener(this);

        DisplayUtil.adjustForStatusBar(topBarView);

        platformRecycler = (RecyclerView) findViewById(R.id.save_and_share_share_platform_rlv);
        platformRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Spacing between platform icons comes from two dimension resources; see
        // SpaceItemDecoration for how they are split.
        platformRecycler.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.save_item_margin),
                getResources().getDimensionPixelOffset(R.dimen.save_item_space)));

        MTLinearLayoutManager linearLayoutManager = new MTLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        platformRecycler.setLayoutManager(linearLayoutManager);

        // On every layout pass, sends the content height (child 0 of the scroll view) and the
        // viewport height to the e-commerce fragment and asks it to recompute its scroll state.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (ecommerceFragment != null) {
                    ecommerceFragment.contentHeight = scrollView.getChildAt(0).getHeight();
                    ecommerceFragment.viewHeight = scrollView.getHeight();
                    ecommerceFragment.refreshScrollInfo();
                }
            }
        });

    }

    /**
     * Reuses a ShareFragment already attached under the module's name tag, or adds a new one with
     * no container view, then builds the platform list and finally the business panel.
     */
    private void setupSharePlatforms() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        SharePlatformStatistics.Module module = SharePlatformStatistics.Module.SENIOR;
        // The lookup tag is module.name(), the same tag used in add below, so a fragment kept
        // across recreation is found instead of added twice.
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(module.name());

        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(module);
            fragmentTransaction.add(shareFragment, module.name());
        }

        // commit runs later; the code keeps a direct reference to shareFragment, so it can use it
        // without waiting for the transaction.
        fragmentTransaction.commit();

        SharePlatformManager manager = SharePlatformManager.getInstance();
        sharePlatforms = manager.getPlatforms(true);

        // The adapter gets the same list as sharePlatforms, so a click position indexes both
        // alike.
        platformAdapter = new PlatformAdapter(sharePlatforms);
        platformAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int position) {
                // Drops taps rejected by isFastClick(500) and any tap while a save holds the lock.
                if (isFastClick(500) || platformAdapter == null || platformClickLocked) {
                    return;
                }

                SharePlatform platform = sharePlatforms.get(position);

                if (platform == null) {
                    return;
                }

                String sharingText = SharePlatformHelper.getShareText(BaseApplication.getApplication(), platform);

                if (shareFragment != null) {
                    // The share content pairs the platform-specific text with
                    // ShareConstants.sharePrimary; with no ShareFragment the tap only records
                    // statistics.
                    shareFragment.share(platform, ShareContent.ShareContentFactory.create(sharingText, ShareConstants.sharePrimary));
                }

                reportPlatformShare(platform);
            }
        });

        platformRecycler.setAdapter(platformAdapter);
        setupBusinessFragment();
    }

    /**
     * The e-commerce fragment is used only when the channel check passes, EcommerceConfig enables
     * it and the makeup id is in ecommerceMakeupIds; otherwise the ad fragment is used. replace
     * keeps a single fragment in the container.
     */
    private void setupBusinessFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        boolean isEcommerceEntrance = isEcommerceEntrance();

        if ("".equalsIgnoreCase(ChannelInfo.getChannelName()) && (EcommerceConfig.isShowEcommerce() && isEcommerceEntrance)) {
            ecommerceFragment = EcommerceFragment.newInstance(extra);
            fragmentTransaction.replace(R.id.save_and_share_business_container, ecommerceFragment);
        } else {
            saveFragment = SaveShareAdFragment.newInstance(extra);
            fragmentTransaction.replace(R.id.save_and_share_business_container, saveFragment);
        }

        // commitAllowingStateLoss avoids the exception a plain commit throws when state has
        // already been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Calls equals on each array entry rather than on makeupId, so a null makeupId returns false
     * instead of throwing.
     */
    private boolean isEcommerceEntrance() {
        for (final String id : ecommerceMakeupIds) {
            if (id.equals(extra.makeupId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Called in both onCreate and onDestroy so a session neither starts with nor leaves behind
     * compare images.
     */
    private void clearCompareCache() {
        ComparePicManager.getInstance().clearCache();
        ComparePicManager.getInstance().clearImages();
        CompareImageManager.getInstance().release();
        CompareImageManager.getInstance().clearTemp();
        CompareImageManager.getInstance().clearCache();
    }

    /**
     * Locks platform taps before the save starts; onResult clears the lock whatever the outcome.
     */
    private void initSaveState() {
        lockPlatformClick();
        saveController.save(shouldSaveImage);
    }

    /**
     * Returns early if the activity is finishing, offline, or praise is disabled; shows nothing
     * unless the praise check is enabled as well.
     */
    private void showPraiseDialog() {
        if(isFinishing()) {
            return;
        }

        if(!com.renvozo.library.util.e.NetworkHelper.isConnected(this)) {
            return;
        }

        if(!AppSettings.isPraiseEnabled()) {
            return;
        }

        if(AppSettings.isPraiseCheckEnabled()) {
            long interval = System.currentTimeMillis() - AppSettings.getLastPraiseTime();
            // Elapsed whole minutes since the last praise time, compared with the custom interval
            // or 3: e.g. 200000 ms elapsed gives 200000/1000/60 = 3, which meets the default of 3.
            boolean timeUp = (int)(interval / 1000 / 60) >= (ApiEnvironment.isCustomInterval() ? ApiEnvironment.getCustomInterval() : 3);

            if(ShareStateChecker.hasShared() || timeUp) {
                // Praise is disabled before the dialog shows, so this prompt appears at most once
                // until something re-enables it.
                AppSettings.setPraiseEnabled(false);

                // Non-cancelable dialog: neutral opens feedback, positive opens the rating page,
                // negative just dismisses.
                new CommonAlertDialog.Builder(this)
                        .setIcon(R.drawable.save_share_praise_like_dialog_icon)
                        .setTitle(R.string.praise_title)
                        .setMessage(R.string.praise_content)
                        .setPositiveColor(getResources().getColor(R.color.color9782ff))
                        .setNeutralButton(R.string.share_praise_feedback, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TempModule.gotoFeedback(SaveAndShareActivity.this, "");
                            }
                        })
                        .setNegativeColor(getResources().getColor(R.color.color717171))
                        .setNegativeButton(R.string.praise_cancel, null)
                        .setPositiveButton(R.string.praise_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHelper.openRatingPage(SaveAndShareActivity.this);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    /**
     * The posted ClassWhitelist also reaches this activity's own subscriber, which finishes it
     * while the main screen starts.
     */
    private void returnToHome() {
        EventBus.getDefault().post(new ClassWhitelist());
        AppModuleBridge.startMainActivity(this);
        ActivityUtils.applyCloseAnimation(this);
    }

    /**
     * Does nothing when storage is unavailable; otherwise opens the album with request code -1 and
     * finishes this screen.
     */
    private void openAlbum() {
        if(!AppConfig.isStorageAvailable()) {
            return;
        }

        Class albumModuleClass = AlbumModuleBridge.getModuleClass();
        Class selfieModuleClass = SelfieModule.getSelfCameraActCls();
        // The event carries the album and selfie activity classes.
        EventBus.getDefault().post(new ClassWhitelist(albumModuleClass, selfieModuleClass));
        AlbumExtra extra = new AlbumExtra();
        AlbumModuleBridge.startAlbumForResult(this, extra, -1);
        ActivityUtils.applyCloseAnimation(this);
        finish();
    }

    private void openCompareActivity() {
        startActivity(new Intent(this, ShareCompareActivity.class));
        ActivityUtils.applyOpenAnimation(this);
        ShareEventLogger.logUniversalPictureCompare();
    }

    /**
     * Binds only the platform icon for each item; all items share one layout.
     */
    class PlatformAdapter extends BaseRecyclerAdapter<SharePlatform> {

        public PlatformAdapter(List<SharePlatform> sharePlatforms) {
            super(sharePlatforms);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.save_and_share_share_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, SharePlatform item) {

            holder.setImageResource(R.id.imgView_share_icon, item.getShareIcon());
        }
    }

    @Override
    public void lockPlatformClick() {
        platformClickLocked = true;
    }

    /**
     * true hides only the divider line; false replaces the container content with the ad fragment
     * (created if needed) and shows the line.
     */
    @Override
    public void updateBusinessPanel(boolean gone) {
        if (gone) {
            findViewById(R.id.save_and_share_platform_line).setVisibility(View.GONE);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            if (saveFragment == null) {
                saveFragment = SaveShareAdFragment.newInstance(extra);
            }

            fragmentTransaction.replace(R.id.save_and_share_business_container, saveFragment);
            fragmentTransaction.commitAllowingStateLoss();
            findViewById(R.id.save_and_share_platform_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void unlockPlatformClick() {
        platformClickLocked = false;
    }

    @Override
    protected void onResume() {
        // Clears the lock on every resume, before super.onResume, so taps work again after
        // returning from a share target.
        platformClickLocked = false;
        super.onResume();
    }

    /**
     * Only success enables the compare entry; unlocking, the praise prompt and notifying the ad
     * fragment happen on failure too.
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            compareText.setVisibility(View.VISIBLE);
            compareLayout.setEnabled(true);
        }

        unlockPlatformClick();
        showPraiseDialog();

        if (saveFragment != null) {
            saveFragment.onAdReady();
        }
    }

    @Override
    public void onClick(View v) {
        // One debounce covers every button handled here.
        if (isFastClick(500)) {
            return;
        }

        if(v.getId() == MDTopBarView.BACK_BUTTON) {
            finish();
        } else if(v.getId() == MDTopBarView.HOME_BUTTON) {
            ShareEventLogger.logEditorShareHome();
            returnToHome();
        } else if(v.getId() == R.id.save_and_share_continue_ll) {
            if (extra.mEntrance != 2) {
                ShareEventLogger.logEditorShareNext();
                openAlbum();
            } else {
                MakeupAnalytics.reportShareFaceAnalysis();
                EventBus.getDefault().post(new EmptySignal());
                finish();
            }
        } else if(v.getId() == R.id.save_and_share_gomeiyan_ll) {
            ShareEventLogger.logEditorShareXiuxiu();
          // Opens the secondary share dialog through SaveShareManager; onDestroy dismisses it.
          SaveShareManager.getInstance().showShareDialog(this, ShareConstants.shareSecondary);
        } else if(v.getId() == R.id.save_and_share_compare_rl) {
            openCompareActivity();
        }
    }

    /**
     * Order matters: extra must be set before initViews reads it, caches are cleared before the
     * save begins, and the platform list and lock exist before initSaveState starts the save.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_share_activity);
        EventBus.getDefault().register(eventSubscriber);

        saveController = new SaveSharePresenter(this);
        extra = getIntent().getParcelableExtra(SaveAndShareExtra.class.getSimpleName());

        if (extra == null) {
            extra = new SaveAndShareExtra();
        }

        shouldSaveImage = extra.saveImage;

        // On recreation from saved state it shows the data-lost toast and starts the main
        // activity, yet still builds this screen below.
        if (savedInstanceState != null) {
            ToastUtils.show(R.string.data_lost);
            AppModuleBridge.startMainActivity(this);
        }

        initViews();
        clearCompareCache();
        setupSharePlatforms();
        initSaveState();
    }

    /**
     * Clears the image views before the holder releases its bitmaps, then dismisses the share
     * dialog and unregisters the subscriber.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCompareCache();
        resultImage.setImageBitmap(null);
        originalImage.setImageBitmap(null);
        originalBitmap = null;
        resultBitmap = null;
        PreviewBitmapHolder.getInstance().release();
        SaveShareManager.getInstance().dismissDialog();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // New intents go to the ShareFragment when one exists.
        if(shareFragment != null) {
            shareFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go to the ShareFragment when it exists, otherwise straight to SnsManager; super
        // is called after either path.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            SnsManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The first item's left gap is edgeMargin; every other left gap and every right gap is half of
     * itemSpace. With 20 and 16: first left 20, 8+8 = 16 between neighbours, 8 after the last.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int edgeMargin;
        private int itemSpace;

        public SpaceItemDecoration(int edgeMargin, int itemSpace) {
            this.edgeMargin = edgeMargin;
            this.itemSpace = itemSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = parent.getChildAdapterPosition(view) == 0 ? edgeMargin : itemSpace / 2;
            outRect.right = itemSpace / 2;
        }
    }

}
