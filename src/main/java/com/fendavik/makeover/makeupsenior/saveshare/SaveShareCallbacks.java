/*
 * Holds the callback through which a save reports success or failure.
 */
package com.fendavik.makeover.makeupsenior.saveshare;

public class SaveShareCallbacks {
    public interface SaveResultListener {
        void onResult(boolean success);
    }
}
