/*
 * Wraps a GoogleSignInHelper so Google sign-in can be started from a FragmentActivity and its
 * returned Intent handed back to it. signIn prepares the client and launches its intent for a
 * result. The caller later passes the result Intent to handleActivityResult, and both steps report
 * to the same kind of AuthListener. The client id is a static field, so one setClientId call
 * applies to every instance.
 */
package com.fendavik.makeover.makeupaccount.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.fendavik.account.GoogleSignInHelper;
import com.fendavik.makeover.makeupcore.callback.AuthListener;

public class GoogleLoginHelper {

    private GoogleSignInHelper client;

    public static void setClientId(String clientId) {
        GoogleSignInHelper.serverClientId = clientId;
    }

    public GoogleLoginHelper() {
        client = new GoogleSignInHelper();
    }

    public void handleActivityResult(Intent data, AuthListener listener) {
        client.handleSignInResult(data, listener);
    }

    public void signIn(FragmentActivity activity, AuthListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        client.signIn(activity, listener);
        Intent signInIntent = client.getSignInIntent();
        if (signInIntent != null) {
            try {
                // The result comes back through the activity's onActivityResult under request code
                // 9001.
                activity.startActivityForResult(signInIntent, 9001);
            } catch (ActivityNotFoundException e) {
                // No sign-in service on this device.
                if (listener != null) {
                    listener.onConnectFail(e.getMessage());
                }
            }
        }
    }

}
