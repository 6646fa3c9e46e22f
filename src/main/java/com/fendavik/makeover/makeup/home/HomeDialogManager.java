/*
 * Creates and shows the home screen's dialogs and tip for one MakeupMainActivity. It keeps
 * references to the plan, beta, push and data-install dialogs and to the tip so they can be
 * checked and closed together. The plan and beta dialogs are built once and reused, while the
 * data-install and push dialogs are rebuilt on each accepted call. showInnerPushDialog writes
 * updateDialog, which showUserPlanDialog also checks before showing. dismissAll closes every
 * stored dialog and the tip; the permission dialog is never stored.
 */
package com.fendavik.makeover.makeup.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeup.util.MakeupPrefs;
import com.fendavik.makeover.makeup.home.widget.TipView;
import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.region.RegionUtils;
import com.fendavik.makeover.makeupcore.util.UserPrivacyUtil;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.e.NetworkHelper;

/**
 * 首页对话框管理器
 */
public class HomeDialogManager {
    private static final String logTag = "d";

    private MakeupMainActivity activity;

    private CommonAlertDialog betaDialog = null;
    /**
     * Holds the most recent push dialog built by showInnerPushDialog.
     */
    private CommonAlertDialog updateDialog = null;
    private CommonAlertDialog dataInstallDialog = null;
    private CommonAlertDialog planDialog;
    private TipView tipView;

    public HomeDialogManager(MakeupMainActivity activity) {
        this.activity = activity;
    }

    /**
     * 显示用户计划参与对话框
     */
    public void showUserPlanDialog() {
        // Requires a start count of at least 4: a count of 3 returns here, while a count of 4
        // continues.
        if (MakeupPrefs.getStartCount() < 4) {
            // 启动三次之后才能弹出
            return;
        }
        if (MakeupPrefs.isShowedUserPlan()) {
            // 弹出次数限制1次
            return;
        }

        if (UserPrivacyUtil.isPrivacyDialogPending()) {
            return;
        }

        if (AppSettings.isUserPlanDisabled()) {
            // 功能屏蔽
            return;
        }

        // The plan dialog waits while the beta dialog, a push dialog, an operation view or the
        // plan dialog itself is showing.
        if (betaDialog != null && betaDialog.isShowing()) {
            return;
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        if (activity.isOperationShowing()) {
            return;
        }

        if (planDialog != null && planDialog.isShowing()) {
            return;
        }

        // Built once and reused on later calls; the image depends on whether RegionUtils reports
        // an Asian region.
        if (planDialog == null) {
            int image = RegionUtils.isAsia() ? R.drawable.home_user_plan_dialog_bg_asia : R.drawable.home_user_plan_dialog_bg_europe;
            planDialog = new CommonAlertDialog.Builder(activity)
                    .setImage(image)
                    .setTitle(R.string.user_experience_title)
                    .setMessage(this.activity.getString(R.string.user_experience_message))
                    .setPositiveButton(R.string.join_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppSettings.setUserPlanAgreed(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .setOnItemClickListener(new CommonAlertDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // When NetworkHelper.isConnected(...) is false, the plan page is not opened and a network
                            // error toast is shown instead.
                            if (!NetworkHelper.isConnected(BaseApplication.getApplication())) {
                                ToastUtils.show(activity.getString(R.string.error_network));
                                return;
                            }
                            String url = activity.getString(R.string.user_plan_url);
                            UserCenterBridge.startUserPlanActivity(activity, url);
                        }
                    })
                    .setCancelable(false).create();

            // A cancel records a refusal, the counterpart of the positive button recording
            // agreement.
            planDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    AppSettings.setUserPlanAgreed(false);
                }
            });

        }

        planDialog.show();
        // Marked only after show, so any earlier return leaves the dialog eligible for a later
        // call; once marked, the check above blocks every further showing.
        MakeupPrefs.setShowedUserPlan(true);
    }

    /**
     * 显示后台更新对话框
     *
     * @param listener 点击监听器
     */
    public void showBackgroundUpdateDialog(DialogInterface.OnClickListener listener) {
        // A new dialog with the caller's listener is built only when none is on screen; while one
        // is showing, the call does nothing and its listener goes unused.
        if (dataInstallDialog == null || !dataInstallDialog.isShowing()) {
            dataInstallDialog = new CommonAlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(R.string.home_background_update_tip)
                    .setPositiveButton(R.string.free_data_install, listener)
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false).create();
            dataInstallDialog.show();
        }
    }

    /**
     * 显示内测版弹窗
     *
     * @param listener 关闭监听器
     */
    public void showBetaDialog(DialogInterface.OnDismissListener listener) {
        if (betaDialog != null && betaDialog.isShowing()) {
            return;
        }

        // The dismiss listener is attached only when the dialog is first built, so listeners
        // passed to later calls are ignored.
        if (betaDialog == null) {
            betaDialog = new CommonAlertDialog.Builder(activity)
                    .setTitle(R.string.beta_title)
                    .setMessage(this.activity.getString(R.string.beta_content, VersionUtils.getVersionName()))
                    .setPositiveButton(R.string.beta_btn_know, null)
                    .setCancelable(false).create();
            betaDialog.setOnDismissListener(listener);
        }

        // A failure to show is caught and logged through Debug.d instead of propagating to the
        // caller.
        try {
            betaDialog.show();
        } catch (Exception e) {
            Debug.d(logTag, e);
        }

    }

    /**
     * 显示推送弹窗
     *
     * @param pushData 推送数据
     * @param listener 点击监听器
     */
    public void showInnerPushDialog(PushData pushData, DialogInterface.OnClickListener listener) {
        // Nothing is shown while the activity is finishing or while an earlier push dialog is
        // still on screen.
        if (activity.isFinishing() || (updateDialog != null && updateDialog.isShowing())) {
            return;
        }

        // Each accepted call builds a fresh dialog with the new title, message and listener,
        // replacing the stored reference.
        updateDialog = new CommonAlertDialog.Builder(activity)
                .setTitle(pushData.title)
                .setMessage(pushData.content)
                .setPositiveButton(R.string.beta_update_now, listener)
                .setNegativeButton(R.string.beta_update_later, null)
                .setCancelable(false).create();
        updateDialog.show();
    }

    /**
     * 显示提示信息
     *
     * @param tip 提示文案
     */
    public void showTip(String tip) {
        // TipView is created lazily; the second null check covers a create call that returns null,
        // in which case the tip is skipped.
        if (tipView == null) {
            tipView = TipView.create(activity, null);
        }
        if (tipView != null) {
            tipView.show(tip);
        }
    }

    /**
     * 显示手动开启权限弹窗
     */
    public void showPermissionDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_alert_title);
        builder.setMessage(R.string.permission_alert_message);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.set_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system app-details settings screen for the package named in this URI.
                final Uri packageURI = Uri.parse("package:com.fendavik.makeover.makeup");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                activity.startActivity(intent);
            }
        });
        // Declining finishes the activity, reports the process kill to AnalyticsAgent, and then
        // exits through AppStartup.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
                AnalyticsAgent.onKillProcess();
                AppStartup.exitApp();
            }
        }).create().show();
    }

    /**
     * 关闭所有弹窗
     */
    public void dismissAll() {
        // Only dialogs that were created are dismissed; the references are kept, so the reused
        // dialogs can be shown again.
        if (betaDialog != null) {
            betaDialog.dismiss();
        }
        if (tipView != null) {
            tipView.dismiss();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        if (dataInstallDialog != null) {
            dataInstallDialog.dismiss();
        }
        if (planDialog != null) {
            planDialog.dismiss();
        }
    }
}
