/*
 * Sends editor analytics events. One event carries no parameters; the impression event carries one
 * parameter holding the makeup's id, or a fixed label when the id is the "-1" none entry.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;

public class ThemeMakeupAnalytics {
  public static void logRecent() {
    AnalyticsAgent.logEvent("editor_recent");
  }

  public static void logImpress(ThemeMakeupConcrete concrete) {
    HashMap<String, String> params = new HashMap<>(1);
    params.put("妆容ID", displayIdOf(concrete));
    AnalyticsAgent.logEvent("editor_thememakeup_impress", EventType.ACTION, params);
  }

  /**
   * Returns the concrete's own id unless it equals "-1". The concrete must be non-null.
   */
  private static String displayIdOf(ThemeMakeupConcrete concrete) {
    String id;
    if (!"-1".equals(concrete.getMakeupId())) {
      id = concrete.getMakeupId();
    } else {
      id = "原图";
    }
    return id;
  }
}
