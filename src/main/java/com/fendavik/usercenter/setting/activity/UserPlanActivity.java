/*
 * Shows a web page in a WebViewFragment under a top bar, with a checkbox that flips a stored
 * agreement flag. start packs the URL into a CommonWebViewExtra, and onCreate runs initFragment,
 * then initTopBar, then initCheckBox. The order matters because initTopBar reads extra, which
 * initFragment sets only on a fresh start. Back presses and the left bar button go first to the
 * fragment's handleBackPressed, and page titles reported through titleListener replace the bar
 * title.
 */
package com.fendavik.usercenter.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.webview.EmptyWebViewCallback;
import com.fendavik.makeover.makeupcore.webview.WebViewFragment;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.usercenter.R;
import com.hinnpro.smtt.sdk.WebView;
import com.renvozo.library.application.BaseApplication;

public class UserPlanActivity extends MTBaseActivity {
    private static final String TAG = "Debug_".concat(UserPlanActivity.class.getSimpleName());

    private WebViewFragment webFragment;
    private CommonWebViewExtra extra;
    private MDTopBarView topBar;

    @NonNull
    private static Intent createIntent(Context context, CommonWebViewExtra extra) {
        Intent intent = new Intent(context, UserPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonWebViewExtra.class.getSimpleName(), extra);
        intent.putExtras(bundle);
        return intent;
    }

    private EmptyWebViewCallback titleListener=new EmptyWebViewCallback(){
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Each title the page reports replaces whatever the bar shows, including one taken
            // from extra.mTitle.
            topBar.setTitle(title);
        }
    };

    private void initTopBar() {
        topBar = (MDTopBarView) findViewById(R.id.common_webview_topbar);
        useImmersiveMode(topBar);
        topBar.setup();
        // After recreation extra stays null, because initFragment reads it only on a fresh start.
        // The title then comes only from the page callback.
        if(extra!=null&&!TextUtils.isEmpty(extra.mTitle)){
            topBar.setTitle(extra.mTitle);
        }
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webFragment.handleBackPressed()) {
                    finish();
                }
            }
        });
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when the network is connected. Otherwise it shows a toast and
                // leaves the page as it is.
                if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
                    ToastUtils.show(BaseApplication.getApplication().getResources().getString(R.string.error_network));
                    return;
                }
                webFragment.reload();
            }
        });
    }

    public static void start(Context context, String url) {
        // mTitle is left unset, so the bar title comes from the loaded page.
        CommonWebViewExtra extra = new CommonWebViewExtra();
        extra.mUrl = url;
        context.startActivity(createIntent(context, extra));
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        if (savedInstanceState == null) {
            extra = getIntent().getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
            webFragment = WebViewFragment.newInstance(extra);
            webFragment.setWebViewCallback(titleListener);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.meitu_content_fl, webFragment, WebViewFragment.FRAGMENT_TAG);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            ft.commitAllowingStateLoss();
        } else {
            // After recreation the FragmentManager has restored the fragment, so it is found by
            // tag. The callback is set again because titleListener belongs to this new activity
            // instance.
            webFragment = (WebViewFragment) fm.findFragmentByTag(WebViewFragment.FRAGMENT_TAG);
            if (webFragment != null) {
                webFragment.setWebViewCallback(titleListener);
            }
        }
    }

    private void initCheckBox() {
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_userplan);
        checkBox.setChecked(AppSettings.isUserPlanAgreed());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The new state comes from the stored flag, not from b. The stored flag is
                // flipped, the box is set to match and the change is marked. When box and store
                // already agree, b equals the flipped value, so setChecked changes nothing and
                // does not fire this listener again.
                boolean preUserPlanState = AppSettings.isUserPlanAgreed();
                checkBox.setChecked(!preUserPlanState);
                AppSettings.setUserPlanAgreed(!preUserPlanState);
                AppSettings.setUserPlanChanged(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment, if one exists, after the base handling.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // If the fragment consumes the back press, for example by stepping back in web history,
        // the activity stays open.
        if (webFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_plan_activity);
        initFragment(savedInstanceState);
        initTopBar();
        initCheckBox();
    }
}
