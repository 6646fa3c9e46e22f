/* Stand-in for the vendor A/B-testing SDK starter: logs the start; fetches no experiments. */
package com.renvozo.library.abtesting;

import android.content.Context;
import android.util.Log;

public class ABTestingSdk {

    private ABTestingSdk() {
    }

    public static void start(Context context, boolean debug) {
        Log.d("ABTesting", "start, debug=" + debug);
    }
}
