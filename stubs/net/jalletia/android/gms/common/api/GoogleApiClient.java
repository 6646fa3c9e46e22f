/* Stand-in for the Play-services API client. No Play services run here, so a client never
   connects: an auto-managed client reports the failed connection to its listener once built. */
package net.jalletia.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import net.jalletia.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    /** Whether the client is connected. */
    public boolean isConnected() {
        return connected;
    }

    /** Whether the client is connecting. */
    public boolean isConnecting() {
        return false;
    }

    /** Registers a callback for the client's connection. */
    public void registerConnectionCallbacks(ConnectionCallbacks callback) {
        callbacks.add(callback);
    }

    public void disconnect() {
        connected = false;
    }

    public static class Builder {
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public <O> Builder addApi(Object api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            final OnConnectionFailedListener listener = failedListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectionFailed(new ConnectionResult("Play services are not available"));
                    }
                });
            }
            return new GoogleApiClient();
        }
    }
}
