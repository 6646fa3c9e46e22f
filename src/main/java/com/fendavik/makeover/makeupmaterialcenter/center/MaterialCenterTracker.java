/*
 * Groups static helpers that each report one user action to AnalyticsAgent. Each one sends an
 * ACTION event with a fixed event name and a small map of string arguments. The helpers cover
 * using a category, starting a download, entering the camera, choosing a tab, downloading from
 * outside or inside a list, and opening a detail page. No state is kept between calls.
 */
package com.fendavik.makeover.makeupmaterialcenter.center;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;

import java.util.HashMap;
import java.util.Map;

public interface MaterialCenterTracker {

    class MaterialStatsReporter {
        // 使用
        public static void report(String categoryId) {
            Map<String, String> argsMap = new HashMap<>(8);
            // A null categoryId is stored as a null map value, since HashMap accepts nulls.
            argsMap.put("", categoryId);
            AnalyticsAgent.logEvent("goodies_usenow", EventType.ACTION, argsMap);
        }
    }

    class DownloadStats {
        public static void logStartDownload(String categoryId) {
            Map<String, String> argsMap = new HashMap<>(8);
            // String.valueOf turns a null categoryId into the text "null", unlike
            // MaterialStatsReporter.report, which stores it as null.
            argsMap.put("", String.valueOf(categoryId));
            AnalyticsAgent.logEvent("makeupdownload_compare", EventType.ACTION, argsMap);
        }
    }

    class MakeupEntryStats {
        public static void logEnterCamera() {
            Map<String, String> argsMap = new HashMap<>(1);
            argsMap.put("", "");
            AnalyticsAgent.logEvent("camera_enter", EventType.ACTION, argsMap);
        }
    }

    class TabSelectStats {
        public static void logSelect(int childPage) {
            Map<String, String> argsMap = new HashMap<>(8);
            // The tab number is sent under the key "tab" as decimal text.
            argsMap.put("tab", String.valueOf(childPage));
            AnalyticsAgent.logEvent("goodies_tabchoose", EventType.ACTION, argsMap);
        }
    }

    class OutsideDownloadStats {
        public static void track(int childPage, long categoryId) {
            Map<String, String> argsMap = new HashMap<>(8);
            argsMap.put("", String.valueOf(childPage));
            argsMap.put("", String.valueOf(categoryId));
            AnalyticsAgent.logEvent("goodies_outsidedownload", EventType.ACTION, argsMap);
        }
    }

    interface DetailStats {
        class EnterDetailLogger {
            public static void logEnter(int childPage, long categoryId) {
                Map<String, String> argsMap = new HashMap<>(8);
                argsMap.put("", String.valueOf(categoryId));
                // A childPage of -1 is sent as a constant string instead of its number.
                argsMap.put("", childPage == -1 ? "" : String.valueOf(childPage));
                AnalyticsAgent.logEvent("goodies_makeupdetails", EventType.ACTION, argsMap);
            }
        }
    }

    interface TabStats {
        class ClickStats {
            /**
             * Builds the same arguments as EnterDetailLogger but sends them as the
             * goodies_insidedownload event.
             */
            public static void report(int childPage, long categoryId) {
                HashMap<String, String> argsMap = new HashMap<>(8);
                argsMap.put("", String.valueOf(categoryId));
                argsMap.put("", childPage == -1 ? "" : String.valueOf(childPage));
                send(argsMap);
            }

            /**
             * Overload for a category id already in text form; both overloads log through send.
             */
            public static void report(String categoryId) {
                HashMap<String, String> argsMap = new HashMap<>(8);
                argsMap.put("", categoryId);
                send(argsMap);
            }

            /**
             * The only place that holds the event name shared by both report overloads.
             */
            private static void send(HashMap<String, String> argsMap) {
                AnalyticsAgent.logEvent("goodies_insidedownload", EventType.ACTION, argsMap);
            }
        }
    }

}
