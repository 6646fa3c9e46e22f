/* Stand-in for the WeChat SDK API object. */
package com.hinnpro.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Reads the WeChat callback in the intent and hands it to the handler; false if there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
