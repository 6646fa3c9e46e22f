package com.fendavik.makeover.makeup.update;

import android.os.Bundle;

import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.push.innerpush.PushData;
import com.fendavik.makeover.makeup.push.innerpush.UpdateController;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;

/**
 * "Check for updates" of the settings: asks the update server once. A newer version is offered in
 * the update dialog; otherwise a toast tells the result and the screen closes.
 */
public class CheckUpdateActivity extends MTBaseActivity implements UpdateController.UpdateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateController controller = new UpdateController();
        controller.setListener(this);
        controller.checkUpdate();
    }

    /**
     * Called from the request thread when no update was found or the request failed.
     */
    @Override
    public void onResult(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(code == UpdateController.CODE_NO_UPDATE ? R.string.update_is_latest : R.string.error_network);
                finish();
            }
        });
    }

    @Override
    public void onUpdateFound(final PushData pushData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    UpdateController.showUpdateDialog(CheckUpdateActivity.this, pushData, false);
                }
            }
        });
    }

    @Override
    public void onUpdateAccepted(PushData pushData) {
        finish();
    }

    @Override
    public void onUpdateDeclined(PushData pushData) {
        finish();
    }
}
