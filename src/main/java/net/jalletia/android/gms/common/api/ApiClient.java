package net.jalletia.android.gms.common.api;

import android.os.Bundle;

/**
 * Callbacks of a client connecting to a service.
 */
public interface ApiClient {

    interface ConnectionCallbacks {
        /** The service is connected; connectionHint may be null. */
        void onConnected(Bundle connectionHint);

        /** The connection was lost; the client will try again. cause tells why. */
        void onConnectionSuspended(int cause);
    }

    interface OnConnectionFailedListener {
        /** The connection could not be made; errorCode is one of the availability codes. */
        void onConnectionFailed(int errorCode);
    }
}
