/*
 * Gives SwitchSettingActivity a title and two switches. Each Setting reads and writes one
 * CameraDataUtil value, so the stored value, not the activity, holds the switch state.
 */
package com.fendavik.usercenter.setting.activity;

import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.usercenter.R;

/**
 * Beauty settings: makeup in the camera and the beauty effect.
 */
public class BeautySettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_beauty_title;
    }

    @Override
    protected void addSettings() {
        // The makeup switch uses the same CameraDataUtil value as the selfie camera settings, so a
        // change there shows here too.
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
        addSwitch(R.string.setting_beauty_beauty, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isBeautySelected();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setBeautySelected(on);
            }
        });
    }
}
