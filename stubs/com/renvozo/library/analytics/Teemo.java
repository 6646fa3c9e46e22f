/* Stand-in for the vendor analytics SDK: keeps the logged events and page visits in memory and logs them; no network. */
package com.renvozo.library.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Teemo {

    private static final String TAG = "Teemo";

    /** One recorded event. Page visits are recorded as "page_start" / "page_stop" with a "page_id" param. */
    public static final class Event {
        public final String name;
        /** Null for events logged without a type. */
        public final EventType type;
        public final Map<String, String> params;
        public final long time;

        Event(String name, EventType type, Map<String, String> params) {
            this.name = name;
            this.type = type;
            this.params = params == null
                    ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(params));
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return name + (type == null ? "" : "[" + type + "]") + params;
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private static volatile Config sConfig;
    private static volatile String sChannel;
    private static volatile String sUserId;

    private Teemo() {
    }

    /** Settings of the SDK, applied by {@link #start()}. */
    public static final class Config {
        final Context context;
        boolean defaultNetworkSwitcher;
        boolean inDebug;
        LogLevel logConsoleLevel = LogLevel.INFO;
        LogLevel logFileLevel = LogLevel.INFO;
        int activityPageRecordTag;
        ITeemoHolder teemoHolder;
        boolean privacyControlled;
        boolean started;

        Config(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Config setDefaultNetworkSwitcher(boolean on) {
            this.defaultNetworkSwitcher = on;
            return this;
        }

        public Config setInDebug(boolean inDebug) {
            this.inDebug = inDebug;
            return this;
        }

        public Config setLogConsoleLevel(LogLevel level) {
            this.logConsoleLevel = level;
            return this;
        }

        public Config setLogFileLevel(LogLevel level) {
            this.logFileLevel = level;
            return this;
        }

        public Config setActivityPageRecordTag(int tag) {
            this.activityPageRecordTag = tag;
            return this;
        }

        public Config setTeemoHolder(ITeemoHolder holder) {
            this.teemoHolder = holder;
            return this;
        }

        /** Privacy controls on: the SDK collects no device identifiers. */
        public Config enableAllPrivacyControlls() {
            this.privacyControlled = true;
            return this;
        }

        public Config disableAllPrivacyControlls() {
            this.privacyControlled = false;
            return this;
        }

        public void start() {
            started = true;
            sConfig = this;
            log(LogLevel.INFO, "started, debug=" + inDebug + ", privacyControlled=" + privacyControlled);
        }
    }

    public static Config setup(Context context) {
        return new Config(context);
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
        Config config = sConfig;
        if (config != null && config.teemoHolder instanceof ITeemoHolder.SimpleTeemoHolder) {
            ((ITeemoHolder.SimpleTeemoHolder) config.teemoHolder).setUserId(userId);
        }
    }

    /** The device id the analytics server assigns; the stand-in talks to no server, so there is none. */
    public static String getGid() {
        return null;
    }

    /** Where the app was started from (a deep link's source parameters). */
    public static void setStartSource(String sourceType, String originAppKey, String positionId, String creativeId) {
        Map<String, String> params = new HashMap<>();
        params.put("source_type", sourceType);
        params.put("origin_app_key", originAppKey);
        params.put("position_id", positionId);
        params.put("creative_id", creativeId);
        record("start_source", null, params);
    }

    public static void trackPageStart(String pageId) {
        record("page_start", null, Collections.singletonMap("page_id", pageId));
    }

    public static void trackPageStop(String pageId) {
        record("page_stop", null, Collections.singletonMap("page_id", pageId));
    }

    static void record(String name, EventType type, Map<String, String> params) {
        Event event = new Event(name, type, params);
        EVENTS.add(event);
        log(LogLevel.DEBUG, "event " + event);
    }

    /** A copy of the events recorded so far, oldest first. */
    public static List<Event> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearRecordedEvents() {
        EVENTS.clear();
    }

    private static void log(LogLevel level, String msg) {
        Config config = sConfig;
        LogLevel console = config == null ? LogLevel.DEBUG : config.logConsoleLevel;
        if (console != null && level.priority >= console.priority) {
            Log.println(level.priority, TAG, msg);
        }
    }
}
