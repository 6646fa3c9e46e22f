/* Stand-in for the Google sign-in SDK's account: only the ID token that a result carries. */
package net.jalletia.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
