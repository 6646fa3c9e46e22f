/*
 * Drives the app from start-up to the home screen and on into the user center. Each settings row
 * must start its own screen, and that screen must stay open. The top bar's height must equal its
 * padding plus 48dp. A saved signed-in user must survive the user center opening with the skin row
 * hidden, and the wallet row must show under an English default locale. Privacy consent given at a
 * first start must let the next start reach home without the prompt.
 */
package com.fendavik.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.StartApp;
import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupaccount.manager.AccountManager;
import com.fendavik.makeover.makeupcore.bean.AccountUser;
import com.fendavik.makeover.makeupcore.util.PrivacyUtil;
import com.fendavik.usercenter.setting.activity.BeautySettingActivity;
import com.fendavik.usercenter.setting.activity.CameraSettingActivity;
import com.fendavik.usercenter.setting.activity.PhotoSettingActivity;
import com.fendavik.usercenter.setting.activity.UserCenterActivity;
import com.fendavik.usercenter.setting.country.CountrySettingActivity;
import com.renvozo.library.account.open.AccountSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class UserCenterTest extends AppTestCase {

    @Test
    public void settingsButtonOpensUserCenterWhoseRowsOpenTheirScreens() throws Exception {
        // AppDriver gets the comma-separated DEFAULT_CLICKS as a list, and run returns the
        // activity it ends on from the start intent.
        Activity home = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(","))).run(AppDriver.startIntent(null), 10);
        assertEquals(MakeupMainActivity.class, home.getClass());
        // The button is found by its visible text, the localized home_btn_setting string. Under
        // Robolectric the click only records the start request.
        AppDriver.find(home.getWindow().getDecorView(), Button.class, home.getString(R.string.home_btn_setting)).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the user center is built from the
        // recorded intent.
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();

        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i, so both must change together.
        int[] rows = {R.id.rlayout_photo_setting, R.id.rlayout_beauty_setting, R.id.rlayout_camera_setting,
                R.id.setting_country_setting_rl};
        Class<?>[] screens = {PhotoSettingActivity.class, BeautySettingActivity.class, CameraSettingActivity.class,
                CountrySettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Advances the main looper clock by one second before each click, so tasks still
            // pending from the previous round run first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            center.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the recorded queue, so each round
            // sees only the start caused by its own click.
            Intent next = shadowOf(center).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get();
            // A screen that finished itself during setup would show as finishing here.
            assertFalse(screen.isFinishing());
        }
        // The top bar grows by the status bar padding it gets, so its title keeps its 48dp.
        View bar = center.findViewById(R.id.user_center_topbar);
        // Example: at density 2.0, 48dp is 96px, so with 50px of top padding the bar must be 146px
        // high.
        assertEquals(bar.getPaddingTop() + Math.round(48 * center.getResources().getDisplayMetrics().density),
                bar.getHeight());
    }

    /** With the skin setting row hidden, a signed-in user stays signed in when the user center opens. */
    @Test
    public void userCenterWithoutSkinSettingKeepsTheSession() throws Exception {
        // commit writes synchronously, so the hidden-row setting is in place before the activity
        // is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", 0).edit()
                .putBoolean("skin_setting_hidden", true).commit();
        // Signs in by storing an access token under AccountSdk's preference keys, then saving user
        // 1001 through AccountManager.
        RuntimeEnvironment.getApplication().getSharedPreferences(AccountSdk.PREFS_NAME, 0).edit()
                .putString(AccountSdk.KEY_ACCESS_TOKEN, "token-1001").commit();
        AccountUser user = new AccountUser();
        user.setId(1001);
        user.setName("Test user");
        AccountManager.saveUser(user);

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertTrue(AccountManager.isSessionValid());
        // The shown name comes from the saved user, so the center read the same session that
        // stayed valid.
        assertEquals("Test user", ((TextView) center.findViewById(R.id.setting_main_user_information_name_tv)).getText().toString());
    }

    /** Online, the wallet row shows in the locale that offers it (one without a country here). */
    @Test
    public void walletRowShowsWhileOnline() {
        // The default locale is global to the JVM, so it is saved here and restored in finally for
        // the tests that follow.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
            assertEquals(View.VISIBLE, center.findViewById(R.id.rlayout_wallet_setting).getVisibility());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void privacyConsentIsStoredAndReadAtTheNextStart() throws Exception {
        // The first run takes the default clicks. Its log must contain the user_privacy_ok text,
        // showing the consent dialog was met, and consent must then be stored.
        AppDriver first = new AppDriver(Arrays.asList(StartApp.DEFAULT_CLICKS.split(",")));
        first.run(AppDriver.startIntent(null), 10);
        String prompt = RuntimeEnvironment.getApplication().getString(R.string.user_privacy_ok);
        assertTrue(first.log(), first.log().contains(prompt));
        assertTrue(PrivacyUtil.isAgreed());

        // The next start taps nothing: no privacy dialog stands in the way to home.
        AppDriver next = new AppDriver(Collections.singletonList("Continue"));
        Activity reached = next.run(AppDriver.startIntent(null), 10);
        // Each assertion passes the driver's log as its message, so a failure shows what the run
        // saw.
        assertFalse(next.log(), next.log().contains(prompt));
        assertEquals(next.log(), MakeupMainActivity.class, reached.getClass());
    }
}
