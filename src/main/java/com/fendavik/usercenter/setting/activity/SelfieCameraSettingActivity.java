/*
 * Opened from a fragment for a result, it gathers four switches from the beauty, camera and photo
 * screens under one title. Each writes the same CameraDataUtil value as its counterpart there, so
 * the screens stay in step.
 */
package com.fendavik.usercenter.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.usercenter.R;

/**
 * Settings opened from the selfie camera. Always returns RESULT_OK; the camera compares the
 * stored values with its own to see what changed.
 */
public class SelfieCameraSettingActivity extends SwitchSettingActivity {

    public static void start(Fragment fragment, int requestCode) {
        // A null fragment, or one not attached to an activity, opens nothing and gives no result.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        // Started through the fragment, so the result comes back to that fragment's
        // onActivityResult with requestCode.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), SelfieCameraSettingActivity.class),
                requestCode);
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_selfie_camera_title;
    }

    @Override
    protected void addSettings() {
        // Set before any switch is added and not changed anywhere in this class, so the screen
        // returns RESULT_OK whether or not anything was toggled.
        setResult(Activity.RESULT_OK);
        // The titles reuse the string resources of the other setting screens.
        addSwitch(R.string.setting_beauty_makeup, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isMakeupEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setMakeupEnabled(on);
            }
        });
        addSwitch(R.string.setting_camera_sound, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isSoundEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setSoundEnabled(on);
            }
        });
        addSwitch(R.string.setting_camera_touch_take, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isTouchTakeEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setTouchTakeEnabled(on);
            }
        });
        addSwitch(R.string.setting_photo_auto_save, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isAutoSaveEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setAutoSaveEnabled(on);
            }
        });
    }
}
