/*
 * Runs a sign-in flow through GoogleApiClient that ends in an ID token requested for
 * serverClientId. signIn must be called first: it builds the client once, ties it to the
 * activity's lifecycle through enableAutoManage, and asks for the ID token and email. The caller
 * then starts the Intent from getSignInIntent and passes the returned Intent to
 * handleSignInResult, which hands the token or an error to an AuthListener and signs out at once
 * after success. signOut works on the shared apiClient and waits for a pending connection when
 * needed.
 */
package com.fendavik.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvozo.library.util.Debug.Debug;

import java.lang.ref.WeakReference;

import net.jalletia.android.gms.auth.api.Auth;
import net.jalletia.android.gms.auth.api.signin.GoogleSignInOptions;
import net.jalletia.android.gms.auth.api.signin.GoogleSignInResult;
import net.jalletia.android.gms.common.ConnectionResult;
import net.jalletia.android.gms.common.api.GoogleApiClient;

import com.fendavik.makeover.makeupcore.callback.AuthListener;

public class GoogleSignInHelper {
    /**
     * Read only when signIn builds its options, so set it before the first signIn; later changes
     * never reach an existing client.
     */
    public static String serverClientId;

    /**
     * Set by the first signIn and never cleared in this class; getSignInIntent and signOut depend
     * on it having been built.
     */
    private GoogleApiClient apiClient;

    public Intent getSignInIntent() {
        return Auth.GoogleSignInApi.getSignInIntent(apiClient);
    }

    /**
     * A null listener skips parsing entirely; otherwise exactly one listener call follows:
     * onLoginError for a null or failed result, or onTokenReceived with the ID token followed by
     * signOut.
     */
    public void handleSignInResult(Intent data, AuthListener listener) {
        if (listener == null) {
            return;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null) {
            listener.onLoginError();
            return;
        }
        Debug.a("AccountLog", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            /* 登录成功 */
            listener.onTokenReceived(result.getSignInAccount().getIdToken());
            //取消授权
            signOut();
        } else {
            //授权失败
            Debug.a("AccountLog", "Sign out or unauthenticated:" + result.getStatus().getStatusCode() + result.getStatus().getStatusMessage());
            listener.onLoginError();
        }

    }

    /**
     * Signs out once a still-connecting client connects; the weak reference keeps this callback
     * from holding the client alive, and if the client was collected nothing is done.
     */
    private static final class SignOutOnConnect implements GoogleApiClient.ConnectionCallbacks {

        private WeakReference<GoogleApiClient> client;

        SignOutOnConnect(GoogleApiClient apiClient) {
            client = new WeakReference<>(apiClient);
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            if (client != null) {
                GoogleApiClient apiClient = client.get();
                if (apiClient != null) {
                    Auth.GoogleSignInApi.signOut(apiClient);
                }
            }
        }
    }

    /**
     * Repeat calls return early, so the first activity and listener stay in effect; this listener
     * only hears connection failures, while the token arrives through the listener given to
     * handleSignInResult.
     */
    public void signIn(FragmentActivity context, AuthListener listener) {
        if (apiClient != null) {
            return;
        }
        // Weak, so the failure callback doesn't keep the listener alive; once it is collected,
        // connection failures are dropped.
        WeakReference<AuthListener> listenerRef = new WeakReference<>(listener);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();
        apiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage(context, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        if (connectionResult != null && listenerRef != null) {
                            AuthListener authListener = listenerRef.get();
                            if (authListener != null) {
                                Debug.b("AccountLog", "google sign in failed:" + connectionResult.getErrorMessage());
                                authListener.onConnectFail(connectionResult.getErrorMessage());
                            }
                        }

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /**
     * Connected: signs out now. Connecting: defers to SignOutOnConnect. Not yet built or neither
     * connected nor connecting: nothing happens.
     */
    public void signOut() {
        if (apiClient == null) {
            return;
        }

        if (apiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(apiClient);
        } else if (apiClient.isConnecting()) {
            apiClient.registerConnectionCallbacks(new SignOutOnConnect(apiClient));
        }
    }
}
