/*
 * Routes a deep link Uri to one of three destinations and reports the outcome through
 * JumpDeepLinkCallBack. openDeepLink is the entry point: internal schemes go to SchemeRouter,
 * white-listed schemes go to the handler held by WhiteListManager, and everything else is opened
 * as an ACTION_VIEW intent for another app, optionally after a confirm or countdown dialog picked
 * by ContentType. Every external launch passes through jumpToThirdPartyApp, which records the link
 * in DeepLinkHistory and reports success or failure. The dialogs reach it through
 * jumpAfterDialogConfirm and jumpAfterCountDown, and a declined dialog goes to cancelDialog
 * instead.
 */
package com.fendavik.advertiseweb.launch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fendavik.advertiseweb.callback.JumpDeepLinkCallBack;
import com.fendavik.advertiseweb.dialog.ConfirmDialog;
import com.fendavik.advertiseweb.dialog.CountDownDialog;
import com.fendavik.advertiseweb.manager.DeepLinkHistory;
import com.fendavik.advertiseweb.manager.WhiteListManager;
import com.fendavik.immersive.ad.R;
import com.fendavik.immersive.ad.util.AppUtils;
import com.fendavik.immersive.ad.util.LogUtils;
import com.fendavik.immersive.ad.util.SchemeUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.mtcpweb.constants.ContentType;
import com.fendavik.schemetransfer.SchemeRouter;

/**
 * 功能描述 deepLink处理
 */
public class DeepLinkLauncher {

    /**
     * @param context  上下文
     * @param deepLink 第三方APP的地址
     * @param callBack 回调
     */
    public static void jumpToThirdPartyApp(@NonNull Context context, @NonNull Uri deepLink, JumpDeepLinkCallBack callBack) {
        // The link is recorded before availability is checked, so even a failed jump marks it as
        // seen; openDeepLink relies on that record to show dialogs for repeated non-H5 links.
        LogUtils.d("DeepLinkLauncher", "openOtherAppsByDeepLink: ---- " + deepLink.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink);
        DeepLinkHistory.getInstance().record(deepLink);
        // When no activity resolves the intent, the user gets a failure toast and
        // jumpDeepLinkFail, and no launch is attempted.
        if (AppUtils.isIntentAvailable(context, intent)) {
            LogUtils.d("DeepLinkLauncher", "isInstalledApp: " + deepLink.toString());
            try {
                // Both branches add FLAG_ACTIVITY_NEW_TASK and the else branch swaps in the
                // application context, so the start always comes from a non-activity context,
                // which needs that flag.
                if (context instanceof Application) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    context = context.getApplicationContext();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                Log.e("DeepLinkLauncher", "openOtherAppsByDeepLink: 跳转第三方app成功");
                if (callBack != null) {
                    callBack.jumpDeepLinkSuccess(deepLink);
                }
            } catch (Exception e) {
                // Any exception from startActivity is handled like an unresolved intent: a toast
                // plus jumpDeepLinkFail.
                Log.e("DeepLinkLauncher", "openOtherAppsByDeepLink: 跳转失败,来自H5页面触发跳转" + (callBack == null));
                ToastUtils.show(context.getString(R.string.imad_fail_to_jump_other_app));
                if (callBack != null) {
                    callBack.jumpDeepLinkFail(deepLink);
                }
            }
        } else {
            LogUtils.d("DeepLinkLauncher", "!isInstalledApp: " + deepLink.toString());
            ToastUtils.show(context.getString(R.string.imad_fail_to_jump_other_app));
            if (callBack != null) {
                callBack.jumpDeepLinkFail(deepLink);
            }
        }
    }

    /**
     * Positive-button target; the view is unused and the normal jump path runs.
     */
    private static void jumpAfterDialogConfirm(Context context, Uri deepLink, JumpDeepLinkCallBack callBack, View v) {
        jumpToThirdPartyApp(context, deepLink, callBack);
    }

    /**
     * The lambda given to init is this dialog's only route to a jump; nothing here ever calls
     * jumpDeepLinkCancel.
     */
    private static void showCountDownDialog(Context context, Uri deepLink, ContentType toastType, int countDownSeconds, JumpDeepLinkCallBack callBack) {
        CountDownDialog countDownDialog = new CountDownDialog(context);
        countDownDialog.init(toastType, countDownSeconds, false, () -> jumpAfterCountDown(context, deepLink, callBack));
        countDownDialog.show();
    }

    /**
     * Built non-cancelable, so the user must press a button: positive jumps, negative only reports
     * cancel. openDeepLink passes a null negativeText for DialogCountDown and both texts for
     * DialogCountDownOptional.
     */
    private static void showConfirmDialog(Context context, Uri deepLink, String positiveText, String negativeText, int countDownSeconds, JumpDeepLinkCallBack callBack) {
        ConfirmDialog.ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialog.ConfirmDialogBuilder(context);
        confirmDialogBuilder.setMessage(context.getResources().getString(R.string.imad_dialog_message_tip, AppUtils.getAppName(context)))
                .setPositiveText(positiveText)
                .setNegativeText(negativeText)
                .setCancelable(false)
                .setPositiveListener(v -> {
                    jumpAfterDialogConfirm(context, deepLink, callBack, v);
                })
                .setNegativeListener(v -> {
                    cancelDialog(callBack, deepLink, v);
                })
                .setCountDown(countDownSeconds)
                .build().show();
    }

    /**
     * @param context      启动上下文
     * @param deepLink     启动的deepLink
     * @param showDialog   是否在跳转时显示弹窗
     * @param isFromH5Page 是否来自于H5页面
     * @param toastType    弹窗类型
     * @param callBack     deeplink跳转回调
     */
    public static void openDeepLink(@NonNull Context context, @NonNull Uri deepLink, boolean showDialog, boolean isFromH5Page, ContentType toastType, int countDownSeconds, JumpDeepLinkCallBack callBack) {
        // Checked even though the parameter is @NonNull; a null or empty link returns without any
        // callback.
        if (deepLink == null || TextUtils.isEmpty(deepLink.toString())) {
            return;
        }
        // Internal and white-listed links never reach jumpToThirdPartyApp, so they are not
        // recorded in history; after dispatch, a non-null callback gets the final
        // jumpDeepLinkSuccess however dispatch went.
        if (SchemeUtils.isInternalScheme(deepLink)) {
            SchemeRouter.getInstance().dispatch(context, deepLink);
            if (callBack == null) {
                return;
            }
        } else if (WhiteListManager.getInstance().isWhiteListed(deepLink)) {
            if (WhiteListManager.getInstance().getCallBack() != null) {
                WhiteListManager.getInstance().getCallBack().handleWhiteListScheme(context, deepLink);
            }
            if (callBack == null) {
                return;
            }
        } else {
            // Only external links get dialogs: H5-triggered ones whenever showDialog is set,
            // others only if DeepLinkHistory already holds them. A toastType that matches no
            // branch, null included, falls through to an immediate jump.
            if (showDialog) {
                if (isFromH5Page) {
                    // Calling equals on the constant means a null toastType just fails each check.
                    if (ContentType.DialogCountDownOptional.equals(toastType)) {
                        String positiveString = context.getString(R.string.imad_allow);
                        String negativeString = context.getString(R.string.imad_cancel);
                        showConfirmDialog(context, deepLink, positiveString, negativeString, countDownSeconds, callBack);
                        // The dialog now decides the outcome, so returning here prevents an
                        // immediate jump.
                        return;
                    } else if (ContentType.DialogCountDown.equals(toastType)) {
                        String positiveString = context.getString(R.string.imad_ok);
                        String negativeString = null;
                        showConfirmDialog(context, deepLink, positiveString, negativeString, countDownSeconds, callBack);
                        return;
                    } else if (ContentType.ToastShowCountDown.equals(toastType)) {
                        showCountDownDialog(context, deepLink, ContentType.ToastShowCountDown, countDownSeconds, callBack);
                        return;
                    } else if (ContentType.ToastHideCountDown.equals(toastType)) {
                        showCountDownDialog(context, deepLink, ContentType.ToastHideCountDown, countDownSeconds, callBack);
                        return;
                    }
                } else {
                    boolean deepLinkHadBeenRecorded = DeepLinkHistory.getInstance().contains(deepLink);//是否已经点击过该链接
                    // Example: a first non-H5 click with DialogCountDown jumps at once and gets
                    // recorded; a second click on the same Uri finds the record and shows the
                    // confirm dialog instead.
                    if (deepLinkHadBeenRecorded) {
                        if (ContentType.DialogCountDownOptional.equals(toastType)) {
                            String positiveString = context.getString(R.string.imad_allow);
                            String negativeString = context.getString(R.string.imad_cancel);
                            showConfirmDialog(context, deepLink, positiveString, negativeString, countDownSeconds, callBack);
                            return;
                        } else if (ContentType.DialogCountDown.equals(toastType)) {
                            String positiveString = context.getString(R.string.imad_ok);
                            String negativeString = null;
                            showConfirmDialog(context, deepLink, positiveString, negativeString, countDownSeconds, callBack);
                            return;
                        } else if (ContentType.ToastShowCountDown.equals(toastType)) {
                            showCountDownDialog(context, deepLink, ContentType.ToastShowCountDown, countDownSeconds, callBack);
                            return;
                        } else if (ContentType.ToastHideCountDown.equals(toastType)) {
                            showCountDownDialog(context, deepLink, ContentType.ToastHideCountDown, countDownSeconds, callBack);
                            return;
                        }
                    }
                }
            }
            // jumpToThirdPartyApp reports its own success or failure, so this return skips the
            // shared success call below.
            jumpToThirdPartyApp(context, deepLink, callBack);
            return;
        }
        /*回调到页面*/
        callBack.jumpDeepLinkSuccess(deepLink);
    }

    /**
     * Reports cancel only; no launch happens and the link is not recorded in history.
     */
    private static void cancelDialog(JumpDeepLinkCallBack callBack, Uri deepLink, View v) {
        if (callBack != null) {
            callBack.jumpDeepLinkCancel(deepLink);
        }
    }

    /**
     * Countdown target; it behaves exactly like a direct jump, including the history record.
     */
    private static void jumpAfterCountDown(Context context, Uri deepLink, JumpDeepLinkCallBack callBack) {
        jumpToThirdPartyApp(context, deepLink, callBack);
    }

}
