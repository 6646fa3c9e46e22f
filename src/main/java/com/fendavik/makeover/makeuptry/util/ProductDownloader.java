/*
 * Wraps ProductDownloadManager for a screen. It drops calls made within a second of the previous
 * one and shows a non-cancelable loading dialog once the download starts. On the UI thread it
 * dismisses the dialog and relays the outcome to a DownloadProgressCallback. On error it shows the
 * message as a toast, or, for an unsupported app version, an update dialog whose confirm goes to
 * the listener set with setUpdateListener. The activity is held weakly, so once it is gone the
 * callbacks do nothing.
 */
package com.fendavik.makeover.makeuptry.util;

import android.app.Activity;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeuptry.R;

import java.lang.ref.WeakReference;

/**
 * @des 商品下载类
 */
public class ProductDownloader {
    /**
     * Weak so that a pending download does not keep a closed screen alive; every callback checks
     * it before touching the UI.
     */
    private WeakReference<Activity> activityRef;
    private CommonDialog progressDialog;

    private long lastClickTime;

    private CommonAlertDialog.OnConfirmListener updateListener;

    public ProductDownloader(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private void showProgress() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // Created on first use and then reused, so repeated starts never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new CommonDialog.LoadingDialogBuilder(activity)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        if (!progressDialog.isShowing()) {
            try {
                // Showing can throw once the window is no longer valid; the exception is only
                // printed.
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProgress() {
        Activity activity = getActivity();
        if (activity == null) return;
        // Skipped for a finishing activity, matching the check in showProgress.
        if (activity.isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }


    /**
     * 下载商品
     * 包括商品的基本信息、以及所有的资源的下载
     *
     * @param product             商品信息 需要传商品id或者保证打包有相对应的资源文件
     * @param downloadCallback 外部自己调用下载,除了自身的回调外,可以附带一个
     */
    public void download(Product product, final DownloadProgressCallback downloadCallback) {
        // A call within 1000 ms of the previous one is dropped without any callback.
        if (isRepeatedClick(1000)) {
            return;
        }
        if (getActivity() == null) return;
        ProductDownloadManager.getInstance().downloadProduct(product, new ProductDownloadCallback() {
            @Override
            public void onSuccess() {
                final Activity activity = getActivity();
                if (activity == null) return;
                // Called directly on whatever thread the manager reports from, before the
                // UI-thread work below.
                if (downloadCallback != null) downloadCallback.onSuccess();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // The caller's onStart fires here, after success, and not from the
                        // manager's onStart below, which only shows the dialog;
                        // ProductCameraLauncher relies on this to open the camera once the product
                        // is stored.
                        if (downloadCallback != null) downloadCallback.onStart();
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String errorMessage) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (downloadCallback != null)
                            downloadCallback.onError(errorCode, errorMessage);

                        // An unsupported app version gets the update dialog instead of a toast;
                        // any other error shows its message as a toast when there is one.
                        if (errorCode == TryMakeupDownloadState.VERSION_NOT_AVAILABLE.getState()) {
                            showVersionUpdateDialog();
                        } else {
                            if (!TextUtils.isEmpty(errorMessage)) {
                                ToastUtils.show(errorMessage);
                            }
                        }
                    }

                    private void showVersionUpdateDialog() {
                        String message = activity.getString(R.string.try_makeup_update_message);
                        CommonAlertDialog confirmDialog = AppModuleBridge.showUpdateDialog(activity, message);
                        // The bridge may return no dialog, in which case no confirm listener is
                        // attached.
                        if (confirmDialog != null) {
                            confirmDialog.setConfirmListener(new CommonAlertDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Read when confirm is pressed, so a listener set after the
                                    // download began still applies.
                                    if (updateListener != null) {
                                        updateListener.onConfirm();
                                    }
                                }
                            });
                        }
                    }
                });

            }

            @Override
            public void onStart() {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress();
                    }
                });
            }
        });
    }

    public void setUpdateListener(CommonAlertDialog.OnConfirmListener listener) {
        this.updateListener = listener;
    }

    /**
     * Records this call's time even when it is a duplicate. Calls at t, t+600 and t+1200 are each
     * under 1000 ms from the last recorded call, so the last two are dropped. The first call
     * passes because lastClickTime starts at 0.
     */
    public synchronized boolean isRepeatedClick(int currentWindow) {
        boolean duplicate = (System.currentTimeMillis() - lastClickTime) < currentWindow;
        lastClickTime = System.currentTimeMillis();
        return duplicate;
    }

    /**
     * interface 下载回调
     */
    public interface DownloadProgressCallback {
        void onSuccess();

        void onError(int errorCode, String errorMessage);

        void onStart();
    }
}
