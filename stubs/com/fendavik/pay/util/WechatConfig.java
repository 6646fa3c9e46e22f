/* Stand-in for the pay SDK WeChat setup: there is no WeChat here, so every payment callback answers unpaid (a test may set another answer). */
package com.fendavik.pay.util;

import android.content.Context;
import android.content.Intent;

import com.hinnpro.mm.opensdk.modelbase.BaseResp;
import com.hinnpro.mm.opensdk.modelpay.PayResp;
import com.hinnpro.mm.opensdk.openapi.IWXAPI;
import com.hinnpro.mm.opensdk.openapi.IWXAPIEventHandler;

public class WechatConfig {

    private static final String NOT_AVAILABLE = "WeChat pay not available";

    private static volatile int answerCode = BaseResp.ERR_COMM;
    private static volatile String answerText = NOT_AVAILABLE;

    private WechatConfig() {
    }

    public static IWXAPI getIWXAPI(Context context) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = answerCode;
                resp.errStr = answerText;
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests only: the payment answer the next callbacks report. */
    public static void setAnswerForTest(int errCode, String errStr) {
        answerCode = errCode;
        answerText = errStr;
    }

    /** For tests only: back to answering unpaid. */
    public static void resetAnswer() {
        answerCode = BaseResp.ERR_COMM;
        answerText = NOT_AVAILABLE;
    }
}
