/* Stand-in for the WeChat SDK receiver of requests and responses. */
package com.hinnpro.mm.opensdk.openapi;

import com.hinnpro.mm.opensdk.modelbase.BaseReq;
import com.hinnpro.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
