/*
 * Receives payment results from the IWXAPI SDK and rebroadcasts them on the default EventBus as
 * PayResultEvent objects. onCreate and onNewIntent both pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. onNewIntent also stores
 * the intent with setIntent, so later getIntent calls see the newest one. onResp then closes
 * PayChannelFragment and finishes the activity, so each response ends the screen.
 */
package com.fendavik.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fendavik.pay.event.PayResultEvent;
import com.fendavik.pay.ui.PayChannelFragment;
import com.fendavik.pay.util.WechatConfig;
import com.hinnpro.mm.opensdk.modelbase.BaseReq;
import com.hinnpro.mm.opensdk.modelbase.BaseResp;
import com.hinnpro.mm.opensdk.openapi.IWXAPI;
import com.hinnpro.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调
 */
public class MTPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private EventBus mEventBus = EventBus.getDefault();
    private IWXAPI mIWXAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The IWXAPI must be obtained here before handleIntent runs, and onNewIntent reuses this
        // same instance.
        mIWXAPI = WechatConfig.getIWXAPI(this);
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(TAG, "MTPayEntryActivity onNewIntent");
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 当支付操作结束后微信进行回调
     */
    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 5 are turned into events. Any other type posts nothing but still
        // closes the fragment and the activity below. Code -1 and any code not listed both post
        // 257 with errStr.
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case 0:
                    mEventBus.post(new PayResultEvent(256));
                    break;
                case -1:
                    mEventBus.post(new PayResultEvent(257, resp.errStr));
                    break;
                case -2:
                    mEventBus.post(new PayResultEvent(258, resp.errStr));
                    break;
                case -3:
                    mEventBus.post(new PayResultEvent(259));
                    break;
                case -4:
                    mEventBus.post(new PayResultEvent(261));
                    break;
                default:
                    mEventBus.post(new PayResultEvent(257, resp.errStr));
                    break;
            }
        }
        PayChannelFragment.finishSelf();
        finish();
    }
}
