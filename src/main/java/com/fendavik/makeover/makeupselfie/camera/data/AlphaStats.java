package com.fendavik.makeover.makeupselfie.camera.data;

import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;
import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Counts the makeup used while the camera is open: real-time and AR theme makeups, and the parts
 * whose material was picked. flush reports the counts and starts over.
 */
public class AlphaStats {

    static final String EVENT = "selfie_makeup_usage";

    private static final AlphaStats INSTANCE = new AlphaStats();

    private int realTimeCount;
    private int arCount;
    private final EnumMap<SelfiePart, Integer> partCounts = new EnumMap<>(SelfiePart.class);

    public static AlphaStats getInstance() {
        return INSTANCE;
    }

    public synchronized void markRealTimeUsed() {
        realTimeCount++;
    }

    public synchronized void markArUsed() {
        arCount++;
    }

    public synchronized void record(SelfiePart part) {
        if (part == null) {
            return;
        }
        Integer count = partCounts.get(part);
        partCounts.put(part, count == null ? 1 : count + 1);
    }

    public synchronized void reset() {
        realTimeCount = 0;
        arCount = 0;
        partCounts.clear();
    }

    /**
     * Reports what was used since the last flush, if anything.
     */
    public synchronized void flush() {
        if (realTimeCount == 0 && arCount == 0 && partCounts.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("real_time", String.valueOf(realTimeCount));
        params.put("ar", String.valueOf(arCount));
        for (Map.Entry<SelfiePart, Integer> entry : partCounts.entrySet()) {
            params.put("part_" + entry.getKey().name(), String.valueOf(entry.getValue()));
        }
        AnalyticsAgent.logEvent(EVENT, params);
        reset();
    }
}
