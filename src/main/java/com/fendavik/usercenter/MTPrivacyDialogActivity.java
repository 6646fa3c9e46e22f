/*
 * Base activity that shows a non-cancelable privacy consent dialog and records the user's answer.
 * showPrivacyDialog builds the dialog once and reuses it. Each of the two buttons writes the
 * answer to PrivacyUtil, passes it to the notifyPrivacyResult hook and logs an analytics event.
 * Closing the dialog reports null instead. onDestroy dismisses the dialog and drops it.
 */
package com.fendavik.usercenter;

import android.content.DialogInterface;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.makeover.makeupcore.util.UserPrivacyUtil;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.a.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户隐私协议弹窗
 */
public class MTPrivacyDialogActivity extends MTBaseActivity {

    private CommonAlertDialog privacyDialog;

    protected void showPrivacyDialog(String privacyStr) {
        // The dialog is built only on the first call. Later calls reshow the same dialog, so a
        // different privacyStr passed then is not displayed.
        if (privacyDialog == null) {
            privacyDialog = new CommonAlertDialog.Builder(this)
                    .setTitle(com.fendavik.makeover.makeupcore.R.string.user_privacy_title)
                    .setMessage(privacyStr)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(com.fendavik.makeover.makeupcore.R.string.user_privacy_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrivacyUtil.setAgreed(true);
                            notifyPrivacyResult(true);
                            updatePrivacyState(true);

                            // Both buttons log the same event name under one key and differ only
                            // in the value, so the choice can be told apart in analytics.
                            Map<String, String> params = new HashMap<>(1);
                            params.put("用户选择", "同意并继续");
                            AnalyticsAgent.logEvent("user_agreement_popup", params);
                        }
                    })
                    .setNegativeButton(com.fendavik.makeover.makeupcore.R.string.user_privacy_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PrivacyUtil.setAgreed(false);
                            notifyPrivacyResult(false);
                            updatePrivacyState(false);

                            Map<String, String> params = new HashMap<>(1);
                            params.put("用户选择", "不同意");
                            AnalyticsAgent.logEvent("user_agreement_popup", params);
                        }
                    })
                    .setOnCloseListener(new CommonAlertDialog.OnCloseListener() {
                        @Override
                        public void onClose() {
                            // Closing sets the UserPrivacyUtil flag rather than PrivacyUtil and
                            // reports null, so a subclass can tell a close apart from either
                            // button.
                            UserPrivacyUtil.setUserAgreed(true);
                            notifyPrivacyResult(null);
                        }
                    })
                    .setOnLinkClickListener(new CommonAlertDialog.OnLinkClickListener() {
                        @Override
                        public void onLinkClick(int which) {
                            CommonWebViewExtra extra = new CommonWebViewExtra();
                            // Index 0 opens the user agreement URL and index 1 the privacy URL.
                            // Any other index opens the web view with mUrl left unset.
                            if (which == 0) {
                                extra.mUrl = ResourceHelper.getString(com.fendavik.makeover.makeupcore.R.string.user_agreement_url);
                            } else if (which == 1) {
                                extra.mUrl = ResourceHelper.getString(com.fendavik.makeover.makeupcore.R.string.user_privacy_url);
                            }
                            AppModuleBridge.startCommonWebViewActivity(MTPrivacyDialogActivity.this, extra);
                        }
                    }).create();
        }
        privacyDialog.show();
    }

    private void updatePrivacyState(boolean isAgree) {

    }

    /**
     * Empty hook for subclasses. The buttons call it with true or false, and the close listener
     * calls it with null.
     */
    protected void notifyPrivacyResult(Boolean isAgree) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity, and nulling the
        // field releases the dialog object.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }
    }
}
