/*
 * Sends fixed-name action events through AnalyticsAgent. The popup and delete events carry a
 * one-entry map whose key is a fixed string and whose value is one of two fixed strings chosen by
 * the boolean argument.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

/**
 * 自拍相关统计
 */
public class SelfieAnalytics {

    public static void logCollectLimited() {
        AnalyticsAgent.logEvent("selselfie_makeup_collect_limited", EventType.ACTION);
    }

    public static void logNamePopup(boolean isConfirm) {
        // Sized for the single entry it receives.
        Map<String, String> map = new HashMap<>(1);
        String value;
        if (isConfirm)
            value = "\u786e\u5b9a";
        else
            value = "\u53d6\u6d88";
        map.put("\u6309\u952e\u70b9\u51fb", value);
        AnalyticsAgent.logEvent("selselfie_name_popup", EventType.ACTION, map);
    }

    /**
     * 参数true表示主题模式，false表示定制模式
     */
    public static void logDeleteCollect(boolean isTheme) {
        Map<String, String> map = new HashMap<>(1);
        String value;
        // The boolean only chooses between two fixed value strings under the same key.
        if (isTheme) {
            value = "\u4E3B\u9898\u6A21\u5F0F";
        } else {
            value = "\u5B9A\u5236\u6A21\u5F0F";
        }
        map.put("\u5220\u9664\u7684\u6A21\u5757", value);
        AnalyticsAgent.logEvent("selselfie_makeup_collect_delete", EventType.ACTION, map);
    }
}
