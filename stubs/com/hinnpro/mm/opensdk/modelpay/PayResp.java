/* Stand-in for the WeChat SDK payment response (type 5). */
package com.hinnpro.mm.opensdk.modelpay;

import com.hinnpro.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public static final int TYPE_PAY = 5;

    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
