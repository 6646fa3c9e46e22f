/*
 * Handler invoked with context and link for white-listed schemes.
 */
package com.fendavik.advertiseweb.callback;

import android.content.Context;
import android.net.Uri;

public interface WhiteListSchemeCallBack {
    void handleWhiteListScheme(Context context, Uri deepLink);
}
