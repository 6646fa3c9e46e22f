/*
 * Builds home once and taps each control in turn, reading the next intent home started to learn
 * which screen that control opens. tap finds a Button by its label. tapEntry finds a view by id
 * and first lets 600 ms of looper time pass, so entry taps are not swallowed by the click guard.
 * The same activity then shows the ad loading dialog and finally takes the back key.
 */
package com.fendavik.makeover.makeup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;

import com.fendavik.makeover.makeup.AppDriver;
import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.R;
import com.fendavik.makeover.makeupalbum.activity.AlbumActivity;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraActivity;
import com.fendavik.usercenter.setting.activity.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The buttons and the entry row of the home screen open their screens, "More" shows the ad loading that closes
 * by itself when no ad comes, and the back key closes the app.
 */
public class HomeButtonsTest extends AppTestCase {

    @Test
    public void buttonsOpenTheirScreensAndBackExits() {
        MakeupMainActivity home = Robolectric.buildActivity(MakeupMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops any intent left over from setup, so each tap reads only its own intent.
        shadowOf(home).getNextStartedActivity();

        assertEquals(SelfieCameraActivity.class.getName(), tap(home, R.string.home_btn_camera));
        assertEquals(AlbumActivity.class.getName(), tap(home, R.string.home_btn_edit));
        assertEquals(AlbumActivity.class.getName(), tap(home, R.string.home_btn_try));
        assertEquals(UserCenterActivity.class.getName(), tap(home, R.string.home_btn_setting));

        // The entry row of the home page (taps further apart than the 500 ms guard).
        assertEquals(SelfieCameraActivity.class.getName(), tapEntry(home, R.id.home_icon_selfie_container_rl));
        assertEquals(AlbumActivity.class.getName(), tapEntry(home, R.id.home_makeup_fl));
        assertEquals(MaterialCenterActivity.class.getName(), tapEntry(home, R.id.home_recommend_guide));
        assertEquals(UserCenterActivity.class.getName(), tapEntry(home, R.id.home_setting_rl));

        AppDriver.find(home.getWindow().getDecorView(), Button.class, home.getString(R.string.home_btn_ads)).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertTrue(loading.isShowing());
        // Three seconds of main-looper time must be enough for the loading to give up when no ad
        // comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());

        // onKeyDown must report the key as handled and leave home finishing.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(home.isFinishing());
    }

    /**
     * Finds the Button whose text equals the string, clicks it and runs the posted work. Returns
     * the started activity's class name, and fails with the label when nothing started.
     */
    private static String tap(MakeupMainActivity home, int textId) {
        AppDriver.find(home.getWindow().getDecorView(), Button.class, home.getString(textId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(home.getString(textId), started);
        return started.getComponent().getClassName();
    }

    /**
     * Waits 600 ms before each click so consecutive entry taps never count as too fast. A failure
     * names the view's resource entry.
     */
    private static String tapEntry(MakeupMainActivity home, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(home.getResources().getResourceEntryName(id), started);
        return started.getComponent().getClassName();
    }
}
