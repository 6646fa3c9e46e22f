/*
 * Static helpers, grouped by screen, that each send one named analytics event through
 * AnalyticsAgent. Some events carry a one-entry parameter map: the report pages, the face-part
 * clicks and sharing each have their own nested class. No state is kept between calls, so the
 * helpers can be called in any order from any screen.
 */
package com.fendavik.makeover.makeupassistant.report;

import android.text.TextUtils;

import com.fendavik.makeover.makeupassistant.share.AssistantAnalysisShareActivity;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;

public interface AnalyticsEvents {

    public static class ReportEvents {


        /**
         * 点击重新分析
         */
        public static void logRestart(boolean fromChat) {
            // The map holds exactly one entry. Its value tells the chat tab apart from the facial
            // report page, based on fromChat.
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("入口", fromChat ? "对话框tab" : "面部报告页");
            AnalyticsAgent.logEvent("ai_restart", params);
        }

        public static void logCheckYt() {
            AnalyticsAgent.logEvent("ai_ckyt");
        }

        /**
         * 权威推荐入口点击
         */
        public static void logAuthorityClick(boolean isMakeupReport) {
            // The value reflects isMakeupReport: true records the makeup report page and false the
            // skin report page.
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("位置", isMakeupReport ? "妆容报告页" : "肤质报告页");
            AnalyticsAgent.logEvent("ai_authoritative_click", params);
        }

        /**
         * 名词解释点击
         */
        public static void logNounExplain() {
            AnalyticsAgent.logEvent("ai_noun_explain");
        }

        /**
         * 面部报告页点击妆容模块
         */
        public static void logMakeupResultClick() {
            AnalyticsAgent.logEvent("ai_makeupresult_clk");
        }

        /**
         * 面部报告页点击肤质模块
         */
        public static void logSkinResultClick() {
            AnalyticsAgent.logEvent("ai_skinresult_clk");
        }

        public static void logSkuTabClick() {
            AnalyticsAgent.logEvent("ai_skutab_clk");
        }

        public static void logResultBack() {
            AnalyticsAgent.logEvent("ai_resultback");
        }

        public static void logMakeupMenuClick(String category) {
            // A null or empty category returns before anything is logged, so no event is ever sent
            // with a blank part value.
            if (TextUtils.isEmpty(category)) {
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("部位", category);
            AnalyticsAgent.logEvent("ai_menu_makeup", params);
        }

        public static void logSkinMenuClick(String category) {
            if (TextUtils.isEmpty(category)) {
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("部位", category);
            AnalyticsAgent.logEvent("ai_menu_skin", params);
        }
    }

    public static class FacePartEvents {

        /**
         * Same guard as the menu helpers: a blank category sends nothing.
         */
        public static void logPartClick(String category) {
            if (TextUtils.isEmpty(category)) {
                return;
            }
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("部位", category);
            AnalyticsAgent.logEvent("ai_ckyt2", params);
        }
    }

    /**
     * 分享统计
     */
    public static class ShareEvents {

        /**
         * entranceEnum must not be null, because getStatisticsKey is called on it directly. This
         * is the only helper here that passes EventType.ACTION explicitly.
         */
        public static void logShare(AssistantAnalysisShareActivity.EntranceEnum entranceEnum) {
            HashMap<String, String> params = new HashMap<String, String>(1);
            params.put("位置", entranceEnum.getStatisticsKey());
            AnalyticsAgent.logEvent("ai_share", EventType.ACTION, params);
        }
    }

}
