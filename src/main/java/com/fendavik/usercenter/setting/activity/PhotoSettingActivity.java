/*
 * Gives SwitchSettingActivity four switches under the photo title, each a Setting that reads and
 * writes one CameraDataUtil value.
 */
package com.fendavik.usercenter.setting.activity;

import com.fendavik.makeover.makeupcamera.util.CameraDataUtil;
import com.fendavik.usercenter.R;

/**
 * Photo settings: auto save, keep the original picture, watermark, high quality.
 */
public class PhotoSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.setting_photo_title;
    }

    @Override
    protected void addSettings() {
        // Auto save uses the same value as the auto save switch in the selfie camera settings, so
        // a change on one screen shows on the other.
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
        // Saving the original picture is its own value, separate from auto save above.
        addSwitch(R.string.setting_photo_save_original, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isSaveOriginalPicture();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setSaveOriginalPicture(on);
            }
        });
        // Watermark and high quality are stored in CameraDataUtil like the rest; this screen keeps
        // no copy of them.
        addSwitch(R.string.setting_photo_watermark, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isWatermarkEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setWatermarkEnabled(on);
            }
        });
        addSwitch(R.string.setting_photo_high_quality, new Setting() {
            @Override
            public boolean get() {
                return CameraDataUtil.isHighQualityEnabled();
            }

            @Override
            public void set(boolean on) {
                CameraDataUtil.setHighQualityEnabled(on);
            }
        });
    }
}
