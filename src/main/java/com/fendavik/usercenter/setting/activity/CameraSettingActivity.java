/*
 * Registers five switches and one action row that opens the calibration screen. Each switch is a
 * Setting that reads and writes one CameraDataUtil value, so the activity keeps no state of its
 * own and the values live in CameraDataUtil.
 */
package com.fendavik.usercenter.setting.activity;

import android.content.Intent;
import android.view.View;

import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.usercenter.R;

/**
 * Camera settings: shutter sound, touch to take, countdown sound, face detection, fill light,
 * and the camera calibration.
 */
public class CameraSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_camera_title;
    }

    @Override
    protected void addSettings() {
        // Sound and touch to take share their CameraDataUtil values with
        // SelfieCameraSettingActivity, so a change on either screen shows on the other.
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
        // Countdown sound is a value separate from the shutter sound above.
        addSwitch(R.string.setting_camera_countdown_sound, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isCountdownSoundOn();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setCountdownSoundOn(on);
            }
        });
        addSwitch(R.string.setting_camera_face_detect, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isFaceDetectEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setFaceDetectEnabled(on);
            }
        });
        addSwitch(R.string.setting_camera_fill_light, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isFillLightOn();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setFillLightOn(on);
            }
        });
        // Opens CorrectCameraActivity with startActivity rather than for a result, so the
        // RESULT_OK it sets after a saved calibration is not read here.
        addAction(R.string.correct_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CameraSettingActivity.this, CorrectCameraActivity.class));
            }
        });
    }
}
