/* Stand-in for the vendor A/B-testing SDK starter: logs the start; fetches no experiments. */
package com.renvozo.library.abtesting;

import android.content.Context;
import android.util.Log;

public class c_2 {

    private c_2() {
    }

    public static void a(Context context, boolean debug) {
        Log.d("ABTesting", "start, debug=" + debug);
    }
}
