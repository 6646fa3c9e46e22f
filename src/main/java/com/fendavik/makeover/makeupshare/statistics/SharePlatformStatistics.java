package com.fendavik.makeover.makeupshare.statistics;

import com.fendavik.makeover.makeupshare.platform.SharePlatform;
import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Share statistics, grouped by the module the share starts from.
 */
public class SharePlatformStatistics {

    public enum Module {
        UNDEFINE,
        BANNER,
        SENIOR,
        PIC_COMPARE,
        TRY,
        TRYCOLOR,
        TRY_PRODUCT,
        TRY_TOPIC
    }

    /**
     * A platform was picked to share to from the module.
     */
    public static void onPlatformClick(Module module, SharePlatform platform) {
        if (platform == null) {
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("module", module == null ? Module.UNDEFINE.name() : module.name());
        params.put("platform", platform.getPlatformName());
        AnalyticsAgent.logEvent("share_platform_click", params);
    }
}
