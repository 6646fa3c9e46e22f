/*
 * Decides whether a scheme Uri is taken over before handler dispatch.
 */
package com.fendavik.schemetransfer.intercept;

import android.net.Uri;

public interface SchemeInterceptor {

    /***
     * 是否拦截scheme跳转
     */
    boolean intercept(Uri scheme);
}
