/* Stand-in for the WeChat SDK request sent to the app. */
package com.hinnpro.mm.opensdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
