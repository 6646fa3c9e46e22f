/*
 * onCreate reads the caller's UserCenterExtra, then forwards to UserInformationActivity when
 * AccountManager already sees a session; otherwise it shows the platform buttons and registers an
 * EventBus receiver. Each button hands its platform to SocialLoginHandler, and platform results
 * come back through onActivityResult into the same handler. After AccountManager.notifyLoggedIn
 * has fetched the profile it posts AccountLoginEvent, which the receiver turns into finish.
 * onDestroy unregisters the receiver if it was registered.
 */
package com.fendavik.makeover.makeupaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendavik.makeover.makeupaccount.R;
import com.fendavik.makeover.makeupaccount.event.AccountLoginEvent;
import com.fendavik.makeover.makeupaccount.login.SocialLoginHandler;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.extra.UserCenterExtra;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-in screen: one button per third-party platform. The platform token goes to the account
 * SDK, which reports the login; the screen closes on AccountLoginEvent. A signed-in user is sent
 * to the profile screen instead.
 */
public class UserAccountActivity extends MTBaseActivity implements View.OnClickListener {

    private static final String TAG = "UserAccountActivity";
    /**
     * The same request code is passed to SocialLoginHandler for every platform.
     */
    private static final int REQUEST_LOGIN = 0x100;
    /**
     * Request code GoogleLoginHelper starts the sign-in intent with.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 9001;

    private final SocialLoginHandler loginHandler = new SocialLoginHandler();
    /**
     * A separate subscriber object, so the activity itself never registers with EventBus; it is an
     * inner class so its handler can call finish.
     */
    private final EventReceiver eventReceiver = new EventReceiver();

    /**
     * Where the screen was opened from (UserCenterExtra.mFrom), 0 when unknown.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The extra is keyed by its simple class name; a missing bundle, a missing key or a value
        // of another type all leave from at 0.
        Object value = extras == null ? null : extras.get(UserCenterExtra.class.getSimpleName());
        from = value instanceof UserCenterExtra ? ((UserCenterExtra) value).mFrom : 0;
        Debug.c(TAG, "open from " + from);

        // Checked before setContentView, so a signed-in user never sees the buttons. Returning
        // here also skips registering the receiver, which is why onDestroy checks isRegistered
        // first.
        if (AccountManager.isSessionValid()) {
            startActivity(new Intent(this, UserInformationActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.account_user_account_activity);
        findViewById(R.id.account_close_btn).setOnClickListener(this);
        findViewById(R.id.account_login_google_btn).setOnClickListener(this);
        findViewById(R.id.account_login_facebook_btn).setOnClickListener(this);
        findViewById(R.id.account_login_wechat_btn).setOnClickListener(this);
        findViewById(R.id.account_login_qq_btn).setOnClickListener(this);
        findViewById(R.id.account_login_weibo_btn).setOnClickListener(this);

        // Registered only on the path where the screen stays open.
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_close_btn) {
            finish();
        } else if (id == R.id.account_login_google_btn) {
            login(AccountSdkPlatform.GOOGLE);
        } else if (id == R.id.account_login_facebook_btn) {
            login(AccountSdkPlatform.FACEBOOK);
        } else if (id == R.id.account_login_wechat_btn) {
            login(AccountSdkPlatform.WECHAT);
        } else if (id == R.id.account_login_qq_btn) {
            login(AccountSdkPlatform.QQ);
        } else if (id == R.id.account_login_weibo_btn) {
            // The Weibo button maps to the SINA platform constant.
            login(AccountSdkPlatform.SINA);
        }
    }

    private void login(AccountSdkPlatform platform) {
        // Every platform goes through the same handler and request code; the null argument is
        // passed the same way to handleGoogleResult.
        loginHandler.login(this, null, platform, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in comes back under its own request code and needs the result intent passed
        // to handleGoogleResult; every other code, REQUEST_LOGIN included, goes to the handler's
        // generic onActivityResult.
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            loginHandler.handleGoogleResult(this, null, AccountSdkPlatform.GOOGLE, REQUEST_LOGIN, data);
        } else {
            loginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips unregistering when onCreate returned early through the signed-in redirect.
        if (EventBus.getDefault().isRegistered(eventReceiver)) {
            EventBus.getDefault().unregister(eventReceiver);
        }
    }

    public class EventReceiver {
        /**
         * Delivered on the main thread whatever thread posts the event; AccountManager posts it
         * from the callback of the profile request.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(AccountLoginEvent e) {
            finish();
        }
    }
}
