/*
 * Reads the facial report from the AnalysisRepository singleton and hands it, possibly null, to
 * the attached callback in the same call.
 */
package com.fendavik.makeover.makeupassistant.report;

import com.fendavik.makeover.makeupassistant.bean.result.FacialReportBean;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupcore.mvp.BasePresenter;

public class FacialReportPresenter extends BasePresenter<ReportCallbacks.FacialReportCallback> {


    FacialReportPresenter(ReportCallbacks.FacialReportCallback callback) {
        super(callback);
    }

    public void loadReport() {
        FacialReportBean bean = AnalysisRepository.getInstance().getFacialReport();
        ReportCallbacks.FacialReportCallback callback = getView();
        // If no view is attached, the loaded report is dropped without notice.
        if (callback == null) {
            return;
        }
        callback.onFacialReportLoaded(bean);
    }
}
