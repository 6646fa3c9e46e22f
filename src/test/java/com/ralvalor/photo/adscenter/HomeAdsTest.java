package com.ralvalor.photo.adscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.ralvalor.photo.utility.DialogMoreApps;
import com.ralvalor.photo.utility.RateApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class HomeAdsTest extends AppTestCase {

    @Test
    public void adsButtonReachesTheAdStandInWhichServesNoAd() {
        PrivacyUtil.setAgreed(true);
        MakeupMainActivity home = Robolectric.buildActivity(MakeupMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        shadowOf(home).clearNextStartedActivities();
        findButton(home.getWindow().getDecorView(), home.getString(R.string.home_btn_ads)).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());

        // The "no fill" answer closes the loading dialog before its 3 s fallback, and nothing opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertTrue(ShadowLog.getLogsForTag("makeb.AdConfig").stream().anyMatch(l -> l.msg.contains("gif_ads")));
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateDialogOpensOnTheFirstAndEvenCallsElseMoreApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RateApp.showRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateApp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        RateApp.showRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateApp);
        RateApp.showRate(activity);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogMoreApps);
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
