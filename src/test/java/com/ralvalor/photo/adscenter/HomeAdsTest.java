/*
 * Covers ad paths reached from the home screen. The ads button must show a loading dialog that
 * closes with no ad opened. RateApp.showRate must give the rate dialog on the first two calls made
 * here and the more-apps dialog on the third, and that dialog's close button must finish its
 * activity. The ad landing page must show the title passed to its launcher.
 */
package com.ralvalor.photo.adscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fendavik.advertiseweb.AdvertiseWebActivity;
import com.fendavik.advertiseweb.launch.AdvertiseWebLauncher;
import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.mtcpweb.LaunchWebParams;
import com.ralvalor.photo.utility.DialogMoreApps;
import com.ralvalor.photo.utility.RateApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

public class HomeAdsTest extends AppTestCase {

    @Test
    public void adsButtonReachesTheAdStandInWhichServesNoAd() {
        // Consent is stored first, so home starts as it would after the privacy dialog was
        // accepted.
        PrivacyUtil.setAgreed(true);
        MakeupMainActivity home = Robolectric.buildActivity(MakeupMainActivity.class).setup().get();
        // Lets start-up work finish, then clears logs and recorded starts, so the checks below see
        // only what the click causes.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        shadowOf(home).clearNextStartedActivities();
        AppDriver.find(home.getWindow().getDecorView(), Button.class, home.getString(R.string.home_btn_ads)).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());

        // The "no fill" answer closes the loading dialog before its 3 s fallback, and nothing opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // A makeb.AdConfig log line that mentions gif_ads traces that the click reached the ad
        // configuration.
        assertTrue(ShadowLog.getLogsForTag("makeb.AdConfig").stream().anyMatch(l -> l.msg.contains("gif_ads")));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateDialogOpensOnTheFirstAndEvenCallsElseMoreApps() {
        // A bare Activity is enough to host the dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateApp.showRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateApp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        RateApp.showRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateApp);
        RateApp.showRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMoreApps);

        // Its close button is found by its word, shows, and closes the page behind the dialog.
        ArrayList<View> close = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches content descriptions as well as text. This
        // lets an image button be found by the word Close.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(close, "Close",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // A null drawable would leave the button with nothing to show.
        assertTrue(((ImageView) close.get(0)).getDrawable() != null);
        close.get(0).performClick();
        // The close button finishes the hosting activity, not only the dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adLandingPageShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // about:blank gives the page no content to load, so only the title passed in
        // LaunchWebParams is under test.
        AdvertiseWebLauncher.launch(activity, new LaunchWebParams("about:blank", "Summer sale"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The launcher only records the start, so the page is built from that intent to check that
        // the title travels through it.
        Activity page = Robolectric.buildActivity(AdvertiseWebActivity.class, intent).setup().get();
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("Summer sale"));
    }
}
