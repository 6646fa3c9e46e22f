/*
 * Reports whether a deep link jump succeeded, failed, or was cancelled.
 */
package com.fendavik.advertiseweb.callback;

import android.net.Uri;

public interface JumpDeepLinkCallBack {
    void jumpDeepLinkSuccess(Uri deepLink);

    void jumpDeepLinkFail(Uri deepLink);

    void jumpDeepLinkCancel(Uri deepLink);
}
