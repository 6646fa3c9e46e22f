/* Stand-in for the vendor analytics log level: how much the analytics SDK writes to the log. */
package com.renvozo.library.analytics;

import android.util.Log;

public enum LogLevel {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO);

    final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
