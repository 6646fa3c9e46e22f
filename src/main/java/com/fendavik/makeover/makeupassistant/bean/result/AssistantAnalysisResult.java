package com.fendavik.makeover.makeupassistant.bean.result;

import com.fendavik.makeover.makeupassistant.bean.AnalysisMaterialProduct;
import com.fendavik.makeover.makeupassistant.bean.ReportExtendBean;
import java.util.List;

/**
 * The server's answer to an analysis upload: the three reports and the recommended products.
 * extend_data names the local files of the analysis; it is set on this device.
 */
public class AssistantAnalysisResult {

    private FacialReportBean facial_report;
    private SkinReportBean skin_report;
    private MakeupReportBean makeup_report;
    private List<AnalysisMaterialProduct> skus;
    private ReportExtendBean extend_data;

    public FacialReportBean getFacial_report() {
        return facial_report;
    }

    public SkinReportBean getSkin_report() {
        return skin_report;
    }

    public MakeupReportBean getMakeup_report() {
        return makeup_report;
    }

    public List<AnalysisMaterialProduct> getSkus() {
        return skus;
    }

    public ReportExtendBean getExtend_data() {
        return extend_data;
    }

    public void setExtend_data(ReportExtendBean extend_data) {
        this.extend_data = extend_data;
    }

    @Override
    public String toString() {
        return "AssistantAnalysisResult{facial=" + (facial_report != null) + ", skin=" + (skin_report != null)
                + ", makeup=" + (makeup_report != null) + ", skus=" + (skus == null ? 0 : skus.size()) + "}";
    }
}
