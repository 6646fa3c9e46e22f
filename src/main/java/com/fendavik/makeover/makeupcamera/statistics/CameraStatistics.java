/*
 * Turns camera events into analytics events. Each static log method builds a string map of
 * parameters and passes it to AnalyticsAgent.logEvent under its class's EVENT name. TakeType
 * supplies the text sent for how the shutter was triggered, while the delay and ratio are sent by
 * enum name. No state is kept between calls.
 */
package com.fendavik.makeover.makeupcamera.statistics;

import com.fendavik.makeover.makeupcamera.util.CamProperty;
import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the camera screens.
 */
public class CameraStatistics {

    /**
     * How a picture was taken.
     */
    public enum TakeType {
        MAKEUP_BUTTON("shutter"),
        MAKEUP_PANEL_BUTTON("panel_shutter"),
        TOUCH_SCREEN("touch"),
        VOLUME_KEY("volume_key");

        /**
         * Text sent as the take_type parameter.
         */
        public final String value;

        TakeType(String value) {
            this.value = value;
        }
    }

    public static class CaptureStatistics {
        static final String EVENT = "camera_take_picture";

        /**
         * One picture taken, with the camera settings it was taken with.
         */
        public static void logCapture(String facing, TakeType takeType, CamProperty.DelayMode delayMode, int exposure,
                                      CamProperty.PreviewRatio ratio, boolean makeupApplied, boolean makeupEnabled, String from) {
            // A null takeType, delayMode or ratio throws NullPointerException before anything is
            // logged.
            Map<String, String> params = new HashMap<>();
            // String.valueOf turns a null facing or from into the text "null" instead of failing.
            params.put("facing", String.valueOf(facing));
            params.put("take_type", takeType.value);
            params.put("delay", delayMode.name());
            params.put("exposure", String.valueOf(exposure));
            params.put("ratio", ratio.name());
            params.put("makeup_applied", String.valueOf(makeupApplied));
            params.put("makeup_enabled", String.valueOf(makeupEnabled));
            params.put("from", String.valueOf(from));
            AnalyticsAgent.logEvent(EVENT, params);
        }
    }

    public static class FaceCountStatistics {
        static final String EVENT = "camera_face_count";

        /**
         * The count is sent as decimal text, for example 2 becomes "2".
         */
        public static void logFaceCount(int faceCount) {
            Map<String, String> params = new HashMap<>();
            params.put("count", String.valueOf(faceCount));
            AnalyticsAgent.logEvent(EVENT, params);
        }
    }
}
