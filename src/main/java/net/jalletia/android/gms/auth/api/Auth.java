/*
 * Holds the shared descriptors of the auth APIs and the options class for credentials requests.
 */
package net.jalletia.android.gms.auth.api;

import android.os.Bundle;

import net.jalletia.android.gms.auth.api.signin.GoogleSignInApi;
import net.jalletia.android.gms.common.api.Api;

/**
 * Options of the auth APIs.
 */
public final class Auth {

    /**
     * Descriptor named "Auth.GOOGLE_SIGN_IN_API".
     */
    public static final Api GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API");
    /**
     * Single shared instance, created when the class loads.
     */
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    /**
     * Private, so the class is only a holder of static members.
     */
    private Auth() {
    }

    /**
     * Options of the credentials API, sent to the service with each request for it.
     */
    public static final class AuthCredentialsOptions {
        private final String consumerPackage;
        private final boolean forceEnableSaveDialog;

        public AuthCredentialsOptions(String consumerPackage, boolean forceEnableSaveDialog) {
            this.consumerPackage = consumerPackage;
            this.forceEnableSaveDialog = forceEnableSaveDialog;
        }

        /**
         * Builds a new Bundle on each call, with the keys "consumer_package" and
         * "force_save_dialog". A null consumerPackage is stored as null.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("consumer_package", consumerPackage);
            bundle.putBoolean("force_save_dialog", forceEnableSaveDialog);
            return bundle;
        }
    }
}
