/*
 * Decides which dialogs the home screen shows on entry and in what order: a stored-file dialog, an
 * operation tip, the debug beta dialog, outer and inner push dialogs, the user plan dialog and
 * finally the permission dialog. handleHomeExtra is the entry point; it may call checkPushes,
 * which reads local pushes and may request more from InnerPushHelper, with every push going
 * through showPushDialog. The flags hasShowPushDialog, dialogShowing and outerPushShown are shared
 * by these methods and the anonymous listeners, and they gate each later step. Pushes that arrive
 * while the beta dialog is open are held in the deferred fields and replayed from its dismiss
 * listener.
 */
package com.fendavik.makeover.makeup.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.util.AppStartup;
import com.fendavik.makeover.makeup.push.innerpush.InnerPushHelper;
import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.fendavik.makeover.makeup.push.innerpush.PushDialog;
import com.fendavik.makeover.makeup.push.innerpush.RecommendManager;
import com.fendavik.makeover.makeup.push.innerpush.UpdateController;
import com.fendavik.makeover.makeup.push.outerpush.OuterPushManager2;
import com.fendavik.makeover.makeup.service.download.DownloadService;
import com.fendavik.makeover.makeup.service.download.DownloadStore;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupcore.modular.bridge.UserCenterBridge;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;
import com.fendavik.makeover.makeupcore.util.AppConfig;
import com.fendavik.makeover.makeupcore.util.NetworkUtil;
import com.fendavik.makeover.makeupeditor.material.errorupload.ErrorUploadState;
import com.fendavik.makeover.makeupeditor.material.errorupload.MaterialErrorReporter;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import org.json.JSONObject;

/**
 * home page logic controller
 */

public class HomePresenter extends BasePresenter<HomeDialogView> {
    private static final String TAG = "i";
    /**
     * Set only in handleHomeExtra while the beta dialog is open; the dismiss listener shows it
     * first, ahead of any deferred update.
     */
    private PushData deferredOuterPush = null;
    /**
     * Set by updateListener while the beta dialog is open; a later update overwrites an earlier
     * one, so only the latest is kept.
     */
    private PushData deferredPush = null;
    /**
     * Replaced by a new controller on every debug-mode call of handleHomeExtra.
     */
    private UpdateController updateController;
    /**
     * True while a push dialog opened by showPushDialog is up; it blocks further pushes, the user
     * plan dialog and showNextDialog until a pushDialogListener button clears it.
     */
    private boolean hasShowPushDialog = false;
    /**
     * True only between showing the beta dialog and its dismissal.
     */
    private boolean dialogShowing = false;
    /**
     * Once true, handleHomeExtra skips both checkPushes and showNextDialog; showPushDialog also
     * sets it whenever it opens a dialog.
     */
    private boolean outerPushShown = false;

    public HomePresenter(HomeDialogView view) {
        super(view);
    }

    /**
     * Opens the dialog only for a non-null push while no push dialog is marked as up; a null push
     * clears hasShowPushDialog, so checkPushes reads false after an empty primary push.
     */
    private void showPushDialog(PushData innerPush) {
        HomeDialogView view = getView();
        // With no attached view the call returns before any flag changes.
        if (view == null) {
            return;
        }
        if (innerPush != null && !hasShowPushDialog) {
            outerPushShown = true;
            hasShowPushDialog = true;
            view.showInnerPushDialogWithCallback(innerPush, pushDialogListener);
        } else {
            hasShowPushDialog = false;
        }
    }

    /**
     * Only onUpdateFound acts; acceptance, decline and result callbacks are ignored.
     */
    private UpdateController.UpdateListener updateListener = new UpdateController.UpdateListener() {
        @Override
        public void onUpdateFound(PushData data) {
            // An update found while a push dialog is up is dropped, not deferred.
            if (hasShowPushDialog) {
                return;
            }
            // keep the update until the blocking dialog is dismissed
            if (dialogShowing) {
                deferredPush = data;
            } else {
                showPushDialog(data);
            }
        }

        @Override
        public void onUpdateAccepted(PushData data) {
        }

        @Override
        public void onUpdateDeclined(PushData data) {

        }

        @Override
        public void onResult(int result) {

        }
    };

    /**
     * Each of the three buttons clears hasShowPushDialog, which lets the next push or the
     * permission dialog appear.
     */
    PushDialog.PushDialogListener pushDialogListener = new PushDialog.PushDialogListener() {
        @Override
        public void onConfirm() {
            hasShowPushDialog = false;
        }

        @Override
        public void onCancel2() {
            hasShowPushDialog = false;
        }

        @Override
        public void onSingleConfirm() {
            hasShowPushDialog = false;
        }
    };

    /**
     * The path comes from DownloadStore; confirming opens that local file through
     * AppStartup.openFile. It expects an attached view.
     */
    private void showUrlDialog(final String url) {
        getView().showBackgroundUpdateDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AppStartup.openFile(url);
            }
        });
    }

    /**
     * Returns at once for a null push. Confirming creates the download directory and starts
     * DownloadService with data.url; any exception there is printed and swallowed, so the dialog
     * just closes.
     */
    private void showDownloadDialog(final PushData data) {
        if (data == null) {
            return;
        }
        getView().showInnerPushDialog(deferredPush, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    String saveDir = AppConfig.DOWNLOAD_DIR + "/";
                    com.renvozo.library.util.d.FileHelper.createDir(saveDir);
                    Debug.c(TAG, " url=" + data.url
                            + " savePath=" + saveDir);
                    DownloadService.startDownload(MakeupApplication.getContext(), data.url, saveDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Last step of every chain: the permission dialog opens only when no push dialog is marked as
     * up.
     */
    private void showNextDialog() {
        if (hasShowPushDialog) {
            return;
        }
        getView().showPermissionDialog();
    }

    private void checkPushes() {
        // The whole push chain runs only when AppStartup.checkUpgrade returns something other than
        // 1.
        if (AppStartup.checkUpgrade(MakeupApplication.getContext()) != 1) {
            showPushDialog(InnerPushHelper.getPrimaryPush());
            // The secondary push is tried only for logged-in, non-debug users when the primary
            // push opened nothing.
            if (ApiEnvironment.isLoggedIn() && !ApiEnvironment.isDebug()
                    && !hasShowPushDialog) {
                PushData secondary = InnerPushHelper.getSecondaryPush();
                showPushDialog(secondary);
            }
            // The user plan dialog appears only when neither a push dialog nor the beta dialog is
            // up.
            if (!hasShowPushDialog && !dialogShowing) {
                getView().showUserPlanDialog();
            }
            Debug.c(TAG, "RecommendUtil.hasCheckPush = " +
                    RecommendManager.hasCheckPush
                    + " hasShowPushDialog = " + hasShowPushDialog);
            // A remote push request is made only when RecommendManager.hasCheckPush is set or a
            // push dialog already opened; otherwise control goes straight to the permission
            // dialog.
            if (RecommendManager.hasCheckPush || hasShowPushDialog) {
                InnerPushHelper.requestPushes(new InnerPushHelper.PushCallback() {
                    @Override
                    public void onJson(JSONObject result) {
                    }

                    @Override
                    public void onConfirm(PushData data) {
                        // Only for logged-in users: marks the push as shown, makes try-on visible
                        // and, outside debug mode, opens the returned push.
                        if (ApiEnvironment.isLoggedIn()) {
                            InnerPushHelper.markPushShown(MakeupApplication.getContext());
                            HomeDialogView view1 = getView();
                            if (view1 == null) {
                                return;
                            }
                            view1.setTryonVisible(true);
                            if (ApiEnvironment.isDebug()) {
                                return;
                            }
                            showPushDialog(data);
                        }
                    }

                    @Override
                    public void onDecline(PushData data) {
                        // Decline also stores the shown state in AppSettings and reveals try-on,
                        // but opens no dialog.
                        if (ApiEnvironment.isLoggedIn()) {
                            InnerPushHelper.markPushShown(MakeupApplication.getContext());
                            AppSettings.setPushShown(true);
                            HomeDialogView view1 = getView();
                            if (view1 == null) {
                                return;
                            }
                            view1.setTryonVisible(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSingle() {
                        // Unlike confirm and decline, this path does not check login.
                        HomeDialogView view1 = getView();
                        if (view1 == null) {
                            return;
                        }
                        view1.showUserPlanDialog();
                    }

                    @Override
                    public void onPush(final PushData data) {
                        showPushDialog(data);
                    }

                    @Override
                    public void onNone() {
                    }

                    @Override
                    public void onMessage(String message) {
                    }
                });
            } else {
                showNextDialog();
            }
        }
    }

    /**
     * Try-on is visible when popup or splash is enabled and it is not hidden; for example popup
     * on, splash off and hidden false gives visible, while hidden true hides it whatever the other
     * two are.
     */
    public void refreshHomeState() {
        boolean sessionEnabled = AppSettings.isPopupEnabled() || AppSettings.isSplashEnabled();
        boolean tryonHidden = AppSettings.isTryonHidden();
        getView().setTryonVisible(sessionEnabled && !tryonHidden);
    }

    /**
     * Expects an attached view, since getView() is used here without a null check.
     */
    public void handleHomeExtra(HomeExtra extra) {
        // Once per process, with no pending download, the stored file is checked. The dialog
        // appears, alone this time, when the stored version is higher than the compared value
        // and the file exists, e.g. 120 against 118. Otherwise path and version are reset to ""
        // and -1, and the tip or the pushes and update check follow.
        if (!DownloadStore.hasPendingDownload() && !DownloadStore.isDownloadChecked()) {
            String path = DownloadStore.getDownloadPath();
            boolean hasFile = com.renvozo.library.util.d.FileHelper.exists(path);
            int version = DownloadStore.getDownloadVersion();
            int current = com.renvozo.library.util.a.AppInfoHelper.getVersionCode();
            // Marked as checked before the comparison, so the check runs once even when the dialog
            // is shown.
            DownloadStore.setDownloadChecked(true);
            if (version > current && hasFile) {
                showUrlDialog(path);
                return;
            } else {
                DownloadStore.setDownloadPath("");
                DownloadStore.setDownloadVersion(-1);
            }
        }
        // A null extra becomes a default HomeExtra so the field reads below do not fail.
        if (extra == null) {
            extra = new HomeExtra();
        }
        HomeDialogView dialogView = getView();
        String tip = extra.mOuterPushOperateDialogUrl;
        // A non-empty tip replaces the whole dialog chain; only the debug update check below still
        // runs.
        if (!TextUtils.isEmpty(tip)) {
            dialogView.showTip(tip);
        } else {
            if (ApiEnvironment.isDebug()) {
                // The dismiss listener picks one follow-up: a deferred outer push first, then a
                // deferred update, otherwise the permission dialog.
                dialogView.showBetaDialog(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogShowing = false;
                        if (deferredOuterPush != null) {
                            showPushDialog(deferredOuterPush);
                        } else if (deferredPush != null) {
                            showDownloadDialog(deferredPush);
                        } else {
                            showNextDialog();
                        }
                    }
                });
                // Set after the dialog call; only the dismiss listener resets it.
                dialogShowing = true;
            }
            if (extra.mOpenExtraDialog) {
                final PushData push = OuterPushManager2.takePendingPush();
                if (push != null) {
                    // Marked before display, so checkPushes is skipped even when the push is
                    // deferred.
                    outerPushShown = true;
                    if (dialogShowing) {
                        deferredOuterPush = push;
                        hasShowPushDialog = false;
                        // Returning here also skips the debug update check at the end of the
                        // method.
                        return;
                    }
                    showPushDialog(push);
                }
            }
            if (!outerPushShown) {
                // With no network the push chain is skipped and the permission dialog follows
                // directly.
                if (NetworkUtil.isNetworkAvailable()) {
                    checkPushes();
                } else {
                    showNextDialog();
                }
            }
        }

        // Only in debug mode, and only when NetworkHelper.isConnected accepts the application context. A new
        // controller is created on each call.
        if (ApiEnvironment.isDebug()) {
            updateController = new UpdateController();
            if (com.renvozo.library.util.e.NetworkHelper.isConnected(MakeupApplication.getContext())) {
                updateController.setListener(updateListener);
                updateController.checkUpdate();
            }
        }
    }

    public boolean shouldRetainState() {
        return true;
    }

    /**
     * Stops under the same NetworkHelper.isConnected condition used for the update check.
     */
    public void checkUpdate() {
        final Context context = MakeupApplication.getContext();
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(context)) {
            return;
        }
        UserCenterBridge.getAccountUserInfo();
    }

    public void checkStoragePermission() {
        // AppStartup.needsUpgrade receives whether WRITE_EXTERNAL_STORAGE is granted; without it
        // every dialog is dismissed, with it only the tip is hidden.
        AppStartup.needsUpgrade = ContextCompat.checkSelfPermission(BaseApplication.getApplication()
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (!AppStartup.needsUpgrade) {
            getView().dismissAll();
        } else {
            getView().hideTip();
        }
    }
    public void uploadPendingErrors() {
        long lastUpload = ErrorUploadState.getLastUploadTime();
        // Uploads only when more than 60000 ms have passed since the stored time: 30000 ms ago
        // skips, 61000 ms ago uploads, and exactly 60000 ms skips because the test is strict.
        boolean allowUpload = System.currentTimeMillis() - lastUpload > 60000;
        if (allowUpload) {
            MaterialErrorReporter.uploadAll();
        }
    }
}
