/*
 * A dialog that offers a firmware update and then runs it through OtaUpdater. Confirm swaps in the
 * progress layout from a ViewStub and starts the updater with the unzipped file path from
 * OtaManager. From then on, updater events drive the title and status texts. Next records a
 * refusal through OtaManager and closes the dialog. Closing the dialog by any route releases the
 * updater and detaches its listener.
 */
package com.fendavik.makeover.makeupskininstrument.ota;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupskininstrument.R;
import com.fendavik.makeover.makeupskininstrument.util.DeviceUtils;
import com.fendavik.makeover.makeupskininstrument.util.ViewUtils;
import com.fendavik.makeover.makeupskininstrument.widget.dialog.BaseDialog;
import com.renvozo.library.util.Debug.Debug;

import java.util.Locale;

/**
 * 升级流程弹窗
 */
public class OtaFlowDialog extends BaseDialog implements View.OnClickListener {

    private TextView confirmButton;
    private TextView nextButton;

    private ImageView closeView;

    private ViewStub updateStub;

    private TextView titleView;

    private TextView statusView;

    /**
     * Created together with the dialog. The constructor attaches otaListener to it, and dismiss
     * releases it.
     */
    private OtaUpdater otaUpdater = new OtaUpdater();

    private OtaVO otaInfo;

    /**
     * Field initialisers, including otaListener declared below, run after super(context) and
     * before this body, so the listener passed to the updater is already built.
     */
    public OtaFlowDialog(Context context, OtaVO vo) {
        super(context);
        otaUpdater.setListener(otaListener);
        otaInfo = vo;
    }

    /**
     * Turns updater events into screen changes. Completion, failure and progress change the
     * visible texts, and every other event is only logged.
     */
    private OtaListener otaListener = new OtaListener() {

        @Override
        public void onComplete() {
            showSuccess();
            Debug.a("OtaFlowDialog", "ota 完成");
        }

        @Override
        public void onProgress(int progress, String otaRate) {
            String message = String.format(Locale.CHINA, "当前进度 %d  当前ota速率 %s", progress, otaRate);
            updateProgress(progress);
            Debug.a("OtaFlowDialog", message);
        }

        @Override
        public void onFailure(String message) {
            showFailure();
            Debug.a("OtaFlowDialog", "ota 失败");
        }

        @Override
        public void onRebooting() {
            Debug.a("OtaFlowDialog", "重启中");
        }

        @Override
        public void onReconnecting() {
            Debug.a("OtaFlowDialog", "重新连接");
        }

        @Override
        public void onConnected() {
            Debug.a("OtaFlowDialog", "已连接");
        }

        @Override
        public void onStart() {
            Debug.a("OtaFlowDialog", "开始ota");
        }

        @Override
        public void onEnterOtaMode() {
            Debug.a("OtaFlowDialog", "进入OTA 模式");
        }
    };

    private void clearState() {

    }

    /**
     * Relies on showUpdateView having run, because titleView and statusView are only assigned
     * there.
     */
    private void showFailure() {
        titleView.setText("升级失败");
        statusView.setText("建议您继续使用老版本，或退出重进后重新升级");
    }

    private void showSuccess() {
        // Reveals the close icon, whose click takes the plain dismiss path in onClick.
        closeView.setVisibility(View.VISIBLE);
        titleView.setText("升级成功");
        statusView.setText("检测仪将自动重启，请稍微等待");
    }

    private void onUpdateStarted() {
    }

    /**
     * Inflates the update layout and binds the close, title and status views that the later
     * progress, success and failure calls write to. It does nothing when initViews found no stub.
     */
    private void showUpdateView() {
        if (updateStub != null) {
            View root = updateStub.inflate();
            ViewUtils.setRoundBackground(root, -1, com.renvozo.library.util.c.DeviceHelper.dpToPx(10.0F));
            root.findViewById(R.id.lvOtaing);
            closeView = root.findViewById(R.id.ivClose);
            titleView = root.findViewById(R.id.tvTitle);
            statusView = root.findViewById(R.id.tvStatusTip);
            closeView.setOnClickListener(this);

            if (statusView != null) {
                statusView.setText("升级全程预计1分钟，过程中请不要中断，以免造成设备故障");
            }
        }
    }

    private void updateProgress(final int progress) {
        // Only multiples of 4 reach the screen; for example, 37 is skipped and 40 is shown, which
        // cuts down title redraws.
        if (progress % 4 == 0) {
            // Views may only be touched on the main thread, so calls from another thread are
            // posted there.
            if (DeviceUtils.isMainThread()) {
                showProgress(progress);
            } else {
                DeviceUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgress(progress);
                    }
                });
            }
        }
    }

    private void showProgress(int progress) {
        // Progress that arrives before showUpdateView has bound titleView is dropped.
        if (titleView == null) {
            return;
        }

        // %% prints a literal percent sign, so a progress of 40 ends the text with "40%".
        String message = String.format(Locale.CHINA, "升级中... %d%%", progress);
        titleView.setText(message);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.beautyskin_instrument_ota_layout, null, false);
    }

    @Override
    public void initViews() {
        // Only outside taps are disabled here, so the dialog does not close from a stray tap
        // during the flow.
        setCanceledOnTouchOutside(false);
        nextButton = findViewById(R.id.tvNext);
        confirmButton = findViewById(R.id.tvConfirm);
        updateStub = findViewById(R.id.vsUpdate);

        confirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        View rootView = getContentView();
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // Sets the width to 270 dp by changing the view's existing params object in place.
        params.width = com.renvozo.library.util.c.DeviceHelper.dpToPx(270.0F);
        ViewUtils.setRoundBackground(getContentView(), -1, com.renvozo.library.util.c.DeviceHelper.dpToPx(10.0F));
    }

    /**
     * Detaching the listener after release keeps later updater events from reaching this dialog's
     * views.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (otaUpdater != null) {
            otaUpdater.release();
            otaUpdater.setListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // On API 21 and up, confirm starts the update and returns, so the dialog stays open to
        // show progress. Below 21 it shows a toast and falls through to dismiss. Next records the
        // refusal before dismissing, close only dismisses, and clicks on any other view are
        // ignored.
        if (v == confirmButton) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showUpdateView();
                // getOtaFilePath returns null when the path would leave the unzip directory; that
                // value is passed on to start unchanged.
                otaUpdater.start(OtaManager.getInstance().getOtaFilePath(otaInfo));
                onUpdateStarted();
                return;
            } else {
                ToastUtils.show("只支持Android 5及以上版本");
            }
        } else if (v == nextButton) {
            OtaManager.getInstance().recordRefuse();
        } else if (v != closeView) {
            return;
        }
        dismiss();
    }
}
