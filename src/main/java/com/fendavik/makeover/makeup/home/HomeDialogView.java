package com.fendavik.makeover.makeup.home;

import android.content.DialogInterface;

import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.fendavik.makeover.makeup.push.innerpush.PushDialog;

/**
 * Home screen dialog and tip operations. HomeDialogManager has methods with matching signatures
 * for several of these, but it does not declare this interface.
 */
public interface HomeDialogView {
    /**
     * 显示用户计划参与对话框
     */
    void showUserPlanDialog();

    /**
     * 显示后台更新对话框
     *
     * @param listener 点击监听器
     */
    void showBackgroundUpdateDialog(DialogInterface.OnClickListener listener);

    /**
     * 显示内测版弹窗
     *
     * @param listener 关闭监听器
     */
    void showBetaDialog(DialogInterface.OnDismissListener listener);

    /**
     * 显示提示信息
     *
     * @param tip 提示文案
     */
    void showTip(String tip);

    /**
     * 显示推送弹窗
     *
     * @param pushData 推送数据
     * @param listener 点击监听器
     */
    void showInnerPushDialog(PushData pushData, DialogInterface.OnClickListener listener);

    /**
     * 显示推送弹窗，支持回调
     *
     * @param pushData 推送数据
     * @param listener 点击监听器
     */
    void showInnerPushDialogWithCallback(final PushData pushData, PushDialog.PushDialogListener listener);

    /**
     * 状态改变
     */
    void setTryonVisible(boolean visible);

    /**
     * 显示手动开启权限弹窗
     */
    void showPermissionDialog();

    /**
     * 关闭弹窗
     */
    void dismissAll();

    /**
     * 隐藏提示
     */
    void hideTip();
}
