/*
 * Shows the connection state of a Bluetooth skin instrument, rotates usage tips, and turns
 * incoming measurements into a detect dialog. Connector callbacks, taps on the status row and
 * lifecycle events all funnel into updateStatus, which keeps one integer status and redraws the
 * icon, lock image, text and blink animation to match. After a connection, a delayed battery read
 * decides whether an over-the-air update check runs. That check shows an OtaFlowDialog, and while
 * it is visible both detect dialogs and further update checks are suppressed. Listeners are
 * registered with the shared connector in onCreate and removed in onDestroy, where the connector
 * is also released.
 */
package com.fendavik.makeover.makeupskininstrument;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupskininstrument.util.Analytics;
import com.fendavik.makeover.makeupskininstrument.util.ConnectGuard;
import com.fendavik.makeover.makeupskininstrument.util.DeviceInfo;
import com.fendavik.makeover.makeupskininstrument.util.DeviceUtils;
import com.fendavik.makeover.makeupskininstrument.util.Prefs;
import com.fendavik.makeover.makeupskininstrument.util.UserStore;
import com.fendavik.makeover.makeupskininstrument.bean.InstrumentUploadParam;
import com.fendavik.makeover.makeupskininstrument.connector.SkinInstrumentConnector;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.BleManager;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.exception.BleException;
import com.fendavik.makeover.makeupskininstrument.ota.OtaCallback;
import com.fendavik.makeover.makeupskininstrument.ota.OtaFlowDialog;
import com.fendavik.makeover.makeupskininstrument.ota.OtaManager;
import com.fendavik.makeover.makeupskininstrument.ota.OtaVO;
import com.fendavik.makeover.makeupskininstrument.widget.DetectDialog;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.lang.ref.WeakReference;

@TeemoPage("cfy_connet_page")
public class InstrumentManagerActivity extends MTBaseActivity {

    /**
     * Shown one at a time in tipsText, advancing every 3 seconds and wrapping back to the first
     * after the last.
     */
    private static final String[] tips = {
            "Tips：若超过5分钟未使用，beautymore将自动断电进入节能模式，按压检测头即可再次唤醒",
            "Tips：使用时长按仪器，待出检测结果时候再松开",
            "Tips：检测时确认皮肤处于干燥无水的状态"
    };

    private TextView statusText;
    private ImageView statusIcon;
    private ImageView lockIcon;

    private TextView tipsText;
    /**
     * Index of the next tip to show; it can reach tips.length and is wrapped to 0 on the following
     * call.
     */
    private int tipIndex = 0;

    private DetectDialog connectDialog;

    /**
     * Current status code as drawn; it starts at 0, so the first updateStatus call with any of 1
     * to 4 always redraws.
     */
    private int status;
    private ObjectAnimator blinkAnimator;
    private OtaFlowDialog otaDialog;

    private UiHandler uiHandler;

    /**
     * Set once the first update check starts; it is only ever assigned true, so later startOta
     * calls on this activity instance return early.
     */
    private boolean otaStarted = false;
    /**
     * True between onPause and onResume; measurement data arriving in that window is dropped
     * instead of opening a dialog.
     */
    private boolean paused;

    private void initViews() {
        MDTopBarView topBar = findViewById(R.id.instrument_top_bar);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler here is debounced the same way through the base activity's
                // isFastClick(500) before doing anything.
                if (isFastClick(500)) {
                    return;
                }
                finish();
            }
        });
        topBar.setLeftDrawable(com.renvozo.library.util.a.ResourceHelper.getDrawable(R.drawable.beautyskin_buy_ic),
                null, null, null);
        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                // Opens a fixed URL in the shared web view activity, then records the tap with
                // trackBuyClick.
                CommonWebViewExtra commonWebViewExtra = new CommonWebViewExtra();
                commonWebViewExtra.mUrl = "http://tb.cn/lYaQVKw";
                AppModuleBridge.startCommonWebViewActivity(InstrumentManagerActivity.this,
                        commonWebViewExtra);
                Analytics.trackBuyClick();
            }
        });
        findViewById(R.id.instrument_change_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                InstrumentConnectFlowActivity.start(InstrumentManagerActivity.this);
                Analytics.trackChangeClick();
            }
        });
        findViewById(R.id.instrument_question_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                CommonWebViewExtra commonWebViewExtra = new CommonWebViewExtra();
                commonWebViewExtra.mUrl = "https://pro.makeup.example/makeup/face5/qa.html";
                AppModuleBridge.startCommonWebViewActivity(InstrumentManagerActivity.this,
                        commonWebViewExtra);
                Analytics.trackQuestionClick();
            }
        });
        findViewById(R.id.instrument_help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }
                // Any open detect dialog is closed, with its callback cleared, before the
                // detecting screen is launched without data.
                dismissDialog();
                InstrumentDetectingActivity.start(InstrumentManagerActivity.this, null);

            }
        });
        findViewById(R.id.instrument_status_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick(500)) {
                    return;
                }

                // Only the failed state (4) and the Bluetooth-off state (2) react to a tap; taps
                // while connected or connecting do nothing.
                if (status == 4) {
                    connect();
                } else if (status == 2) {
                    // BLUETOOTH_ADMIN must pass both the runtime check and the app-op check;
                    // otherwise it is requested with code 100 and handled in
                    // onRequestPermissionsResult.
                    if (hasPermission(InstrumentManagerActivity.this, Manifest.permission.BLUETOOTH_ADMIN)) {
                        enableBluetooth();
                    } else {
                        ActivityCompat.requestPermissions(InstrumentManagerActivity.this,
                                new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 100);
                    }

                }
            }
        });

        lockIcon = findViewById(R.id.instrument_status_lock_iv);
        statusIcon = findViewById(R.id.instrument_status_iv);
        statusText = findViewById(R.id.instrument_status_tv);
        tipsText = findViewById(R.id.instrument_tips_tv);

    }

    /**
     * Records the entry event before launching, so every launch through this method is counted.
     */
    public static void start(Context context) {
        Analytics.trackStart();
        Intent intent = new Intent(context, InstrumentManagerActivity.class);
        context.startActivity(intent);
    }

    //状态：1已连接，2蓝牙未开启，3正在连接，4连接失败
    private void updateStatus(int status) {
        // Repeating the current status is a no-op, so the blink is not restarted and
        // checkFirstConnect runs only on an actual change into status 1.
        if (status == this.status) {
            return;
        }

        this.status = status;
        stopBlink();
        switch (status) {
            case 1:
                statusIcon.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.GONE);
                statusIcon.setAlpha(1.0f);
                statusText.setText("已连接");
                // Entering status 1 may open the detecting screen the first time any connection is
                // seen on this device.
                checkFirstConnect();
                break;

            case 3:
                statusIcon.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.GONE);
                statusText.setText("正在连接");
                // The connecting state pulses the status icon; stopBlink above has already
                // cancelled any earlier animator.
                startBlink();
                break;

            case 4:
                statusIcon.setVisibility(View.GONE);
                lockIcon.setImageResource(R.drawable.beautyskin_instrument_refresh);
                lockIcon.setVisibility(View.VISIBLE);
                statusText.setText("连接失败请重试");
                break;

            case 2:
                statusIcon.setVisibility(View.GONE);
                lockIcon.setImageResource(R.drawable.beautyskin_instrument_blutetooth_lock);
                lockIcon.setVisibility(View.VISIBLE);
                statusText.setText("你的手机未开启蓝牙，去开启");
                break;

            default:
                statusIcon.setVisibility(View.VISIBLE);
                lockIcon.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Connector state callbacks mapped to status codes: onConnecting draws status 1, onReady draws
     * status 3, and onFailed chooses between 4 and 2.
     */
    private SkinInstrumentConnector.StateListener connectionListener =
            new SkinInstrumentConnector.StateListener() {
                @Override
                public void onConnecting() {
                    Analytics.trackPromptShown();
                    updateStatus(1);
                    if (otaDialog == null || !otaDialog.isShowing()) {
                        // Waits 4 seconds before reading the battery, and skips that read while an
                        // update dialog is on screen.
                        DeviceUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BleDevice bleDevice = SkinInstrumentConnector.getInstance().getDevice();
                                readBattery(bleDevice);
                            }
                        }, 4000);
                    }
                }

                @Override
                public void onFailed() {
                    boolean connected = SkinInstrumentConnector.getInstance().isConnected();
                    // The connector's isConnected result picks the code: true gives 4 (retry),
                    // false gives 2 (enable Bluetooth). Any open detect dialog is closed either
                    // way.
                    updateStatus(connected ? 4 : 2);
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.dismiss();
                    }
                }

                @Override
                public void onReady() {
                    updateStatus(3);
                }
            };

    /**
     * Opening a detect dialog also forces status 1, because receiving data implies a live link.
     */
    private void showDetectDialog(final InstrumentUploadParam param) {
        if (otaDialog != null && otaDialog.isShowing()) {
            return;
        }
        updateStatus(1);
        // When ConnectGuard blocks the dialog, the measurement is shown on the detecting screen
        // instead.
        if (ConnectGuard.isBlocked()) {
            InstrumentDetectingActivity.start(this, param);
            return;
        }

        // The dialog is created once and reused; each new measurement only replaces its data
        // through setData.
        if (connectDialog == null) {
            connectDialog = new DetectDialog(this, param);
            connectDialog.setOnCloseListener(new DetectDialog.OnCloseListener() {
                @Override
                public void onClose() {
                    InstrumentManagerActivity.this.onBackPressed();
                }
            });
        }
        connectDialog.setData(param);
        connectDialog.show();
    }

    private SkinInstrumentConnector.DataListener dataListener =
            new SkinInstrumentConnector.DataListener() {
                @Override
                public void onData(InstrumentUploadParam data) {
                    if (paused) {
                        return;
                    }
                    showDetectDialog(data);
                }

                @Override
                public void onError() {
                }
            };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_manager_activity);
        initViews();

        // Listeners are added before the first status is drawn, so callbacks fired from here on
        // reach this screen.
        SkinInstrumentConnector.getInstance().addStateListener(connectionListener);
        SkinInstrumentConnector.getInstance().addDataListener(dataListener);
        boolean connected = SkinInstrumentConnector.getInstance().isConnected();
        // Starts at 2 when the connector reports no connection, otherwise at 3 until a callback
        // confirms the state.
        updateStatus(!connected ? 2 : 3);
        uiHandler = new UiHandler(this);
        // Starts the tip rotation, which then keeps itself going through UiHandler messages.
        showNextTip();
        showOppoTip();
    }

    /**
     * Synchronized together with otaStarted so two battery callbacks cannot both start an update
     * check.
     */
    private synchronized void startOta(BleDevice device) {
        if (otaStarted || (otaDialog != null && otaDialog.isShowing())) {
            return;
        }
        otaStarted = true;
        OtaManager.getInstance().checkUpdate(new OtaCallback() {
            @Override
            public void onOtaReady(OtaVO otaInfo) {
                // The dialog check is repeated inside the callback because a dialog may have
                // appeared while the check was pending.
                if (otaDialog != null && otaDialog.isShowing()) {
                    return;
                }
                otaDialog = new OtaFlowDialog(InstrumentManagerActivity.this, otaInfo);
                otaDialog.show();
            }
        }, device);
    }

    /**
     * Returns false for a null context or an empty permission name, and true only if both the
     * runtime grant and the app-op check pass.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        int res = -1;

        try {
            res = ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception ex) {
            // If the runtime check throws, API 23 and above count the permission as denied (-1),
            // while older versions count it as granted (0 equals PERMISSION_GRANTED).
            res = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? -1 : 0;
        }

        boolean hasMPermission = res == PackageManager.PERMISSION_GRANTED;
        if (hasMPermission) {
            //权限已授予时再检查AppOpsManager
            hasMPermission = checkAppOp(context, permission);
        }

        return hasMPermission;

    }

    /**
     * Both read outcomes lead to startOta unless the battery is low. A failed read still proceeds,
     * and a successful read at 15 or below only shows a low-battery toast.
     */
    private void readBattery(BleDevice device) {
        OtaManager.getInstance().readBatteryLevel(device, new BleReadCallback() {
            @Override
            public void onReadFailure(BleException exception) {
                startOta(SkinInstrumentConnector.getInstance().getDevice());
            }

            @Override
            public void onReadSuccess(byte[] data) {
                // An empty or null reply is treated as a full 100, so the update check still goes
                // ahead.
                int power = 100;
                if (data != null && data.length > 0) {
                    // The first byte is read as a signed Java byte, so the value lies between -128
                    // and 127.
                    power = data[0];
                }
                Debug.a("POWER", "the hardware power is " + power);
                // For example, a reading of 16 starts the update check, while 15 or 0 only shows
                // the charging toast.
                if (power > 15) {
                    startOta(SkinInstrumentConnector.getInstance().getDevice());
                } else {
                    ToastUtils.show("您的检测仪电量不足，请及时充电~");
                }
            }
        });
    }

    /**
     * Shows a one-time location-permission notice on devices whose brand contains or equals OPPO,
     * and returns whether the notice was shown.
     */
    private boolean showOppoTip() {
        if (TextUtils.isEmpty(DeviceInfo.getBrand())) {
            return false;
        }
        if (!DeviceInfo.getBrand().contains("OPPO") && !"OPPO".equalsIgnoreCase(DeviceInfo.getBrand())) {
            return false;
        }
        UserStore.UserInfo userInfo = UserStore.getUserInfo(BaseApplication.getApplication());
        if (userInfo == null) {
            return false;
        }

        // The flag key is prefixed per user, so each logged-in user sees the notice once. With no
        // user info, nothing is shown.
        if (!Prefs.getBoolean(userInfo.prefix + "connect_tip", false)) {
            Prefs.putBoolean(userInfo.prefix + "connect_tip", true);
            new CommonAlertDialog.Builder(this)
                    .setTitle("小贴士")
                    .setMessage("oppo手机连接仪器前，需要允许美妆相机可以使用您的定位权限，若未开启权限，请前往设置")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).create().show();
            return true;
        }

        return false;
    }

    /**
     * Adds the app-op check on API 23 and above. A permission with no matching op, or any
     * exception, counts as allowed.
     */
    private static boolean checkAppOp(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                AppOpsManager appOps = (AppOpsManager) context
                        .getSystemService(Context.APP_OPS_SERVICE);
                String op = AppOpsManager.permissionToOp(permission);
                if (op == null) {
                    return true;
                }
                // Only MODE_ALLOWED passes; ignored, errored or default modes all return false.
                int result = appOps.checkOpNoThrow(op, android.os.Process.myUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return true;
            }
        } else {
            //6.0以下直接返回true
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        // The connector is released after our listeners are removed, so its teardown cannot call
        // back into this activity.
        SkinInstrumentConnector.getInstance().release();
        dismissDialog();
    }

    private void unregisterListeners() {
        SkinInstrumentConnector.getInstance().removeStateListener(connectionListener);
        SkinInstrumentConnector.getInstance().removeDataListener(dataListener);
    }

    private void checkFirstConnect() {
        // The first time this runs, the flag still holds its default, so the detecting screen
        // opens once; afterwards the stored value blocks it.
        if ("NOT_CONNECTED".equalsIgnoreCase(Prefs.getString("ext_share_prefs_first_time", "NOT_CONNECTED"))) {
            Prefs.putString("ext_share_prefs_first_time", "HAS_CONNECTED");
            InstrumentDetectingActivity.start(this, null);
        }
        Prefs.putString("ext_share_prefs_first_time", "HAS_CONNECTED");
    }

    private void startBlink() {
        // Fades the icon from full alpha to 0.1 and back over 2000 ms, repeating until stopBlink
        // cancels it.
        blinkAnimator = ObjectAnimator.ofFloat(statusIcon, "alpha", 1.0F, 0.1F, 1.0F);
        blinkAnimator.setDuration(2000);
        blinkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        blinkAnimator.start();
    }

    private void stopBlink() {
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.cancel();
        }
    }

    private void connect() {
        // If the connector accepts its current device, the screen goes straight to status 1.
        // Otherwise it shows connecting and calls connectOrScan after 1 second.
        if (SkinInstrumentConnector.getInstance().checkDevice(SkinInstrumentConnector.getInstance().getDevice())) {
            updateStatus(1);
        } else {
            updateStatus(3);
            DeviceUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SkinInstrumentConnector.getInstance().connectOrScan();
                }
            }, 1000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after super.onPause so measurements that arrive while the screen is hidden are
        // ignored.
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked and only the first result is read; an empty result
        // array, as after a cancelled request, does nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                enableBluetooth();
            } else {
                ToastUtils.show("无法开启蓝牙，请手动设置");
            }
        }
    }

    private void enableBluetooth() {
        // The method only reacts to Bluetooth already being on; if it is off, it shows a toast
        // telling the user to turn it on by hand.
        if (!BleManager.getInstance().isEnabled()) {
            ToastUtils.show("无法开启蓝牙，请手动设置");
        } else {
            updateStatus(3);
            // After showing connecting, it waits 2 seconds before connect() checks the device or
            // starts a scan.
            DeviceUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 2000);
        }
    }

    private void dismissDialog() {
        if (connectDialog != null) {
            // The dialog's callback is cleared before dismissing, so a late callback does not
            // reach this activity.
            connectDialog.setCallback(null);
            if (connectDialog.isShowing()) {
                connectDialog.dismiss();
            }
        }
    }

    private void showNextTip() {
        if (tipsText == null) {
            return;
        }
        // For example, after the third tip tipIndex is 3, which exceeds 2, so the rotation
        // restarts at tip 0.
        if (tipIndex > tips.length - 1) {
            tipIndex = 0;
        }
        String tip = tips[tipIndex];
        tipIndex++;
        tipsText.setText(tip);
        // Message code 4 brings UiHandler back here after 3000 ms, giving an endless loop while
        // the handler's activity is alive.
        uiHandler.sendEmptyMessageDelayed(4, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean connected = SkinInstrumentConnector.getInstance().isConnected();
        // A disconnected link shows the Bluetooth prompt (2); otherwise connect() re-checks the
        // device on every resume.
        if (!connected) {
            updateStatus(2);
        } else {
            connect();
        }
        paused = false;
    }

    private static class UiHandler extends Handler {

        /**
         * A weak reference lets the activity be collected while tip messages are still queued;
         * those messages are then dropped.
         */
        WeakReference<InstrumentManagerActivity> activityRef;

        public UiHandler(InstrumentManagerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InstrumentManagerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Code 4 is the tip-rotation message posted by showNextTip.
                case 4:
                    activity.showNextTip();
                    break;

                default:
                    break;
            }
        }
    }

}
