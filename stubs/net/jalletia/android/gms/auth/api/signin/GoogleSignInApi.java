/* Stand-in for the Google sign-in service. There is no account service here: it signs nobody in.
   The sign-in intent goes nowhere, and a result is a success only when the returned data carries
   an ID token that the caller itself put there (under "id_token"). */
package net.jalletia.android.gms.auth.api.signin;

import android.content.Intent;

import net.jalletia.android.gms.common.api.GoogleApiClient;
import net.jalletia.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "net.jalletia.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "id_token";
    /** The status of a sign-in that the user did not complete. */
    public static final int SIGN_IN_CANCELLED = 12501;

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        String token = data.getStringExtra(EXTRA_ID_TOKEN);
        if (token == null) {
            return new GoogleSignInResult(new Status(SIGN_IN_CANCELLED, "sign-in not completed"), null);
        }
        return new GoogleSignInResult(new Status(0, null), new GoogleSignInAccount(token));
    }

    /** Signs the client's account out: there is none, so this only disconnects the client. */
    public void signOut(GoogleApiClient client) {
        client.disconnect();
    }
}
