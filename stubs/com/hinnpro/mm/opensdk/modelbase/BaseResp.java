/* Stand-in for the WeChat SDK response: type, error code (0 = success) and error text. */
package com.hinnpro.mm.opensdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_COMM = -1;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;

    public abstract int getType();
}
