/*
 * Plain data holder for the makeup report; Gson fills it from the server's report JSON, and any
 * field missing from that JSON stays at its default.
 */
package com.fendavik.makeover.makeupassistant.bean.result;

import com.fendavik.makeover.makeupassistant.bean.result.makeup.MakeupPartResult;
import java.util.List;

/**
 * The makeup report: one entry per face part.
 */
public class MakeupReportBean {

    private long time;
    /**
     * Null when the JSON has no such list, so readers check before iterating.
     */
    private List<MakeupPartResult> makeup_report;

    public long getTime() {
        return time;
    }

    public List<MakeupPartResult> getMakeup_report() {
        return makeup_report;
    }
}
