/* Stand-in for the vendor analytics event type: the kind of an event logged through AnalyticsAgent. */
package com.renvozo.library.analytics;

public enum EventType {
    ACTION
}
