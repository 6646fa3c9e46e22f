/*
 * Drives a login attempt from the user-center screen to its failure. The register button on the
 * user center opens the account screen, whose Google button starts a sign-in request for a result.
 * The main looper is then idled so that posted work runs. The test checks a connect-failure toast,
 * feeds a cancelled result back to the pending request, and expects a login-error toast, no valid
 * session and the account screen still open.
 */
package com.fendavik.makeover.makeupaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeupaccount.activity.UserAccountActivity;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.usercenter.setting.activity.UserCenterActivity;

import net.jalletia.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends AppTestCase {

    @Test
    public void googleLoginFromUserCenterEndsInTheSignInRefusal() {
        // Set before any activity is built, so the screens start with the privacy agreement
        // already recorded.
        PrivacyUtil.setAgreed(true);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        center.findViewById(com.fendavik.usercenter.R.id.setting_main_user_information_register_btn).performClick();
        // The click's start is recorded on the activity's shadow rather than performed, so the
        // intent is read back and checked by class name.
        Intent accountIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), accountIntent.getComponent().getClassName());

        // Built from the captured intent, so the account screen receives whatever extras the user
        // center put on it.
        UserAccountActivity account = Robolectric.buildActivity(UserAccountActivity.class, accountIntent).setup().get();
        account.findViewById(R.id.account_login_google_btn).performClick();
        // Kept as an IntentForResult so that receiveResult below can be matched to this request's
        // code.
        ShadowActivity.IntentForResult signIn = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(GoogleSignInApi.ACTION_SIGN_IN, signIn.intent.getAction());

        // Without Play services the client reports its failed connection; the sign-in service
        // hands back no account.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(account.getString(R.string.connect_fail)));
        // Handing back the same intent ties the result to the pending request; RESULT_CANCELED
        // with empty data stands for no account.
        shadowOf(account).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast, not any toast, must be the login error, so it has to come after the
        // connect-fail toast.
        assertEquals(account.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.isSessionValid());
        // A failed login leaves the account screen open.
        assertFalse(account.isFinishing());
    }
}
