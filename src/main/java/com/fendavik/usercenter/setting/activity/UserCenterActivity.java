/*
 * Runs the user center and settings screen: it wires up every row of the layout, shows or hides
 * rows according to feature configuration, account session, locale and network, and sends each tap
 * to the screen or action behind it. onCreate sets the layout, runs initViews and only then
 * registers the inner EventReceiver on the default EventBus. The receiver reacts to login, logout,
 * configuration and tip events on the main thread, and onDestroy undoes that registration along
 * with the cache callback and handler work. Login goes through a privacy-agreement gate, and the
 * pendingWalletLogin flag carries a wallet request across that login so the wallet opens once the
 * login event arrives.
 */
package com.fendavik.usercenter.setting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendavik.countrylocation.LocationBean;
import com.fendavik.makeover.makeupaccount.AccountPrompt;
import com.fendavik.makeover.makeupaccount.activity.UserAccountActivity;
import com.fendavik.makeover.makeupaccount.activity.UserInformationActivity;
import com.fendavik.makeover.makeupaccount.event.AccountLoginEvent;
import com.fendavik.makeover.makeupaccount.event.AccountLogoutEvent;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupaccount.helper.BirthdayPicker;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.dialog.GuidePopup;
import com.fendavik.makeover.makeupcore.env.LoginHelper;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.AssistantModuleBridge;
import com.fendavik.makeover.makeupcore.modular.bridge.SkinInstrumentModule;
import com.fendavik.makeover.makeupcore.modular.bridge.TempModule;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.data.CloseActivityEvent;
import com.fendavik.makeover.makeupcore.modular.data.FeatureConfigChangedEvent;
import com.fendavik.makeover.makeupcore.modular.data.FeedbackTipEvent;
import com.fendavik.makeover.makeupcore.modular.data.FlagHolder;
import com.fendavik.makeover.makeupcore.modular.data.TextPair;
import com.fendavik.makeover.makeupcore.modular.extra.UserCenterExtra;
import com.fendavik.makeover.makeupcore.modular.prefs.ModularPrefs;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.settings.CountrySettings;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;
import com.fendavik.makeover.makeupcore.util.DisplayUtil;
import com.fendavik.makeover.makeupcore.util.DownloadHelper;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.MakeupUtils;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupcore.widget.SwitchButton;
import com.fendavik.mtwallet.MTWalletSDK;
import com.fendavik.usercenter.MTPrivacyDialogActivity;
import com.fendavik.usercenter.R;
import com.fendavik.usercenter.cosmeticbag.CosmeticBagActivity;
import com.fendavik.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.fendavik.usercenter.cosmeticbag.loader.CosmeticBagLoader;
import com.fendavik.usercenter.cosmeticbag.prefs.CosmeticBagFlags;
import com.fendavik.usercenter.cosmeticbag.sync.CosmeticBagSync;
import com.fendavik.usercenter.setting.country.CountrySettingActivity;
import com.fendavik.usercenter.setting.country.cache.CountryCache;
import com.fendavik.usercenter.setting.panel.UserInfoPanel;
import com.fendavik.usercenter.setting.social.SocialFollowHelper;
import com.renvozo.library.account.open.AccountSdk;
import com.renvozo.library.account.widget.CompleteProfileDialog;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.c.LocaleHelper;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  设置页面项目
 */
public class UserCenterActivity extends MTPrivacyDialogActivity implements View.OnClickListener {

    /**
     * Red "new" marker on the check-update row, refreshed on every onResume by comparing version
     * codes.
     */
    private TextView newUpdateTip;
    private TextView feedbackNewTip;
    /**
     * Receives the cache size text from both the long-lived cache callback and the one-off
     * clear-cache callback.
     */
    private TextView cacheSizeText;
    private TextView countrySelectText;
    private RelativeLayout skinInstrumentLayout;

    /**
     * Shows the signed-in user or the logged-out state; released in onDestroy.
     */
    private UserInfoPanel userInfoPanel;

    /**
     * Posts the delayed guide popup; onDestroy clears all its pending callbacks so nothing runs
     * after the activity is gone.
     */
    protected Handler handler = new Handler();
    private EventReceiver eventReceiver = new EventReceiver();
    /**
     * Kept in a field so onDestroy can pass the same instance to removeCacheSizeCallback.
     */
    private MakeupUtils.CacheSizeCallback cacheSizeCallback;

    /**
     * Together with lastCountry, remembers what was last written to the country row so
     * updateCountryText can skip redundant database lookups.
     */
    private String lastLocale;
    private String lastCountry;

    /**
     * Set when a wallet tap sent the user to log in; the login event reads it to open the wallet,
     * then resets it.
     */
    private boolean pendingWalletLogin = false;
    private boolean pendingSkinInstrumentLogin = false;
    private RelativeLayout walletLayout;
    private RelativeLayout cosmeticBagLayout;

    /**
     * Looks up and wires all rows, in layout order from top bar to environment row; it must run
     * after setContentView because every step relies on findViewById.
     */
    private void initViews() {
        View panel = findViewById(R.id.setting_main_user_info_panel_container_ll);

        useImmersiveMode(panel, false, true);

        DisplayUtil.adjustForStatusBar(findViewById(R.id.user_center_topbar));
        findViewById(R.id.user_center_close_btn).setOnClickListener(this);

        //========== 环境设置 ==========
        environmentSwitch = findViewById(R.id.setting_enviroment_sbtn);
        findViewById(R.id.setting_env_action_view).setOnClickListener(this);

        //========== 用户信息 ==========
        userInfoPanel = new UserInfoPanel(this);
        userInfoPanel.setListener(this);
        findViewById(R.id.setting_main_user_information_register_btn).setOnClickListener(this);

        // With the skin-setting row hidden, the header panel keeps a minimum height of 56 dp plus
        // the status bar so the top area does not collapse.
        if(AppSettings.isSkinSettingHidden()) panel.setMinimumHeight(com.renvozo.library.util.c.DeviceHelper.dpToPx(56.0F) + DisplayUtil.getStatusBarHeight(this));

        findViewById(R.id.setting_skin_setting_rl).setVisibility(AppSettings.isSkinSettingHidden() ? View.GONE : View.VISIBLE);
        // Runs after the panel and listener exist because refreshUserInfo writes into
        // userInfoPanel and may open dialogs.
        refreshUserInfo();

        //========== 实用 ==========
        findViewById(R.id.setting_assistant_layout).setOnClickListener(this);
        findViewById(R.id.rlayout_camera_setting).setOnClickListener(this);
        findViewById(R.id.rlayout_photo_setting).setOnClickListener(this);
        findViewById(R.id.rlayout_beauty_setting).setOnClickListener(this);
        findViewById(R.id.setting_skin_setting_rl).setOnClickListener(this);
        findViewById(R.id.setting_country_setting_rl).setOnClickListener(this);

        skinInstrumentLayout = findViewById(R.id.rlayout_skin_instrument_setting);
        // The layout field is assigned before the update call, which returns early while the field
        // is null.
        updateSkinInstrumentVisibility();

        walletLayout = findViewById(R.id.rlayout_wallet_setting);
        walletLayout.setOnClickListener(this);
        updateWalletVisibility();

        cosmeticBagLayout = findViewById(R.id.rlayout_cosmetic_bag_setting);
        cosmeticBagLayout.setOnClickListener(this);
        updateCosmeticBagVisibility();

        // Queries the server for cosmetic history only for a logged-in user whose bag row is not
        // yet enabled and whose sync flag is still set; a successful query clears the flag so
        // later visits skip it.
        if (AccountManager.isSessionValid() && !CosmeticBagFlags.isCosmeticBagEnabled() &&
                CosmeticBagSync.getInstance().isSyncNeeded()) {
            checkCosmeticBag();
        }

        updateAssistantVisibility();

        //========== 国家地区 ==========
        countrySelectText = findViewById(R.id.setting_country_select_tv);

        //========== 关于 ==========
        findViewById(R.id.rlayout_check_update).setOnClickListener(this);
        newUpdateTip = findViewById(R.id.imgView_new_tip);
        findViewById(R.id.rlayout_feedback).setOnClickListener(this);
        feedbackNewTip = findViewById(R.id.imgView_new_feedback);
        findViewById(R.id.rlayout_praise).setOnClickListener(this);

        // The social follow panel is hidden for the zh-CN locale and shown everywhere else.
        findViewById(R.id.setting_main_follow_panel_ll).setVisibility(LocaleHelper.isZhCn() ? View.GONE : View.VISIBLE);

        TextView fb = findViewById(R.id.user_center_follow_fb_tv);
        TextView ins = findViewById(R.id.user_center_follow_ins_tv);
        TextView tt = findViewById(R.id.user_center_follow_twitter_tv);

        fb.setOnClickListener(this);
        ins.setOnClickListener(this);
        tt.setOnClickListener(this);

        findViewById(R.id.rlayout_clear_cache).setOnClickListener(this);

        cacheSizeText = findViewById(R.id.cache_size);
        // The callback may report from any thread, so the text update is posted with runOnUiThread
        // before touching the view.
        MakeupUtils.getInstance().addCacheSizeCallback(cacheSizeCallback = new MakeupUtils.CacheSizeCallback() {
            @Override
            public void onCacheSizeChanged(final String sizeStr) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeText.setText(sizeStr);
                    }
                });
            }
        });

        environmentLayout = findViewById(R.id.setting_environment_ll);
        // The switch reads "checked" as the official environment, so it is checked exactly when
        // LoginHelper reports the pre environment is off.
        if (TempModule.isShowPreEnviromentSetting()) {
            environmentLayout.setVisibility(View.VISIBLE);
            environmentSwitch.setChecked(!LoginHelper.isPreEnvironment());
        } else {
            environmentLayout.setVisibility(View.GONE);
        }
    }

    private LinearLayout environmentLayout;
    private SwitchButton environmentSwitch;

    /**
     * Blocks the login screen until privacy terms are agreed; if not agreed it shows the privacy
     * dialog, and notifyPrivacyResult resumes later.
     */
    private void updatePrivacyState(boolean wallet) {
        if (!PrivacyUtil.isAgreed()) {
            showPrivacyDialog(getString(R.string.user_login_privacy_message));
        } else {
            // Recorded only on the path that really opens the login screen, so a wallet tap that
            // ends on the privacy dialog leaves the flag false.
            pendingWalletLogin = wallet;
            UserCenterExtra extra = new UserCenterExtra();
            // The origin code tells the account screen whether login was started from the wallet
            // row or the register button.
            extra.mFrom = wallet ? 3 : 1;
            Intent i = new Intent(this, UserAccountActivity.class);
            i.putExtra(UserCenterExtra.class.getSimpleName(), extra);
            startActivity(i);
        }
    }

    /**
     * With no saved country it always shows the name for the location's country code; with a saved
     * country it rewrites the text only when the language or country differs from the last pair
     * shown, e.g. "en"/"US" twice in a row does one lookup.
     */
    private void updateCountryText() {
        String country = CountrySettings.getCountry();
        if (TextUtils.isEmpty(country)) {
            String currLocale = LanguageUtils.getCurrentLanguage();
            LocationBean location = CountrySettings.getLocation();
            countrySelectText.setText(MakeupDatabase.getCountryName(currLocale, location.getCountry_code()));
        } else {
            String currLocale = LanguageUtils.getCurrentLanguage();
            if (!currLocale.equals(lastLocale) || !country.equals(lastCountry)) {
                lastLocale = currLocale;
                lastCountry = country;
                countrySelectText.setText(MakeupDatabase.getCountryName(currLocale, country));
            }
        }
    }

    private void openAssistant() {
        AssistantModuleBridge.startAssistantHome(this, "", -1);
    }

    /**
     * The country list cache is cleared before opening so the picker builds fresh data.
     */
    private void openCountrySetting() {
        CountryCache.clearCache();

        Intent intent = new Intent(this, CountrySettingActivity.class);
        startActivity(intent);
    }

    private void openUserInformation() {
        Intent intent = new Intent(this, UserInformationActivity.class);
        startActivity(intent);
    }

    private void openFeedback() {
        TempModule.gotoFeedback(this, "");
    }

    private void openCameraSetting() {
        Intent intent = new Intent(this, CameraSettingActivity.class);
        intent.putExtra("", true);
        startActivity(intent);
    }

    private void openRegister() {
        updatePrivacyState(false);
    }

    /**
     * An empty access token means not logged in, so the request goes through the privacy and login
     * path with the wallet flag set; otherwise the wallet opens at once.
     */
    private void openWallet(){
        if(TextUtils.isEmpty(AccountSdk.getAccessToken())){
            updatePrivacyState(true);
        }else {
            MTWalletSDK.openWalletActivity(this);
        }
    }

    private void openSkinInstrument() {
        SkinInstrumentModule.startSkinInstrument(this);
    }

    private void closeActivity() {
        finish();
    }

    private void updateFeedbackTipVisibility() {
        feedbackNewTip.setVisibility(AppSettings.hasFeedbackPush() ? View.VISIBLE : View.GONE);
    }

    /**
     * Resumes the register flow only on an explicit true; null and false both stop here, and the
     * flow continues with the non-wallet login path.
     */
    @Override
    protected void notifyPrivacyResult(Boolean agreed) {
        super.notifyPrivacyResult(agreed);

        if (agreed != null && agreed) {
            openRegister();
        }
    }

    private void openSkinSetting() {
        UserCenterBridge.startPersonalSettingActivity(this);
        ActivityUtils.applyOpenAnimation(this);
    }

    /**
     * Without a valid session the panel shows the logged-out state and the local account is logged
     * out. With a session the panel gets the user, and for a non-null user a birthday picker
     * appears when the app requires it or the user's country is a privacy country.
     */
    private void refreshUserInfo() {
        if (!AccountManager.isSessionValid()) {
            userInfoPanel.loadUser();
            AccountManager.logout();
        } else {
            AccountUser user = AccountManager.getAccountUser();
            userInfoPanel.setUser(user);

            if (user != null) {
                boolean isPrivacyCountry = AppSettings.isPrivacyCountry(BooleanUtils.toBoolean(user.getCountry_id()));
                //判断生日是否需要弹出
                if (AppSettings.isBirthdayPromptRequired() || isPrivacyCountry) {
                    BirthdayPicker picker = new BirthdayPicker(this);
                    picker.show(user.getBirthday(), new BirthdayPicker.Listener() {
                        @Override
                        public void onShow() {
                        }
                        @Override
                        public void onDateSelected(Date date) {
                        }
                        @Override
                        public void onConfirm() {
                            // The panel is re-checked because the picker confirms asynchronously,
                            // after the user acts.
                            if(userInfoPanel!=null) {
                                userInfoPanel.refreshBirthday();
                            }
                        }
                        @Override
                        public void onClear() {
                        }
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                //弹出补全用户信息弹窗
                if (!AccountPrompt.isPromptShown()) {
                    new CompleteProfileDialog.Builder(this).setListener(new CompleteProfileDialog.OnCompleteProfileListener(){
                        @Override
                        public void onCompleteProfile() {
                            openUserInformation();
                        }
                    }).build().show();
                    AccountPrompt.markPromptShown();
                }
            }
        }
    }

    /**
     * On success a non-empty history turns the bag row on, while an empty or null list leaves it
     * as is; either way the sync flag is cleared. On error nothing changes, so the sync flag stays
     * set and the next initViews tries again.
     */
    private void checkCosmeticBag() {
        CosmeticBagLoader loader = new CosmeticBagLoader();
        loader.load(new CosmeticBagLoader.LoadCallback() {
            @Override
            public void onSuccess(@Nullable List<CosmeticHistoryDataBean> history) {
                if (!ListUtils.isEmpty(history)) {
                    CosmeticBagFlags.setCosmeticBagEnabled(true);
                }
                CosmeticBagSync.getInstance().setSyncNeeded(false);
                updateCosmeticBagVisibility();
            }

            @Override
            public void onError(@Nullable String message) {

            }
        });
    }

    /**
     * Also called from the feature-config event, hence the null guard. The row is shown only when
     * features are supported and the API level is at least 18, and its click listener is attached
     * only on that path.
     */
    private void updateSkinInstrumentVisibility() {
        if (skinInstrumentLayout == null) {
            return;
        }

        if (!AppSettings.isFeatureSupported() || Build.VERSION.SDK_INT < 18) {
            skinInstrumentLayout.setVisibility(View.GONE);
            return;
        }

        skinInstrumentLayout.setVisibility(View.VISIBLE);
        skinInstrumentLayout.setOnClickListener(this);
    }

    /**
     * The assistant row and its spacer view always share one visibility.
     */
    private void updateAssistantVisibility() {
        View view = findViewById(R.id.setting_assistant_layout);
        int visibility = AppSettings.isFeatureSupported() ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
        findViewById(R.id.setting_main_facial_space).setVisibility(visibility);
    }

    private void updateWalletVisibility() {
        if(walletLayout == null){
            return;
        }
        // The wallet row needs feature support, a matching current country value and an available
        // network; failing any one hides it.
        String currLocale = LanguageUtils.getCurrentCountry();
        if(!AppSettings.isFeatureSupported() ||
                !currLocale.toLowerCase().equals("") ||
                !NetworkUtil.isNetworkAvailable()) {
            walletLayout.setVisibility(View.GONE);
        }else{
            walletLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bag row needs all three: feature support, the enabled flag and a valid session, so
     * logging out hides it even while the flag is still set.
     */
    private void updateCosmeticBagVisibility() {
        boolean visible = AppSettings.isFeatureSupported() && CosmeticBagFlags.isCosmeticBagEnabled() &&
                AccountManager.isSessionValid();
        cosmeticBagLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps the base-class fast-click check reports within its 500 window are dropped before
        // any state changes.
        if (isFastClick(500L)) {
            return;
        }

        // Each new tap clears both pending-login flags, so only the latest tap can set a target to
        // resume after login.
        pendingWalletLogin = false;
        pendingSkinInstrumentLogin = false;

        Intent intent;
        int id = v.getId();
        if (id == R.id.user_center_close_btn) {
            closeActivity();
        } else if (id == R.id.setting_assistant_layout) {
            openAssistant();
        } else if (id == R.id.rlayout_photo_setting) {
            intent = new Intent(this, PhotoSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.rlayout_camera_setting) {
            openCameraSetting();
        } else if (id == R.id.rlayout_beauty_setting) {
            intent = new Intent(this, BeautySettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.rlayout_feedback) {
            openFeedback();
        } else if (id == R.id.rlayout_check_update) {
            TempModule.gotoCheckUpdate(this);
        } else if (id == R.id.rlayout_praise) {
            DownloadHelper.openRatingPage(this);
        } else if (id == R.id.setting_main_user_information_register_btn) {
            openRegister();
        } else if (id == R.id.setting_main_user_information_img_header) {
            openUserInformation();
        } else if (id == R.id.rlayout_clear_cache) {
            // Clearing reports the new size through its own callback, posted to the UI thread the
            // same way as the size watcher.
            MakeupUtils.getInstance().clearCache(new MakeupUtils.CacheSizeCallback() {
                @Override
                public void onCacheSizeChanged(final String sizeStr) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cacheSizeText.setText(sizeStr);
                        }
                    });
                }
            });
        } else if (id == R.id.user_center_follow_fb_tv) {
            SocialFollowHelper.followFacebook(this);
        } else if (id == R.id.user_center_follow_ins_tv) {
            SocialFollowHelper.followInstagram(this);
        } else if (id == R.id.user_center_follow_twitter_tv) {
            SocialFollowHelper.followTwitter(this);
        } else if (id == R.id.setting_skin_setting_rl) {
            openSkinSetting();
        } else if (id == R.id.setting_country_setting_rl) {
            openCountrySetting();
        } else if (id == R.id.setting_env_action_view) {
            // The switch state is read before the dialog so the confirm handler flips from that
            // value; e.g. on official (checked, pre off) confirming unchecks the switch and turns
            // pre on.
            final boolean checked = environmentSwitch.isChecked();
            // The message names the environment being switched to: pre when the switch is
            // currently checked, official otherwise.
            CommonAlertDialog dialog = new CommonAlertDialog
                    .Builder(this)
                    .setMessage(String.format(getString(R.string.setting_enviroment_check), getString(checked ?
                            R.string.setting_enviroment_pre : R.string.setting_enviroment_official)))
                    .setMessageSize(17.0F)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TempModule.changeEnviromentAction();
                            environmentSwitch.setChecked(!checked);
                            LoginHelper.setPreEnvironment(checked);
                            // The screen closes right after the switch, so no row shows state from
                            // the previous environment.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable((false))
                    .create();

            dialog.show();
        } else if (id == R.id.rlayout_wallet_setting) {
            openWallet();
        } else if (id == R.id.rlayout_cosmetic_bag_setting) {
            intent = new Intent(this, CosmeticBagActivity.class);
            startActivity(intent);
        } else if (id == R.id.rlayout_skin_instrument_setting) {
            openSkinInstrument();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede initViews, which looks up views in this layout.
        setContentView(R.layout.setting_main_activity);

        initViews();

        // Registered after initViews so no event can arrive while the views it updates are still
        // null.
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    protected void onDestroy() {
        // Cleanup undoes what onCreate and initViews set up: event registration, cache callback
        // and queued handler work, then the panel.
        super.onDestroy();
        EventBus.getDefault().unregister(eventReceiver);
        MakeupUtils.getInstance().removeCacheSizeCallback(cacheSizeCallback);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        userInfoPanel.release();
    }

    @Override
    protected void onResume() {
        // The update marker shows when the server's version code is higher than the installed one,
        // e.g. 120 against 118; equal or lower hides it.
        newUpdateTip.setVisibility(AppSettings.getServerVersionCode() > com.renvozo.library.util.a.AppInfoHelper.getVersionCode() ? View.VISIBLE : View.GONE);
        updateFeedbackTipVisibility();
        updateCountryText();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The guide flag is cleared before posting, so repeated focus changes queue the popup only
        // once; it appears 400 after posting, anchored to the beauty setting icon.
        if (ModularPrefs.isGuideNeeded()) {
            ModularPrefs.setGuideNeeded(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuidePopup guidePopup = new GuidePopup.Builder(UserCenterActivity.this)
                            .setLayout(R.layout.setting_beauty_setting_guide_popup)
                            .setHorizontalAlign(1)
                            .setWidth(-1).create();
                    guidePopup.show(findViewById(R.id.beauty_setting_ic));
                }
            }, 400);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Every handler runs on the main thread, so it can touch views directly.
     */
    public class EventReceiver {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(CloseActivityEvent e) {
            finish();
        }

        /**
         * For the account SDK's logout the panel and stored uid are reset, push is unbound and the
         * local account is logged out; the cosmetic bag state is left alone here.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(com.renvozo.library.account.d.AccountSdkLogoutEvent e) {
            userInfoPanel.clearUser();
            userInfoPanel.loadUser();
            ModularPrefs.setAccountUid(null);
            AppModuleBridge.unbindPush();
            AccountManager.logout();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AccountLoginEvent e) {
            // Events without a user are ignored so the panel keeps its current state.
            if (e == null || e.getUser() == null) {
                return;
            }

            userInfoPanel.clearUser();

            // The wallet target is checked first, so if both flags were set only the wallet would
            // open and the other flag would stay set.
            if (pendingWalletLogin) {
                openWallet();
                pendingWalletLogin = false;
            } else if (pendingSkinInstrumentLogin) {
                openSkinInstrument();
                pendingSkinInstrumentLogin = false;
            }

            // After the pending screen is launched the panel and prompts are refreshed, and the
            // bag query runs even if the sync flag is cleared.
            refreshUserInfo();
            checkCosmeticBag();

            // Push is registered with the uid of the account that just logged in, the counterpart
            // of unbindPush in the logout handlers.
            long uid = UserCenterBridge.getAccountUidLong();
            AppModuleBridge.registerPush(BaseApplication.getApplication(), uid);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(AccountLogoutEvent e) {
            userInfoPanel.clearUser();
            userInfoPanel.loadUser();
            // Disabling the bag and setting the sync flag again makes the next login query the bag
            // from scratch, and the visibility update hides the row at once.
            CosmeticBagFlags.setCosmeticBagEnabled(false);
            CosmeticBagSync.getInstance().setSyncNeeded(true);
            updateCosmeticBagVisibility();
            ModularPrefs.setAccountUid(null);
            AppModuleBridge.unbindPush();
            AssistantModuleBridge.clearAssistantData();
        }

        /**
         * Re-runs all four feature-gated visibility checks, since any of them may depend on the
         * changed configuration.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FeatureConfigChangedEvent e) {
            updateAssistantVisibility();
            updateWalletVisibility();
            updateCosmeticBagVisibility();
            updateSkinInstrumentVisibility();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagHolder e) {
            if(e == null){
                return;
            }
            // The switch follows the same rule as initViews: checked means the pre environment is
            // off.
            if (e.isEnabled()) {
                boolean isPre = LoginHelper.isPreEnvironment();
                if(isPre){
                    environmentSwitch.setChecked(false);
                }else{
                    environmentSwitch.setChecked(true);
                }
                environmentLayout.setVisibility(View.VISIBLE);
            } else {
                environmentLayout.setVisibility(View.GONE);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FeedbackTipEvent e) {
            updateFeedbackTipVisibility();
        }

        /**
         * Replaces the panel's two text lines with the event's pair; a null event leaves them
         * unchanged.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TextPair e) {
            if(e == null){
                return;
            }
            userInfoPanel.setFirstText(e.getFirstText());
            userInfoPanel.setSecondText(e.getSecondText());
        }
    }
}
