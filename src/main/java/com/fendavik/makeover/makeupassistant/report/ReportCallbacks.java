/*
 * Callback contracts for the report screens; FacialReportCallback receives the loaded facial
 * report, which may be null.
 */
package com.fendavik.makeover.makeupassistant.report;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;

public interface ReportCallbacks {

    interface FacialReportCallback {

        void onFacialReportLoaded(@Nullable FacialReportBean facialReport);
    }

}
