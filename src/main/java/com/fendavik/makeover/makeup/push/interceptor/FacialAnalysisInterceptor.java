package com.fendavik.makeover.makeup.push.interceptor;

import android.content.pm.PackageManager;

import com.fendavik.makeover.makeup.push.PushProtocol;
import com.renvozo.library.application.BaseApplication;

/**
 * Facial analysis needs the front camera; on devices without one the link is stopped.
 */
public class FacialAnalysisInterceptor implements PushProtocolInterceptor {

    public FacialAnalysisInterceptor() {
    }

    @Override
    public boolean intercept(PushProtocol protocol) {
        PackageManager pm = BaseApplication.getApplication().getPackageManager();
        return !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}
