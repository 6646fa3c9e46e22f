/*
 * Drives the photo makeup editing screen. It reads a BeautyMakeupExtra from the launching intent,
 * shows the photo in a BeautyMakeupView, and switches a bottom panel between a theme fragment and
 * a per-part fragment, with an adjust fragment and a face-picking mask laid over them. Rendering
 * is handed to MakeupSeniorPresenter, which reports back through the MakeupSeniorContract.View
 * methods; some of these, such as onRenderFinished, run on a worker thread, so their UI work goes
 * through runOnUiThread or the inherited handler. Startup runs in a fixed order: onCreate parses
 * extras and builds the views and presenter, the first window focus registers the EventBus handler
 * and starts face detection, onFaceDetected applies skin beauty, and onFaceCountReady and
 * onInitFinished branch on the detected face count. Saving runs from the confirm button through an
 * optional watermark pass, then either a background JPEG save that returns the path to the caller
 * or the share screen.
 */
package com.fendavik.makeover.makeupsenior;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fendavik.makeover.makeupbusiness.BusinessStarter;
import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.makeover.makeupcore.bean.MaskBean;
import com.fendavik.makeover.makeupcore.bean.MaterialCourseAd;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.common.cache.MemoryCleaner;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.modular.event.ExitEditEvent;
import com.fendavik.makeover.makeupcore.modular.data.FaceMakeupList;
import com.fendavik.makeover.makeupcore.modular.event.FinishPageEvent;
import com.fendavik.makeover.makeupcore.modular.extra.BeautyMakeupExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.AppContextHolder;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;
import com.fendavik.makeover.makeupcore.util.DeviceInfoUtils;
import com.fendavik.makeover.makeupcore.util.DeviceUtil;
import com.fendavik.makeover.makeupcore.util.MediaScanner;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.UiUtils;
import com.fendavik.makeover.makeupcore.util.ViewUtil;
import com.fendavik.makeover.makeupcore.widget.ActivityHelper;
import com.fendavik.makeover.makeupcore.widget.text.AutofitTextView;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.resolver.MakeupResolver;
import com.fendavik.makeover.makeupeditor.face.FaceDataManager;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadEvent;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopyEvent;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupPrefs;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;
import com.fendavik.makeover.makeupeditor.widget.BeautyMakeupView;
import com.fendavik.makeover.makeupoperation.ActivityOperationTracker;
import com.fendavik.makeover.makeupoperation.OperationPartEvent;
import com.fendavik.makeover.makeupoperation.OperationThemeEvent;
import com.fendavik.makeover.makeupsenior.bean.HairColorExtra;
import com.fendavik.makeover.makeupsenior.configuration.PartEntity;
import com.fendavik.makeover.makeupsenior.event.FaceAdjustEvent;
import com.fendavik.makeover.makeupsenior.event.FacePhotoEvent;
import com.fendavik.makeover.makeupsenior.event.HairMaskEvent;
import com.fendavik.makeover.makeupsenior.hairdaub.MakeupHairColorActivity;
import com.fendavik.makeover.makeupsenior.makeup.FaceLiftMakeup;
import com.fendavik.makeover.makeupsenior.model.BeautyFaceLiftManager;
import com.fendavik.makeover.makeupsenior.model.PreviewBitmapHolder;
import com.fendavik.makeover.makeupsenior.model.HairBitmapHolder;
import com.fendavik.makeover.makeupsenior.model.MakeupDataManager;
import com.fendavik.makeover.makeupsenior.model.MaterialVisibility;
import com.fendavik.makeover.makeupsenior.model.PartDataManager;
import com.fendavik.makeover.makeupsenior.model.MakeupMaterialCache;
import com.fendavik.makeover.makeupsenior.saveshare.SaveAndShareActivity;
import com.fendavik.makeover.makeupsenior.saveshare.SaveAndShareExtra;
import com.fendavik.makeover.makeupsenior.saveshare.materialcourse.MaterialCourseAdManager;
import com.fendavik.makeover.makeupsenior.upload.PhotoUploader;
import com.fendavik.makeover.makeupsenior.upload.PicUploader;
import com.fendavik.makeover.makeupsenior.util.MakeupPaths;
import com.fendavik.makeover.makeupsenior.util.HairMaskLoader;
import com.fendavik.makeover.makeupsenior.util.HelpTipPrefs;
import com.fendavik.makeover.makeupsenior.util.MakeupLog;
import com.fendavik.makeover.makeupsenior.widget.BeautyTipsAnimatorView;
import com.fendavik.makeover.makeupsenior.widget.MaskFaceView;
import com.fendavik.makeover.makeupsenior.widget.PartSwitchRecyclerView;
import com.makeb.ads.App;
import com.ralvalor.photo.adscenter.HomeAds;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.bitmap.AssetImageLoader;
import com.renvozo.library.util.data.FileUtils;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the presenter's view, the display view's touch listener, the fragments' function
 * listener and the face mask's selection listener at once, so most state changes pass through its
 * shared fields and the inherited changeCount, selectedIndex, mainBitmap and handler.
 */
@TeemoPage("editoring page")
public class BeautyMakeupActivity extends BeautyMakeupCommonActivity implements View.OnClickListener,
        BeautyMakeupView.OnTouchBitmapInterface, BeautyFunctionListener, MakeupSeniorContract.View,
        MaskFaceView.OnSelectFaceListener {

    private CheckedTextView themeCheckView;
    private PartSwitchRecyclerView partSwitchView;
    /**
     * Created in onCreate and released in onDestroy; many callbacks null-check it because they can
     * arrive before creation or during teardown.
     */
    private MakeupSeniorPresenter faceProcessor;
    private ViewGroup rootLayout;
    private ImageView adImageView;
    /**
     * Built in the ad view's layout-change listener, so it is null until the first layout;
     * showThemeAd and hideThemeAd check for null before starting either animator.
     */
    private Animator adShowAnimator;
    private Animator adHideAnimator;
    private ObjectAnimator titleAnimator;
    private AutofitTextView titleView;
    private BeautyMakeupView displayView;
    private PartMakeupFragment seniorFragment;
    private BeautyMakeupThemeFragment themeFragment;
    private BeautyAdjustFragment adjustFragment;
    private BeautyTipsAnimatorView helpTipView;
    private MaskFaceView faceMaskView;
    private RelativeLayout seniorMaskLayout;
    private TextView seniorMaskTextView;
    /**
     * Hint texts for the face mask: the first is used when picking the face to edit (SELECT mode),
     * the second when picking the face to fine-tune (ADJUST mode).
     */
    private String selectFaceTips, multiFaceTips;
    /**
     * Starts true and is overwritten from HelpTipPrefs in initViews; while false, showHelpTip
     * reveals the tip view and showOperation stays silent until the tip is touched away.
     */
    private boolean helpTipShown = true;
    private boolean helpTipDisabled = false;
    /**
     * Written by showThemeFragment and showSeniorFragment; expandThemePanelDelayed reads it when
     * its runnable fires, not when it is posted, so a tab switch in that window cancels the
     * expansion.
     */
    private boolean themeFragmentShown = false;
    /**
     * Guards face detection so it starts once, either from onWindowFocusChanged or
     * onMaterialsReady; onEffectStart also ignores effects until it is set.
     */
    private boolean initialized = false;
    /**
     * Set in onMaskReady; onSureClicked uploads the pending face photo only after this is true.
     */
    private boolean windowReady = false;
    /**
     * Set when no face was found; onInitFinished then either applies the pending face photo filter
     * or refreshes the makeup and clears the flag, instead of running the first-show path.
     */
    private boolean resumeFromSave = false;
    /**
     * Set when a face photo arrives while no face is known; after manual face placement,
     * onInitFinished applies that photo as a filter.
     */
    private boolean fromOtherAppPending = false;
    /**
     * Set by closeFaceAdjust(true) and consumed by onSureClicked, which uploads the album picture
     * and forces confirmUnsave so the watermark path can run.
     */
    private boolean fromAlbumPending = false;
    /**
     * Copied from HairMaskEvent.needUpload(); consumed by onSureClicked, which then uploads the
     * face photo unless the extra marks the photo as a model.
     */
    private boolean hairMaskPending = false;
    private RequestOptions glideOptions;
    /**
     * Last theme whose ad was loaded; the ad click handler reads its URL, so a click before any ad
     * is shown does nothing.
     */
    private ThemeMakeupConcrete adThemeMakeup;
    /**
     * Replaced only when onMaskDataReady receives a non-empty list, so an empty or null update
     * keeps the previous masks for the adjust fragment.
     */
    private List<MaskBean> maskBeans = new ArrayList<>();
    /**
     * Last part picked in the part strip or chosen by selectPart; after face adjustment the
     * FaceAdjustEvent handler tries to reselect it, and falls back to the theme tab when it is
     * null.
     */
    private PartEntity selectedPart;
    /**
     * Most recent makeup bitmap from the presenter; it is handed to the hair color screen and
     * released in onDestroy.
     */
    private Bitmap lastBitmap;
    /**
     * Registered with EventBus on the first window focus and unregistered in onDestroy.
     */
    private BusEventHandler busHandler;
    private BeautyMakeupExtra makeupExtra;
    private CommonAlertDialog exitDialog;
    /**
     * True from onCreate until the first focus gain, so bus registration and detection start run
     * only once even though focus changes repeat.
     */
    private boolean pendingFocusInit;
    private ActivityOperationTracker operationHelper;
    /**
     * Rotation reported by a manual face adjustment; onInitFinished rotates the saved face photo
     * file by this many degrees before filtering with it.
     */
    private int facePhotoRotation;
    /**
     * Lets adjustDisplayOnce post its height adjustment a single time per activity.
     */
    private boolean adjustPosted;
    /**
     * True until the first rendered bitmap is shown; setBitmap receives true for that first
     * display and false afterwards.
     */
    private boolean firstShow;
    /** Set once the face points were placed by hand, for the save statistics. */
    private boolean faceManuallyAdjusted;

    /**
     * The bus handler is created here, before onCreate, so onDestroy can always unregister a
     * non-null object.
     */
    public BeautyMakeupActivity() {
        busHandler = new BusEventHandler();
        facePhotoRotation = 0;
        firstShow = true;
    }

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, BeautyMakeupActivity.class);
    }

    /**
     * The extra is keyed by the class's simple name, the same key loadExtras reads back.
     */
    public static void start(Activity activity, BeautyMakeupExtra beautyMakeupExtra, int requestCode) {
        Intent intent = createIntent(activity);
        intent.putExtra(BeautyMakeupExtra.class.getSimpleName(), beautyMakeupExtra);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Saves the final bitmap as a JPEG off the UI thread and returns its path to the caller; it is
     * used only when finishOnExit is set.
     */
    private static class SaveImageTask extends ActivityAsyncTask<Void, String, BeautyMakeupActivity> {
        private String picPath;
        private Bitmap sourceBitmap;

        public SaveImageTask(BeautyMakeupActivity activity, Bitmap sourceBitmap) {
            super(activity);
            // The save path and bitmap are captured on the UI thread before the task runs, so
            // doInBackground does not touch the activity.
            picPath = activity.getPicSavePath();
            this.sourceBitmap = sourceBitmap;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The default save directory is created even when a custom path is given; a generated
            // file name inside it is used only when the caller supplied no path.
            String destPath = StoragePaths.getSaveDir();
            FileUtils.createDirs(destPath);
            String filePath = picPath;
            if (TextUtils.isEmpty(filePath)) {
                filePath = destPath + AppContextHolder.createFileName();
            }
            // On a successful write the image is inserted into the media store and scanned; a null
            // result tells onPostExecute the save failed.
            if (AssetImageLoader.saveToFile(sourceBitmap, filePath, Bitmap.CompressFormat.JPEG)) {
                MediaScanner.insertImage(filePath, BaseApplication.getApplication());
                MediaScanner.scanFile(filePath, BaseApplication.getApplication());
                return filePath;
            }
            return null;
        }

        @Override
        protected void onPreExecute(BeautyMakeupActivity activity) {
            super.onPreExecute(activity);
            if (activity != null) {
                activity.showLoading(true, 0L);
            }
        }

        @Override
        protected void onPostExecute(@NonNull BeautyMakeupActivity activity, String result) {
            // On success the path goes back under "ResultSavePath" with RESULT_OK and the editor
            // closes; on failure a toast is shown and the editor stays open.
            activity.showLoading(false, 0L);
            if (!TextUtils.isEmpty(result)) {
                Intent intent = new Intent();
                intent.putExtra("ResultSavePath", result);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                ToastUtils.show(R.string.beauty_makeup_activity_save_failed);
            }
        }
    }

    private void reportSaveShare() {
        BusinessStarter.prepare(getString(R.string.id_save_share));
    }

    /**
     * Resolves which panel to open first from the intent extra; it must run before super.onCreate,
     * which is why onCreate calls it first so that commonExtra is already assigned. A part id of
     * -1 means none was given.
     */
    private void loadExtras() {
        // Clears the shared makeup state before any extra is read, so selections from an earlier
        // editor session do not carry over.
        MakeupDataManager.getInstance().reset();
        makeupExtra = getIntent().getParcelableExtra(BeautyMakeupExtra.class.getSimpleName());
        if (makeupExtra == null) {
            makeupExtra = new BeautyMakeupExtra();
        }

        commonExtra = makeupExtra;
        // Example: with both ids at -1, the theme entry enabled and part entry not preferred,
        // mPartId stays -1 and selectPart later opens the theme tab; in every other case it
        // becomes MOUTH.
        if (makeupExtra.mPartMakeupExtra.mPartId == -1) {
            if (makeupExtra.mPartMakeupExtra.mNativePartId == -1) {
                if (!ThemeMakeupPrefs.isThemeEntryEnabled() || ThemeMakeupPrefs.isPartEntryPreferred()) {
                    makeupExtra.mPartMakeupExtra.mPartId = PartPosition.MOUTH.getValue();
                }
            } else {
                // A native id that maps to null or UNKNOWN leaves mPartId at -1, which also leads
                // to the theme tab.
                PartPosition position = PartPosition.getByNativeValue(makeupExtra.mPartMakeupExtra.mNativePartId);
                if (position != null && position != PartPosition.UNKNOWN) {
                    makeupExtra.mPartMakeupExtra.mPartId = position.getValue();
                    if (makeupExtra.mPartMakeupExtra.mPartId == -1) {
                        makeupExtra.mPartMakeupExtra.mPartId = PartPosition.MOUTH.getValue();
                    }
                }
            }
        }

        // A blusher color entry with a positive affiliated id stores that id in material slot 3
        // before any rendering.
        if (makeupExtra.mPartMakeupExtra.mPartId == PartPosition.BLUSHER_COLOR.getValue() &&
                makeupExtra.mPartMakeupExtra.mAffiliatedId > 0) {
            MakeupDataManager.getInstance().setMaterialId(3, makeupExtra.mPartMakeupExtra.mAffiliatedId);
        }
    }

    /**
     * Finds and wires every view, adds both panel fragments hidden in one transaction, and sizes
     * the display area; run once from onCreate after setContentView.
     */
    private void initViews() {
        displayView = (BeautyMakeupView) findViewById(R.id.v3_beauty_display_v);
        displayView.setBitmap(originalBitmap, true);
        displayView.setOnTouchBitmapInterface(this);
        findViewById(R.id.v3_beauty_sure_iv).setOnClickListener(this);
        findViewById(R.id.v3_beauty_back_iv).setOnClickListener(this);
        ViewUtil.expandTouchArea(findViewById(R.id.v3_beauty_sure_iv));
        ViewUtil.expandTouchArea(findViewById(R.id.v3_beauty_back_iv));
        titleView = (AutofitTextView) findViewById(R.id.v3_beauty_title_anim_tv);
        titleAnimator = UiUtils.createTitleAnimator(titleView);
        loadingView = (ImageView) findViewById(R.id.v3_beauty_makeup_bling_iv);
        int screenWidth = DeviceInfoUtils.getScreenWidth(this);
        // Integer math multiplies before dividing, e.g. a 1080 px wide screen gives 1080 * 640 /
        // 480 = 1440 px of loading banner height.
        int bannerHeight = screenWidth * 640 / 480;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        lp.height = bannerHeight;
        loadingView.setLayoutParams(lp);

        seniorMaskLayout = (RelativeLayout) findViewById(R.id.v3_beauty_senior_mask_rl);
        seniorMaskTextView = (TextView) findViewById(R.id.v3_beauty_senior_mask_tv);
        faceMaskView = (MaskFaceView) findViewById(R.id.v3_beauty_makeup_face_mask_view);
        faceMaskView.setSelectFaceListener(this);
        selectFaceTips = getResources().getString(R.string.v3_beauty_select_face_tips_tv);
        multiFaceTips = getResources().getString(R.string.beauty_multi_face_fine_tuning);
        helpTipShown = HelpTipPrefs.isShown();

        helpTipView = (BeautyTipsAnimatorView) findViewById(R.id.btav_beauty_help_tip_animator);
        // Touching the tip consumes the touch, hides the tip and expands the theme panel; the
        // shown state was already saved to prefs when showHelpTip revealed it.
        helpTipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                helpTipView.stop();
                v.setVisibility(View.GONE);
                helpTipShown = true;
                BeautyMakeupActivity.this.expandThemePanelDelayed();
                return true;
            }
        });

        adImageView = (ImageView) findViewById(R.id.beauty_senior_ad_civ);
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adThemeMakeup == null || TextUtils.isEmpty(adThemeMakeup.getAdUrl())) {
                    return;
                }
                Uri uri = Uri.parse(adThemeMakeup.getAdUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                MakeupAnalytics.reportAdClick(adThemeMakeup.getAdPic(), adThemeMakeup.getMakeupId(),
                        adThemeMakeup.getAdType());
            }
        });
        // Both ad animators are rebuilt on every layout change because their slide distance is the
        // current view width, e.g. a 200 px wide ad slides in from +200 to 0 and out from 0 to
        // +200 over 500 ms.
        adImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final PropertyValuesHolder showAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                PropertyValuesHolder showTransX =
                        PropertyValuesHolder.ofFloat("translationX", adImageView.getWidth(), 0.0f);
                adShowAnimator = ObjectAnimator.ofPropertyValuesHolder(adImageView, showAlpha, showTransX);
                adShowAnimator.setDuration(500L);
                adShowAnimator.setInterpolator(new LinearOutSlowInInterpolator());

                final PropertyValuesHolder hideAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                PropertyValuesHolder hideTransX =
                        PropertyValuesHolder.ofFloat("translationX", 0f, adImageView.getWidth());
                adHideAnimator = ObjectAnimator.ofPropertyValuesHolder(adImageView, hideAlpha, hideTransX);
                adHideAnimator.setDuration(500L);
                adHideAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            }
        });
        // The ad stays non-clickable until Glide reports the image ready in showThemeAd.
        adImageView.setClickable(false);

        themeCheckView = (CheckedTextView) findViewById(R.id.v3_beauty_theme_tv);
        themeCheckView.setOnClickListener(this);

        rootLayout = (ViewGroup) findViewById(R.id.beauty_root_rl);
        UiUtils.adaptRootLayout(rootLayout);
        // Existing fragment instances are reused; otherwise new ones are created and both are
        // added to the same container under fixed tags that showThemeFragment and
        // showSeniorFragment look up later.
        if (themeFragment == null) {
            themeFragment = BeautyMakeupThemeFragment.newInstance();
            themeFragment.setFragmentContainer(rootLayout);
        }
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.add(R.id.v3_beauty_function_fl, themeFragment, BeautyMakeupThemeFragment.EMPTY_STRING);
        if (seniorFragment == null) {
            seniorFragment = new PartMakeupFragment();
        }
        tran.add(R.id.v3_beauty_function_fl, seniorFragment, "BeautySeniorFragment");

        partSwitchView = (PartSwitchRecyclerView) findViewById(R.id.v3_beauty_senior_part_switch_v);
        partSwitchView.setPartItemClick(partItemClickListener);
        partSwitchView.setPartItemData(PartDataManager.getInstance().getPartEntities());

        // Display height is a 3:4 area rounded to nearest, e.g. width 720 gives 720 * 4 / 3 + 0.5
        // = 960.5, cast to 960.
        int height = (int) (DeviceInfoUtils.getScreenWidth(this) * 4.0f / 3.0f + 0.5f);
        setDisplayHeight(height);
        /**
         * 隐藏未选中的选项卡
         */
        tran.hide(seniorFragment).hide(themeFragment).commitAllowingStateLoss();
    }

    /**
     * Shows the theme tab: it looks the fragment up by tag, and if none exists it adds one in its
     * own committed transaction and opens a fresh one for the show/hide. Buttons follow
     * changeCount: face switching for more than one face, the adjust button for at least one.
     * Exceptions are only printed, and the tab check and part selection are updated either way.
     */
    private void showThemeFragment() {
        try {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            themeFragment = (BeautyMakeupThemeFragment) getSupportFragmentManager().
                    findFragmentByTag(BeautyMakeupThemeFragment.EMPTY_STRING);
            if (themeFragment == null) {
                themeFragment = BeautyMakeupThemeFragment.newInstance();
                themeFragment.setFragmentContainer(rootLayout);
                tran.add(R.id.v3_beauty_function_fl, themeFragment, BeautyMakeupThemeFragment.EMPTY_STRING)
                        .commitAllowingStateLoss();
                tran = getSupportFragmentManager().beginTransaction();
            }
            themeFragment.refreshState(false);
            themeFragment.refreshMaterialList();
            if (changeCount > 1) {
                themeFragment.showFaceButton();
            }
            if (changeCount <= 0) {
                themeFragment.setAdjustButtonVisible(false);
            } else {
                themeFragment.setAdjustButtonVisible(true);
            }
            tran.hide(seniorFragment).show(themeFragment).commitAllowingStateLoss();
            themeFragmentShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        themeCheckView.setChecked(true);
        partSwitchView.clearSelection();
    }

    /**
     * Shows the part tab on the same pattern as showThemeFragment, but switches only when the part
     * fragment is not already visible, so repeated calls leave themeFragmentShown untouched.
     */
    private void showSeniorFragment() {
        try {
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            seniorFragment = (PartMakeupFragment) getSupportFragmentManager().
                    findFragmentByTag("BeautySeniorFragment");
            if (seniorFragment == null) {
                seniorFragment = new PartMakeupFragment();
                tran.add(R.id.v3_beauty_function_fl, seniorFragment, "BeautySeniorFragment")
                        .commitAllowingStateLoss();
                tran = getSupportFragmentManager().beginTransaction();
            }
            if (changeCount > 1) {
                seniorFragment.enableFaceButton();
            }
            if (changeCount <= 0) {
                seniorFragment.setAdjustButtonShown(false);
            } else {
                seniorFragment.setAdjustButtonShown(true);
            }
            if (!seniorFragment.isVisible()) {
                tran.hide(themeFragment).show(seniorFragment).commitAllowingStateLoss();
                themeFragmentShown = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        themeCheckView.setChecked(false);
    }

    /**
     * For a user who has not seen the tip, the shown flag is saved at once and the tip appears
     * after 1000 ms; the panel then expands only when the tip is touched. Otherwise the panel
     * expands after 100 ms.
     */
    private void showHelpTip() {
        if (!helpTipShown) {
            HelpTipPrefs.setShown(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (helpTipView != null) {
                        helpTipView.setVisibility(View.VISIBLE);
                    }
                }
            }, 1000L);
        } else {
            expandThemePanelDelayed();
        }
    }

    private void expandThemePanelDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (themeFragment != null && themeFragmentShown) {
                    themeFragment.expandThemePanel();
                }
            }
        }, 100L);
    }

    private void selectPartAndExpand() {
        selectPart(true);
    }

    /**
     * Operation content waits until the help tip has been dismissed or was seen before, and until
     * the tracker exists.
     */
    private void showOperation() {
        if (helpTipShown && !helpTipDisabled && operationHelper != null) {
            operationHelper.show();
        }
    }

    private void showNetworkError() {
        ToastUtils.show(R.string.error_network);
    }

    /**
     * Only visible fragments are refreshed; the part fragment reselects whatever part the strip
     * currently shows.
     */
    private void refreshFragments() {
        if (themeFragment != null && themeFragment.isVisible()) {
            themeFragment.refreshState(true);
            themeFragment.refreshMaterialList();
        }
        if (seniorFragment != null && seniorFragment.isVisible()) {
            seniorFragment.selectPart(partSwitchView.getCurrentPartId());
        }
    }

    /**
     * Runs pending uploads, stores the current face's makeup, then decides how to save: if any
     * face makeup has an id other than "-1" and there are unsaved changes, the presenter is asked
     * for a watermarked result and the loading view stays up; otherwise the displayed mainBitmap
     * goes straight to saveAndShare.
     */
    private void onSureClicked() {
        if (fromAlbumPending) {
            PicUploader.uploadFacePicIfAllowed(commonExtra.mFromAlbum);
            fromAlbumPending = false;
            confirmUnsave = true;
        }
        if (hairMaskPending && windowReady) {
            hairMaskPending = false;
            if (commonExtra != null && !commonExtra.mIsModel) {
                PhotoUploader.upload(MakeupPaths.getFacePhotoPath());
            }
        }
        // Saving the selected face first makes getFaceMakeups include the edits just made to it.
        MakeupDataManager.getInstance().saveFace(selectedIndex);
        List<MaterialManageExtra.FaceMakeup> mk = MakeupDataManager.getInstance().getFaceMakeups();
        boolean hasSource = false;
        if (mk != null && !mk.isEmpty()) {
            for (MaterialManageExtra.FaceMakeup mm : mk) {
                if (!"-1".equals(mm.mMakeupId)) {
                    hasSource = true;
                    break;
                }
            }
        }
        if (hasSource && confirmUnsave) {
            showLoading(true, 0L);
            faceProcessor.applyWatermark();
        } else {
            saveAndShare(mainBitmap);
        }
    }

    /**
     * The first tab or part interaction posts a single height adjustment to the 3:4 size, e.g.
     * 1080 px width gives 1440.5f; later calls do nothing.
     */
    private void adjustDisplayOnce() {
        if (!adjustPosted) {
            adjustPosted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    float height = DeviceInfoUtils.getScreenWidth(BeautyMakeupActivity.this) * 4.0f / 3.0f + 0.5f;
                    displayView.adjustDisplayHeight(height, true);
                }
            });
        }
    }

    private String getPicSavePath() {
        return makeupExtra != null ? makeupExtra.mPicSavePath : null;
    }

    /**
     * Publishes the original, mask and result bitmaps through PreviewBitmapHolder, then either
     * saves to disk and returns to the caller (finishOnExit) or opens the share screen.
     */
    private void saveAndShare(Bitmap bitmap) {
        PreviewBitmapHolder.getInstance().setOriginal(originalBitmap);
        PreviewBitmapHolder.getInstance().setMask(mainBitmap);
        PreviewBitmapHolder.getInstance().setResult(bitmap);
        if (finishOnExit) {
            new SaveImageTask(this, bitmap).executeOnExecutor(ThreadUtils.getExecutor());
        } else {
            MaterialCourseAd materialCourse = null;
            boolean hasMaterialCourse = false;
            ThemeMakeupConcrete themeMakeupConcrete = MakeupDataManager.getInstance().getCurrentConcrete();
            if (themeMakeupConcrete != null) {
                materialCourse = MaterialCourseAdManager.getInstance()
                        .getById(themeMakeupConcrete.getMakeupId());
                if (materialCourse != null) {
                    hasMaterialCourse = true;
                }
            }
            Intent intent = new Intent(BeautyMakeupActivity.this, SaveAndShareActivity.class);
            SaveAndShareExtra extra = new SaveAndShareExtra();
            extra.mEntrance = makeupExtra.mEntrance;
            // Save analytics and the saveImage flag are sent only when there are unsaved changes;
            // confirmUnsave is cleared afterwards, so a second share without a new render does not
            // save again.
            if (confirmUnsave) {
                extra.saveImage = true;
                MakeupAnalytics.reportPhotoSave(changeCount,
                        makeupExtra.mFromAlbum, faceManuallyAdjusted, makeupExtra);
                MakeupAnalytics.reportBeautySlideBars(BeautyFaceLiftManager.getInstance().getStatisticsData());
                MakeupAnalytics.reportAdjustNum();
                MakeupAnalytics.reportThemeMakeupAdjust();
            }
            // Guide fields are filled only when a course exists for the current theme and has both
            // a picture and a makeup id.
            if (hasMaterialCourse && !TextUtils.isEmpty(materialCourse.getPic())
                    && !TextUtils.isEmpty(materialCourse.getMakeupId())) {
                extra.guideId = String.valueOf(BooleanUtils.toLong(materialCourse.getId()));
                extra.guideUrl = materialCourse.getUrl();
                extra.guideImageUrl = materialCourse.getPic();
            }
            confirmUnsave = false;
            if (themeMakeupConcrete != null) {
                extra.makeupId = themeMakeupConcrete.getMakeupId();
            }
            MakeupAnalytics.reportShareShow();
            intent.putExtra(SaveAndShareExtra.class.getSimpleName(), extra);
            startActivity(intent);
        }
    }

    /**
     * Opens the panel named by the resolved part id: -1 opens the theme tab, optionally expanding
     * it, and any other id is mapped to its native part and shown in the part tab if the strip
     * contains it. The body is skipped until all three views exist.
     */
    private void selectPart(boolean expandTheme) {
        if (seniorFragment != null && partSwitchView != null && themeFragment != null) {
            int mPartId = makeupExtra.mPartMakeupExtra.mPartId;
            if (mPartId == -1) {
                showThemeFragment();
                if (expandTheme) {
                    expandThemePanelDelayed();
                }
            } else {
                MakeupLog.d("\u7ebf\u4e0a\u914d\u7f6ePartId:" + mPartId);
                // Native value 601 is replaced by 3 before lookup, the same mapping the
                // OperationPartEvent handler uses; a part missing from the strip leaves the panels
                // unchanged.
                int nativeValue = PartPosition.get(mPartId).getNativeValue();
                if (nativeValue == 601) {
                    nativeValue = 3;
                }
                if (partSwitchView.indexOfPart(nativeValue) != -1) {
                    showSeniorFragment();
                    PartDataManager.getInstance().refreshPart(nativeValue);
                    partSwitchView.setPartId(nativeValue);
                    selectedPart = PartEntity.getPartEntity(nativeValue);
                    seniorFragment.applyPartMakeup(nativeValue, makeupExtra.mPartMakeupExtra.mMakeupId);
                }
            }
            adjustDisplayOnce();
            showOperation();
        }
    }

    /**
     * Sets the display container's layout height directly; the display view itself is adjusted
     * separately in adjustDisplayOnce.
     */
    private void setDisplayHeight(int height) {
        RelativeLayout displayLayout = (RelativeLayout) findViewById(R.id.v3_beauty_display_rl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) displayLayout.getLayoutParams();
        layoutParams.height = height;
        displayLayout.setLayoutParams(layoutParams);
    }

    /**
     * Reapplies skin smoothing and whitening from the stored values, then queues a full face-lift
     * makeup and renders it after 300 ms.
     */
    @Override
    public void applyFaceLift() {
        int smooth = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH);
        int whiten = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN);
        faceProcessor.applyBeauty(smooth, whiten);
        addMakeup(new FaceLiftMakeup(true));
        applyMakeup(300L);
    }

    @Override
    public void onAlphaChanged(int progress) {
        if (faceProcessor != null) {
            // The adjust screen's slider sets the eye pupil strength.
            HashMap<PartPosition, Integer> change = new HashMap<>(1);
            change.put(PartPosition.EYE_PUPIL, progress);
            faceProcessor.setPartAlphas(change);
        } else {
            // Without a presenter there is nothing to render, so the loading view is hidden rather
            // than left waiting.
            showLoading(false, 0L);
        }
    }

    /**
     * Handles a tap on a face in the mask; taps within 250 ms of the last are dropped. IDENTIFY
     * marks the face and renders its default face lift, SELECT switches editing to that face and
     * zooms to it, ADJUST opens the adjust fragment for it, and any other type only closes the
     * mask.
     */
    @Override
    public void onFaceSelected(int faceIndex, MaskFaceView.FaceType type) {
        if (isFastClick(250L)) {
            return;
        }
        if (type == MaskFaceView.FaceType.IDENTIFY) {
            seniorMaskLayout.setVisibility(View.GONE);
            selectedIndex = faceIndex;
            showLoading(true, 0L);
            FaceDataManager.getInstance().setSelectedFace(faceIndex);
            faceProcessor.renderDefaultFaceLift(faceIndex);
            return;
        } else if (type == MaskFaceView.FaceType.SELECT) {
            selectedIndex = faceIndex;
            seniorMaskLayout.setVisibility(View.GONE);
            faceProcessor.updateFaceData(selectedIndex);
            displayView.focusFace(FaceDataManager.getInstance().getFaceRect(selectedIndex));
            displayView.invalidate();
            refreshFragments();
        } else if (type == MaskFaceView.FaceType.ADJUST) {
            selectedIndex = faceIndex;
            seniorMaskLayout.setVisibility(View.GONE);
            faceProcessor.updateFaceData(selectedIndex);
            // An existing adjust fragment is reused, so its face index stays the one it was
            // created with; a new one is told whether material slot 7 holds a positive id.
            if (adjustFragment == null) {
                long adjustId = MakeupDataManager.getInstance().getMaterialId(7);
                adjustFragment = BeautyAdjustFragment.newInstance(selectedIndex, adjustId > 0);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.v3_beauty_fragment_adjust, adjustFragment,
                    "BeautyAdjustFragment").commitAllowingStateLoss();
        } else {
            seniorMaskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThemeMaterialsLoaded(int action, List<ThemeMakeupMaterial> data) {

    }

    /**
     * Unusable bitmaps are ignored, so lastBitmap keeps the last good result.
     */
    @Override
    public void onMakeupBitmapReady(final Bitmap makeupBitmap) {
        if (faceProcessor != null && AssetImageLoader.isAvailable(makeupBitmap)) {
            faceProcessor.setImage(makeupBitmap);
            lastBitmap = makeupBitmap;
        }
    }

    @Override
    public void onAdjustMaskReady(Bitmap maskBitmap, Bitmap photoBitmap) {
        if (adjustFragment != null) {
            adjustFragment.setMaskData(maskBeans, maskBitmap, photoBitmap);
        }
    }

    /**
     * Hides loading from the calling thread, then on the UI thread packs the hair material from
     * slot 12 (its effect plist and alpha) with the point mask, frees memory, and hands the
     * bitmaps to the hair color screen through shared holders instead of the intent.
     */
    @Override
    public void onHairMaskReady(final Bitmap hairBitmap, final float[] hairMask) {
        showLoading(false, 0L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HairColorExtra extra = new HairColorExtra();
                long hairId = MakeupDataManager.getInstance().getMaterialId(12);
                extra.mEffectPlist = MaterialPathUtil.getEffectPlist(PartPosition.HAIR, hairId);
                extra.mAlpha = MakeupDataManager.getInstance().getAlpha(hairId);
                extra.mPointMask = hairMask;
                MemoryCleaner.clean();
                PreviewBitmapHolder.getInstance().setMask(mainBitmap);
                HairBitmapHolder.getInstance().setHairBitmap(hairBitmap);
                HairBitmapHolder.getInstance().setMakeupBitmap(lastBitmap);
                MakeupHairColorActivity.start(BeautyMakeupActivity.this, extra);
            }
        });
    }

    /**
     * Loads the ad picture with the circle-crop options from onCreate; on success the ad becomes
     * clickable, slides in if its animator exists and reports an impression, and on failure it is
     * hidden.
     */
    @Override
    public void showThemeAd(@NonNull ThemeMakeupConcrete tmc) {
        adThemeMakeup = tmc;
        Glide.with(this).load(adThemeMakeup.getAdPic()).apply(glideOptions).into(new DrawableImageViewTarget(adImageView) {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                adImageView.setClickable(true);
                if (adShowAnimator != null) {
                    adShowAnimator.start();
                }
                MakeupAnalytics.reportAdImpression(adThemeMakeup.getAdPic(), adThemeMakeup.getMakeupId(),
                        adThemeMakeup.getAdType());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                hideThemeAd();
            }
        });
    }

    @Override
    public void addMakeup(MakeupResolver makeupResolver) {
        if (faceProcessor != null) {
            faceProcessor.addMakeup(makeupResolver);
        }
    }

    /**
     * Smoothing and whitening are handled by the presenter's beauty pass using both current values
     * after the skin percent is applied; any other part is queued as a FaceLiftMakeup and rendered
     * after 300 ms. The part fragment is told of the change in both cases.
     */
    @Override
    public void onFaceLiftChanged(BeautyFaceLiftManager.FaceLiftPart part, int delta) {
        if (part == BeautyFaceLiftManager.FaceLiftPart.SMOOTH || part == BeautyFaceLiftManager.FaceLiftPart.WHITEN) {
            BeautyFaceLiftManager liftManager = BeautyFaceLiftManager.getInstance();
            int percent = liftManager.getPercent(part);
            liftManager.applySkinPercent(percent);
            // Loading appears only after 300 ms; a hide request that arrives first removes the
            // pending show message, so quick renders never show it.
            showLoading(true, 300L);
            int smooth = liftManager.getValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH);
            int whiten = liftManager.getValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN);
            faceProcessor.applyBeauty(smooth, whiten);
        } else {
            addMakeup(new FaceLiftMakeup(part));
            applyMakeup(300L);
        }
        if (seniorFragment != null) {
            seniorFragment.applyFaceLiftPart(part);
        }
    }

    /**
     * Called with detection results: changeCount becomes the face count, which later drives panel
     * buttons, save dialogs and the no-face flow.
     */
    @Override
    public void onFaceDetected(final MTFaceData mtFaceData) {
        changeCount = mtFaceData.getFaceCounts();
        MakeupAnalytics.reportPhotoEnter(makeupExtra.mFromAlbum, makeupExtra.mIsModel, changeCount);
        if (makeupExtra.mFromAlbum) {
            MakeupAnalytics.reportImportEntrance(makeupExtra.mEntrance);
        }
        BeautyFaceLiftManager.getInstance().setSingleFace(changeCount <= 1);
        boolean hasFace = changeCount >= 1;
        if (hasFace) {
            // With at least one face, the rendered bitmap is required for face processing; if it
            // is unusable the whole process is reported failed and no beauty pass runs.
            Bitmap oriBitmap = faceProcessor.getRenderedBitmap();
            if (!AssetImageLoader.isAvailable(oriBitmap)) {
                onProcessFailed();
                return;
            }
            faceProcessor.processFaceData(oriBitmap, mtFaceData);
            if (CameraDataUtil.isHighQualityEnabled()) {
                faceProcessor.removeSkinSpots();
            }
        }
        // The beauty pass resets when the editor returns to the caller or no face was found, e.g.
        // zero faces gives reset = true with the current smooth and whiten values.
        boolean reset = finishOnExit || !hasFace;
        int smooth = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH);
        int whiten = BeautyFaceLiftManager.getInstance().getValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN);
        faceProcessor.applyBeautyWithCallback(reset, smooth, whiten);
    }

    @Override
    public void onPartAlphaChanged(HashMap<PartPosition, Integer> change) {
        if (faceProcessor != null && change != null) {
            showLoading(true, 0L);
            faceProcessor.setPartAlphas(change);
        }
    }

    @Override
    public void onMaskDataReady(List<MaskBean> maskData) {
        if (maskData != null && maskData.size() > 0) {
            maskBeans.clear();
            maskBeans.addAll(maskData);
        }
    }

    /**
     * Last state applied by onShowOriginal; repeated touch events with the same state are ignored.
     */
    private boolean lastMaskState = false;

    /**
     * Swaps between the original photo and the edited result while the compare touch is held;
     * ignored during autoSave, and a swap is skipped when the target bitmap is unusable.
     */
    @Override
    public void onShowOriginal(boolean show) {
        if (autoSave) {
            return;
        }
        if (lastMaskState == show) {
            return;
        } else {
            lastMaskState = show;
        }
        if (show) {
            if (!AssetImageLoader.isAvailable(originalBitmap)) {
                return;
            }
            displayView.setBitmap(originalBitmap, false);
        } else {
            if (!AssetImageLoader.isAvailable(mainBitmap)) {
                return;
            }
            displayView.setBitmap(mainBitmap, false);
        }
    }

    /**
     * Same timing pattern as showLoading, using messages 5 and 8: showing after a delay posts 5
     * late, and hiding removes any pending 5 and sends 8, so showProcessing(true, 300) followed by
     * a hide within 300 ms never shows it.
     */
    @Override
    public void showProcessing(boolean display, long delay) {
        Message msg;
        if (display) {
            if (delay > 0) {
                handler.sendEmptyMessageDelayed(5, delay);
                return;
            } else {
                msg = handler.obtainMessage(5);
            }
        } else {
            handler.removeMessages(5);
            msg = handler.obtainMessage(8);
        }
        msg.sendToTarget();
    }

    /**
     * Without animation a shown title is made fully opaque at once; with animation the alpha is
     * left for titleAnimator. Hiding only zeroes alpha and keeps the view VISIBLE.
     */
    @Override
    public void showTitle(boolean titleAnim, String title, boolean show) {
        titleView.setText(title);
        if (show) {
            if (!titleAnim) {
                titleView.setAlpha(1.0f);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setAlpha(0.0f);
        }
        if (titleAnim) {
            titleAnimator.start();
        }
    }

    /**
     * With at least one face the presenter re-renders after the given delay; with none, the manual
     * face placement screen opens once, and isLocked blocks further launches until the
     * FaceAdjustEvent handler clears it.
     */
    @Override
    public void applyMakeup(long time) {
        if (changeCount > 0) {
            if (faceProcessor != null) {
                faceProcessor.refreshMakeup(time);
            }
        } else {
            if (!isLocked) {
                isLocked = true;
                MakeupAdjustActivity.launch(this, -1);
            }
        }
    }

    /**
     * With exactly one face the adjust fragment opens for face 0; with several, the view is reset
     * and the mask asks which face to fine-tune; with none nothing happens.
     */
    @Override
    public void showFaceAdjust() {
        if (changeCount == 1) {
            if (adjustFragment == null) {
                long adjustId = MakeupDataManager.getInstance().getMaterialId(7);
                adjustFragment = BeautyAdjustFragment.newInstance(0, adjustId > 0);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.replace(R.id.v3_beauty_fragment_adjust, adjustFragment,
                    "BeautyAdjustFragment").commitAllowingStateLoss();
        } else if (changeCount > 1) {
            displayView.resetTransform(false, true, 0.0f);
            displayView.invalidate();
            MakeupDataManager.getInstance().saveFace(selectedIndex);
            SparseArray<RectF> faceMap = new SparseArray<>();
            RectF rectF;
            // Face rectangles are mapped into display coordinates after the reset transform; faces
            // without a rectangle are left out, so the map can have gaps in its keys.
            for (int i = 0; i < changeCount; i++) {
                rectF = faceProcessor.getFaceRect(i);
                if (rectF != null) {
                    faceMap.put(i, displayView.mapRect(rectF));
                }
            }
            faceMaskView.setFaceType(MaskFaceView.FaceType.ADJUST);
            faceMaskView.setFaceMap(faceMap);
            seniorMaskTextView.setText(multiFaceTips);
            seniorMaskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the UI thread; the alpha bar updates only when the part tab is visible and the
     * current part id is not -2.
     */
    @Override
    public void updatePartAlpha(final int lipstickAlpha) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (seniorFragment != null && seniorFragment.isVisible()
                        && partSwitchView.getCurrentPartId() != -2) {
                    seniorFragment.updateAlphaBar(partSwitchView.getCurrentPartId());
                }
            }
        });
    }

    /**
     * Hides loading, then passes the bitmap to saveAndShare on the UI thread.
     */
    @Override
    public void onSaveBitmapReady(final Bitmap makeupBitmap) {
        showLoading(false, 0L);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                saveAndShare(makeupBitmap);
            }
        });
    }

    /**
     * Removes whatever fragment sits in the adjust container and drops the cached instance, so the
     * next adjust creates a new fragment for the then-current face.
     */
    @Override
    public void closeFaceAdjust(boolean fromAlbum) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.v3_beauty_fragment_adjust);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_in_400, R.anim.slide_bottom_out);
            transaction.remove(fragment).commitAllowingStateLoss();
            adjustFragment = null;
        }
        if (fromAlbum) {
            fromAlbumPending = true;
        }
        if (changeCount > 1) {
            refreshFragments();
        }
    }

    /**
     * Loading uses messages 17 and 18: showing with a delay posts 17 late, showing without delay
     * sends it at once, and hiding removes any pending 17 before sending 18.
     */
    @Override
    public void showLoading(boolean canPress, long delay) {
        Message msg;
        if (canPress) {
            if (delay > 0) {
                handler.sendEmptyMessageDelayed(17, delay);
                return;
            } else {
                msg = handler.obtainMessage(17);
            }
        } else {
            handler.removeMessages(17);
            msg = handler.obtainMessage(18);
        }
        msg.sendToTarget();
    }

    @Override
    public void onRestoreMakeup() {
        if (faceProcessor != null) {
            showLoading(true, 0L);
            faceProcessor.applyHairRestore();
        }
    }

    public void removeMakeup(int makeupType) {
        if (faceProcessor != null) {
            faceProcessor.removeMakeup(makeupType);
        }
    }

    /**
     * Only acts with more than one face: it saves the current face's makeup, resets the view and
     * shows the mask in SELECT mode with each face's mapped rectangle.
     */
    @Override
    public void showFaceSelect() {
        if (changeCount > 1) {
            MakeupAnalytics.reportChoosePeople();
            displayView.resetTransform(false, true, 0.0f);
            displayView.invalidate();
            MakeupDataManager.getInstance().saveFace(selectedIndex);
            SparseArray<RectF> faceMap = new SparseArray<>();
            RectF rectF;
            for (int i = 0; i < changeCount; i++) {
                rectF = faceProcessor.getFaceRect(i);
                if (rectF != null) {
                    faceMap.put(i, displayView.mapRect(rectF));
                }
            }
            faceMaskView.setFaceType(MaskFaceView.FaceType.SELECT);
            faceMaskView.setFaceMap(faceMap);
            seniorMaskTextView.setText(selectFaceTips);
            seniorMaskLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Effects that start before initialization do not show loading, so startup keeps its own
     * loading sequence.
     */
    @Override
    public void onEffectStart() {
        if (!initialized) {
            return;
        }
        showLoading(true, 0L);
    }

    @Override
    public void onEffectFinish() {
        showLoading(false, 0L);
    }

    @Override
    public void refreshAdjustBitmap() {
        if (adjustFragment != null) {
            adjustFragment.setBitmap(mainBitmap, true);
        }
    }

    @Override
    public void onClearMakeup() {
        if (faceProcessor != null) {
            showLoading(true, 0L);
            faceProcessor.applyEraser();
        }
    }

    /**
     * Hair mask loading needs the original photo; without a usable one the user gets a
     * read-failure toast and no loading is shown.
     */
    @Override
    public void loadHairMask() {
        if (AssetImageLoader.isAvailable(originalBitmap)) {
            showLoading(true, 0L);
            HairMaskLoader.load(originalBitmap);
        } else {
            ToastUtils.show(R.string.picture_read_fail);
        }
    }

    /**
     * The ad is made unclickable at once, but the hide animation runs only if the ad is currently
     * visible (non-zero alpha).
     */
    @Override
    public void hideThemeAd() {
        adImageView.setClickable(false);
        if (adImageView.getAlpha() != 0.0f && adHideAnimator != null) {
            adHideAnimator.start();
        }
    }

    /**
     * Asks before discarding only when there are unsaved changes and at least one face; the dialog
     * is built once, reused, and reports which button ended it.
     */
    @Override
    protected void confirmExit() {
        if (confirmUnsave && changeCount > 0) {
            if (unsaveAlertDialog == null) {
                unsaveAlertDialog = new CommonAlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(R.string.makeup_unsave_tip)
                        .setMessageSize(17.0f)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BeautyMakeupActivity.this.exitEditor();
                                MakeupAnalytics.reportWindowClick(true);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                unsaveAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        MakeupAnalytics.reportWindowClick(false);
                    }
                });
            }
            unsaveAlertDialog.show();
        } else {
            exitEditor();
        }
    }

    /**
     * Clicks are ignored while autoSave is set and within 500 ms of the previous click; the theme
     * tab reacts only when it is not already checked.
     */
    @Override
    public void onClick(View view) {
        if (autoSave) {
            return;
        }
        if (isFastClick(500L)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.v3_beauty_theme_tv) {
            if (!themeCheckView.isChecked()) {
                showThemeFragment();
                expandThemePanelDelayed();
                MakeupAnalytics.reportFunctionClick("\u4e3b\u9898\u5986\u5bb9");
                adjustDisplayOnce();
            }
        } else if (id == R.id.v3_beauty_sure_iv) {
            onSureClicked();
        } else if (id == R.id.v3_beauty_back_iv) {
            confirmExit();
        }
    }

    /**
     * HomeAds starts first and loadExtras runs before super.onCreate; the flags below are read
     * from the resolved extra, and the presenter is created after views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HomeAds.loadAndShowLoading("BeautyMakeupActivity", this, "");
        loadExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_beauty_makeup_activity);
        initViews();
        hasSaved = makeupExtra.mFromOtherAppExtra.mFromOtherApp;
        finishOnExit = makeupExtra.mFromOtherAppExtra.mFromMeiOS;
        // Bitmaps are marked for recycling for every entrance except 2.
        recycleBitmap = makeupExtra.mEntrance != 2;
        // When returning to the caller, smoothing and whitening start at zero.
        if (finishOnExit) {
            BeautyFaceLiftManager.getInstance().setValue(BeautyFaceLiftManager.FaceLiftPart.SMOOTH, 0);
            BeautyFaceLiftManager.getInstance().setPercent(BeautyFaceLiftManager.FaceLiftPart.SMOOTH, 0);
            BeautyFaceLiftManager.getInstance().setValue(BeautyFaceLiftManager.FaceLiftPart.WHITEN, 0);
            BeautyFaceLiftManager.getInstance().setPercent(BeautyFaceLiftManager.FaceLiftPart.WHITEN, 0);
        }
        faceProcessor = new MakeupSeniorPresenter(this, commonExtra);
        // Detection waits for the first window focus, handled in onWindowFocusChanged.
        pendingFocusInit = true;
        reportSaveShare();
        operationHelper = new ActivityOperationTracker(this, "MakeupBeautySeniorActivity");
        // Placeholder and circle crop used for the theme ad image.
        glideOptions = GlideOptions.withPlaceholder(R.color.transet)
                .transform(new CircleCrop());
    }

    /**
     * Tears down after the superclass: the tip animation stops only if it is showing, the
     * presenter, dialog and display view are released, and the last makeup bitmap is freed before
     * the bus handler is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (helpTipView != null && helpTipView.getVisibility() == View.VISIBLE) {
            helpTipView.stop();
            helpTipView = null;
        }
        if (faceProcessor != null) {
            faceProcessor.release();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        if (displayView != null) {
            displayView.release();
        }
        ActivityHelper.release(this);
        AssetImageLoader.release(lastBitmap);
        lastBitmap = null;
        EventBus.getDefault().unregister(busHandler);
        if (operationHelper != null) {
            operationHelper.onDestroy();
        }
    }

    /**
     * Back closes the topmost layer first: the adjust fragment, then a visible face mask (unless
     * autoSave is set), and otherwise runs confirmExit. The back key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adjustFragment != null) {
                adjustFragment.close(true);
                return true;
            } else if (seniorMaskLayout.getVisibility() == View.VISIBLE && !autoSave) {
                seniorMaskLayout.setVisibility(View.GONE);
                return true;
            }
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.onPause();
        if (operationHelper != null) {
            operationHelper.onPause();
        }
        MakeupAnalytics.reportMaterialUseNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.onResume();
        if (operationHelper != null) {
            operationHelper.onResume();
        }
        // Restores makeup state each time the screen returns, for example after the hair color or
        // adjust screens.
        MakeupDataManager.getInstance().restoreState();
    }

    /**
     * On the first focus gain the bus handler is registered and initialization starts. If
     * prepareMaterials returns false, detection starts at once with autoSave set; otherwise
     * detection waits for onMaterialsReady, called from a successful MaterialCopyEvent.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pendingFocusInit) {
            pendingFocusInit = false;
            EventBus.getDefault().register(busHandler);
            if (!initialized) {
                if (!prepareMaterials()) {
                    initialized = true;
                    autoSave = true;
                    faceProcessor.detectFace();
                }
            }
        }
    }

    /**
     * Ends the material copy wait; detection starts here only if onWindowFocusChanged did not
     * already start it.
     */
    public void onMaterialsReady() {
        showLoading(false, 0L);
        if (!initialized) {
            initialized = true;
            faceProcessor.detectFace();
        }
    }

    /**
     * Shows the current result, passing true to setBitmap only for the first display, warns that
     * materials were lost, and refreshes the visible panel.
     */
    @Override
    protected void onMakeupSaved() {
        showLoading(false, 0L);
        if (displayView != null) {
            if (firstShow) {
                displayView.setBitmap(mainBitmap, true);
            } else {
                displayView.setBitmap(mainBitmap, false);
            }
        }
        ToastUtils.show(R.string.v3_beauty_material_lost);
        if (themeFragment != null && themeFragment.isVisible()) {
            themeFragment.refreshState(false);
        }
        if (seniorFragment != null && seniorFragment.isVisible()) {
            seniorFragment.selectPart(partSwitchView.getCurrentPartId());
        }
    }

    /**
     * Posted to the handler; branches on the face count. Zero faces clears autoSave, shows the
     * no-face tip and help tip and opens the starting panel without expanding it. One face selects
     * face 0 and renders its default face lift. Several faces show the mask so the user picks one,
     * which continues in onFaceSelected.
     */
    @Override
    public void onFaceCountReady() {
        Runnable showSelectFace = new Runnable() {
            @Override
            public void run() {
                mainBitmap = faceProcessor.getSnapshot();
                if (changeCount == 0) {
                    displayView.setBitmap(mainBitmap, true);
                    resumeFromSave = true;
                    autoSave = false;
                    handler.removeMessages(5);
                    // Cancels any pending 5, sends 7, then sends 8 after 600 ms.
                    handler.obtainMessage(7).sendToTarget();
                    handler.sendEmptyMessageDelayed(8, 600L);
                    ActivityHelper.showTip(BeautyMakeupActivity.this, BeautyMakeupActivity.this.getResources()
                            .getText(R.string.no_face_tip_to_adjust));
                    showHelpTip();
                    selectPart(false);
                    PicUploader.uploadNoFacePicIfAllowed(commonExtra.mFromAlbum);
                } else if (changeCount == 1) {
                    selectedIndex = 0;
                    faceProcessor.renderDefaultFaceLift(selectedIndex);
                } else if (changeCount > 1) {
                    handler.obtainMessage(6).sendToTarget();
                    handler.sendEmptyMessageDelayed(8, 550L);
                    SparseArray<RectF> faceMap = new SparseArray<>();
                    RectF rectF;
                    for (int i = 0; i < changeCount; i++) {
                        rectF = faceProcessor.getFaceRect(i);
                        if (rectF != null) {
                            faceMap.put(i, displayView.mapRect(rectF));
                        }
                    }
                    faceMaskView.setFaceMap(faceMap);
                    seniorMaskLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        handler.post(showSelectFace);
    }

    /**
     * Takes a snapshot as mainBitmap and runs loading messages 6 and 8 (8 after 550 ms), plus 9
     * with a loading animation on devices that are not low-end. After a no-face resume it applies
     * the pending face photo or re-renders; otherwise it shows the help tip and, 800 ms later, the
     * first display and the starting panel.
     */
    @Override
    public void onInitFinished() {
        showLoading(false, 0L);
        mainBitmap = faceProcessor.getSnapshot();
        handler.obtainMessage(6).sendToTarget();
        handler.sendEmptyMessageDelayed(8, 550L);
        if (!DeviceUtil.isLowEndDevice()) {
            loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.beauty_progress);
            handler.obtainMessage(9).sendToTarget();
        }
        if (resumeFromSave) {
            if (fromOtherAppPending) {
                String path = MakeupPaths.getFacePhotoPath();
                if (FileUtils.exists(path)) {
                    // The face photo file is rotated in place by the adjustment angle before
                    // filtering; if the rotated bitmap is unusable the file is left as it was but
                    // still applied.
                    if (facePhotoRotation != 0) {
                        Bitmap bm = AssetImageLoader.rotate(AssetImageLoader.loadFromFile(path),
                                (float) facePhotoRotation, true);
                        if (AssetImageLoader.isAvailable(bm)) {
                            AssetImageLoader.saveToFile(bm, path, Bitmap.CompressFormat.JPEG);
                        }
                    }
                    faceProcessor.setFilter(path);
                } else {
                    // A missing face photo hides loading and, on the next handler turn, reports a
                    // download failure and clears the part selection.
                    showLoading(false, 0L);
                    Runnable showFailed = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getResources().getString(R.string.material_download_failed));
                            if (seniorFragment != null) {
                                seniorFragment.clearPartSelection(false);
                            }
                        }
                    };
                    handler.post(showFailed);
                }
            } else {
                faceProcessor.refreshMakeup(0L);
                resumeFromSave = false;
            }
        } else {
            showHelpTip();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstShow = false;
                    if (displayView != null) {
                        displayView.setBitmap(mainBitmap, true);
                    }
                    showOperation();
                    selectPartAndExpand();
                    autoSave = false;
                }
            }, 800L);
        }
    }

    /**
     * Reading the picture failed: processing stops and a non-cancelable dialog is shown whose
     * dismissal finishes the activity. It is built once and reused.
     */
    @Override
    public void onPictureReadFailed() {
        showProcessing(false, 0L);
        if (exitDialog == null) {
            exitDialog = new CommonAlertDialog.Builder(BeautyMakeupActivity.this)
                    .setTitle(R.string.picture_read_fail)
                    .setPositiveButton(R.string.alert_know, null)
                    .setCancelable(false).create();
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
        exitDialog.show();
    }

    /**
     * Runs on a worker thread after a render: it stores the snapshot, cancels pending refreshes
     * and, if makeups were deferred, posts a flush and immediate refresh with loading left up;
     * otherwise loading is hidden. Display updates are posted to the handler.
     */
    @Override
    @WorkerThread
    public void onRenderFinished() {
        mainBitmap = faceProcessor.getSnapshot();
        if (faceProcessor != null) {
            faceProcessor.cancelRefresh();
            if (faceProcessor.hasDeferredMakeups()) {
                Runnable cacheMaterials = new Runnable() {
                    @Override
                    public void run() {
                        faceProcessor.flushDeferred();
                        faceProcessor.refreshMakeup(-1L);
                    }
                };
                handler.post(cacheMaterials);
            } else {
                showLoading(false, 0L);
            }
        } else {
            showLoading(false, 0L);
        }
        Runnable setBitmap = new Runnable() {
            @Override
            public void run() {
                MakeupLog.d("set Bitmap");
                displayView.setLock(false);
                if (firstShow) {
                    displayView.setBitmap(mainBitmap, true);
                    showOperation();
                } else {
                    displayView.setBitmap(mainBitmap, false);
                }
                if (adjustFragment != null) {
                    adjustFragment.setBitmap(mainBitmap, false);
                }
                // Each finished render counts as an unsaved change, which turns on the exit dialog
                // and the watermark path in onSureClicked.
                confirmUnsave = true;
                firstShow = false;
            }
        };
        handler.post(setBitmap);
    }

    /**
     * Clears both loading indicators and autoSave so input works again after a failure.
     */
    @Override
    public void onProcessFailed() {
        showProcessing(false, 0L);
        showLoading(false, 0L);
        autoSave = false;
    }

    /**
     * On the UI thread, lets the visible panel show its mask-dependent controls and sets
     * windowReady for onSureClicked.
     */
    @Override
    public void onMaskReady() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (seniorFragment != null && seniorFragment.isVisible()) {
                    seniorFragment.showAdjustUi(true);
                }
                if (themeFragment != null && themeFragment.isVisible()) {
                    themeFragment.setWifiOnly(true);
                }
                windowReady = true;
            }
        });
    }

    @Override
    public void onSaveRequested() {
        saveMakeup();
    }

    /**
     * Part strip taps always switch to the part tab and select the part. With no face, the beauty
     * part opens the face placement screen instead of becoming selectedPart.
     */
    private PartSwitchRecyclerView.OnPartItemClickListener partItemClickListener =
            new PartSwitchRecyclerView.OnPartItemClickListener() {
        @Override
        public void onPartItemClick(PartEntity entity, int pos) {
            MakeupAnalytics.reportFunctionClick(entity.getStatisticName());
            showSeniorFragment();
            seniorFragment.selectPartById(entity.getId());
            adjustDisplayOnce();
            if (changeCount < 1 && entity == PartEntity.BEAUTY) {
                MakeupAdjustActivity.launch(BeautyMakeupActivity.this, -1);
            } else {
                selectedPart = entity;
            }
        }
    };

    /**
     * EventBus subscriber kept separate from the activity; its handlers reach the activity's
     * fields directly and, apart from the background download handler, run on the main thread.
     */
    public class BusEventHandler {

        public BusEventHandler() {
        }

        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ExitEditEvent event) {
            if (event == null) {
                return;
            }
            BeautyMakeupActivity.this.finish();
        }

        /**
         * For a finished download that is meant to be shown, the part strip either jumps to the
         * material's part or refreshes it if already there, posted to the UI thread. Every
         * finished, shown material is cached, including ones that are not displayable.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        @WorkerThread
        public void onEventBackgroundThread(MaterialDownloadEvent event) {
            if (event == null) {
                return;
            }
            ThemeMakeupMaterial tmm = event.getMaterial();
            if (tmm != null && tmm.getNeedShow() &&
                    DownloadStateHelper.getState(tmm) == DownloadState.FINISH) {
                if (MaterialVisibility.isDisplayable(tmm)) {
                    final int nativePosition = tmm.getNativePosition();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (partSwitchView != null) {
                                if (partSwitchView.getCurrentPartId() != nativePosition) {
                                    partSwitchView.showPart(nativePosition);
                                } else {
                                    PartDataManager.getInstance().refreshPart(nativePosition);
                                }
                            }
                        }
                    });
                }
                MakeupMaterialCache.getInstance().addMaterial(tmm);
            }
        }

        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FinishPageEvent event) {
            if (event == null) {
                return;
            }
            BeautyMakeupActivity.this.finish();
        }

        /**
         * Drops saved makeup for every face the event marks as deleted; other entries are ignored.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FaceMakeupList event) {
            if (event == null) {
                return;
            }
            List<MaterialManageExtra.FaceMakeup> faceMakeups = event.getFaceMakeups();
            if (faceMakeups == null) {
                return;
            }
            for (MaterialManageExtra.FaceMakeup faceMakeup : faceMakeups) {
                if (faceMakeup.mDelete) {
                    MakeupDataManager.getInstance().removeFace(faceMakeup.mFace);
                }
            }
        }

        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialDownloadEvent event) {
            if (event == null) {
                return;
            }
            if (event.getMaterial() == null) {
                return;
            }
            if (seniorFragment != null) {
                seniorFragment.setCurrentMaterial(event.getMaterial());
            }
        }

        /**
         * Ends the material copy wait: failure resets the copy state to 0 and returns to the main
         * screen, and success starts detection through onMaterialsReady.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialCopyEvent event) {
            busy = false;
            showLoading(false, 0L);
            if (event == null || !event.isSuccess()) {
                ToastUtils.showLong(R.string.material_fail_tip);
                MaterialCopier.setCopyState(0);
                AppModuleBridge.startMainActivity(BeautyMakeupActivity.this);
            } else {
                onMaterialsReady();
            }
        }

        /**
         * Applies a part makeup from operation content with the same 601-to-3 mapping as
         * selectPart; ids that do not parse as numbers are caught and ignored.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OperationPartEvent event) {
            if (event == null) {
                return;
            }
            try {
                int type = Integer.parseInt(event.getPartId());
                long makeupId = Long.parseLong(event.getMakeupId());
                if (seniorFragment != null && partSwitchView != null) {
                    int partId = PartPosition.get(type).getNativeValue();
                    if (partId == 601) {
                        partId = 3;
                    }
                    if (partSwitchView.indexOfPart(partId) != -1) {
                        showSeniorFragment();
                        PartDataManager.getInstance().refreshPart(partId);
                        partSwitchView.setPartId(partId);
                        seniorFragment.applyPartMakeup(partId, makeupId);
                        adjustDisplayOnce();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies a theme from operation content only when the network is available; an id that
         * does not parse is caught and nothing is applied.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OperationThemeEvent event) {
            if (event == null) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
                showNetworkError();
                return;
            }
            try {
                long makeupId = Integer.parseInt(event.getMakeupId());
                String url = event.getUrl();
                showThemeFragment();
                themeFragment.applyMaterial(makeupId, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handles the face photo result. A null event or failure clears the part selection and
         * reports a download failure, and failure also drops makeup 12 and re-renders. On success
         * with no face known it opens face placement and sets fromOtherAppPending; otherwise it
         * filters with the saved photo, or reports failure if the file is missing.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FacePhotoEvent event) {
            if (event == null) {
                showLoading(false, 0L);
                ToastUtils.show(getResources().getString(R.string.material_download_failed));
                if (seniorFragment != null) {
                    seniorFragment.clearPartSelection(false);
                }
                return;
            }
            if (event.isSuccess()) {
                if (changeCount <= 0) {
                    handler.obtainMessage(18).sendToTarget();
                    fromOtherAppPending = true;
                    MakeupAdjustActivity.launch(BeautyMakeupActivity.this, -1);
                    return;
                }
                String path = MakeupPaths.getFacePhotoPath();
                if (!FileUtils.exists(path)) {
                    showLoading(false, 0L);
                    ToastUtils.show(getResources().getString(R.string.material_download_failed));
                    if (seniorFragment != null && seniorFragment.isVisible()) {
                        seniorFragment.clearPartSelection(false);
                    }
                    removeMakeup(12);
                    applyMakeup(0L);
                } else {
                    faceProcessor.setFilter(path);
                }
            } else {
                handler.obtainMessage(18).sendToTarget();
                ToastUtils.show(getResources().getString(R.string.material_download_failed));
                if (seniorFragment != null && seniorFragment.isVisible()) {
                    seniorFragment.clearPartSelection(false);
                }
                removeMakeup(12);
                applyMakeup(0L);
            }
        }

        /**
         * A missing mask file only sends message 18; otherwise the presenter filters with it, and
         * the upload flag is kept for onSureClicked.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HairMaskEvent event) {
            MakeupLog.d("get hair mask");
            if (event == null) {
                return;
            }
            if (!FileUtils.exists(event.getPath())) {
                handler.obtainMessage(18).sendToTarget();
                return;
            }
            if (faceProcessor != null) {
                faceProcessor.setFilter(event.getPath());
            }
            hairMaskPending = event.needUpload();
        }

        /**
         * Result of face placement or adjustment. Without a usable original photo it returns to
         * the main screen. An adjusted face sets one face and face 0, rotates the display if
         * needed, reloads the rotated bitmap and renders the default face lift.
         */
        @SuppressWarnings(value = "unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FaceAdjustEvent event) {
            if (!AssetImageLoader.isAvailable(originalBitmap)) {
                ToastUtils.showLong(R.string.data_lost);
                AppModuleBridge.startMainActivity(BeautyMakeupActivity.this);
                return;
            }
            isLocked = false;
            if (event.isAdjusted()) {
                facePhotoRotation = event.getRotation();
                // A non-zero rotation means the event carries a rotated bitmap, which replaces
                // originalBitmap before face data is processed.
                boolean showAnim = facePhotoRotation != 0;
                if (showAnim) {
                    displayView.setAnimationTime(1L);
                    displayView.resetTransform(false, true, facePhotoRotation);
                    displayView.postInvalidate();
                }
                changeCount = 1;
                selectedIndex = 0;
                faceManuallyAdjusted = true;
                themeFragment.setAdjustButtonVisible(true);
                seniorFragment.setAdjustVisible(true, true);
                seniorFragment.selectPart(BeautyFaceLiftManager.getInstance().getCurrentPartId());
                if (faceProcessor != null) {
                    showLoading(true, 0L);
                    if (showAnim) {
                        originalBitmap = event.getBitmap();
                        faceProcessor.loadBitmap(originalBitmap, null);
                    }
                    MTFaceData mtFaceData = FaceDataManager.getInstance().getFaceData();
                    faceProcessor.processFaceData(originalBitmap, mtFaceData);
                    if (CameraDataUtil.isHighQualityEnabled()) {
                        faceProcessor.removeSkinSpots();
                    }
                    faceProcessor.renderDefaultFaceLift(0);
                    return;
                }
            } else if (seniorFragment != null) {
                // Without an adjustment the previous part is restored if the part fragment accepts
                // it; otherwise the theme tab opens when no part was chosen, and face data and
                // panels are refreshed below.
                if (seniorFragment.selectPartEntity(selectedPart)) {
                    partSwitchView.setPartId(selectedPart.getId());
                    return;
                }
                if (selectedPart == null) {
                    showThemeFragment();
                }
            }
            if (faceProcessor != null) {
                faceProcessor.refreshFaceData(selectedIndex);
            }
            MakeupDataManager.getInstance().setCurrentConcrete(null);
            if (seniorFragment != null && seniorFragment.isVisible()) {
                seniorFragment.selectPart(partSwitchView.getCurrentPartId());
            }
            if (themeFragment != null && themeFragment.isVisible()) {
                themeFragment.resetCurrentMakeup();
                themeFragment.refreshState(false);
            }
        }

    }

}
