package com.fendavik.makeover.makeupcore.util;

/**
 * Posted on the EventBus by {@link NetWorkChangeReceiver} when connectivity changes.
 */
public class NetworkStateEvent {
    /**
     * The broadcast delivered right after registering the receiver (no real change).
     */
    public static final int STATE_INITIAL = -1;
    public static final int NETWORK_UNAVAILABLE = 0;
    public static final int NETWORK_AVAILABLE = 1;

    public final int networkState;

    public NetworkStateEvent(int networkState) {
        this.networkState = networkState;
    }
}
