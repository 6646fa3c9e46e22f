/*
 * Calls the AppModuleBridge entry points from a plain activity and checks where each one leads.
 * The home and web intents are checked by component class, and the guide flag must be true. The
 * update dialog is shown, its text found and its "Update now" button tapped, and the store intent
 * is read from the activity's shadow. Last, TempModule.gotoCheckUpdate must start
 * CheckUpdateActivity. Each started intent is consumed in order from the same shadow, so the order
 * of these calls matters.
 */
package com.fendavik.makeover.makeupcore.modular.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeup.common.webview.MakeupCommonWebViewActivity;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeup.update.CheckUpdateActivity;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.extra.HomeExtra;
import com.fendavik.makeover.makeupcore.webview.CommonWebViewExtra;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The bridges reach the app module (AppModule, TempModuleStub) by reflection.
 */
public class AppModuleBridgeTest extends AppTestCase {

    @Test
    public void bridgesReachTheAppModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A default HomeExtra is enough to get an intent back.
        Intent home = AppModuleBridge.getHomeIntent(activity, new HomeExtra());
        assertNotNull(home);
        assertEquals(MakeupMainActivity.class.getName(), home.getComponent().getClassName());

        CommonWebViewExtra page = new CommonWebViewExtra();
        // Any URL will do; only the target component of the returned intent is checked.
        page.mUrl = "makeup://home";
        Intent web = AppModuleBridge.getCommonWebIntent(activity, page);
        assertEquals(MakeupCommonWebViewActivity.class.getName(), web.getComponent().getClassName());

        // The first-run guide is still due on a fresh install.
        assertTrue(AppModuleBridge.getIsShowGuidePage());

        // A material that needs a newer app: "Update now" opens the app's store page.
        CommonAlertDialog update = AppModuleBridge.showUpdateDialog(activity, activity.getString(R.string.app_update_msg));
        // The bridge returns the dialog already shown.
        assertTrue(update.isShowing());
        assertTrue(AppDriver.texts(update.getWindow().getDecorView()).contains(activity.getString(R.string.app_update_msg)));
        // The button is found by its text in the dialog's view tree rather than by id.
        tap(update.getWindow().getDecorView(), activity.getString(R.string.update_now));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store intent's data must be the market details URI for this app's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        TempModule.gotoCheckUpdate(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CheckUpdateActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Walks the tree depth-first and clicks every TextView whose text equals the given string; it
     * does not stop at the first match. contentEquals compares the characters, so styled text
     * still matches.
     */
    private static void tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tap(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
