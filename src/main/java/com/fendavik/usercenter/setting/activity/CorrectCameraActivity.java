/*
 * Places one CorrectCameraFragment in the container under a fixed tag and lets it see back presses
 * first.
 */
package com.fendavik.usercenter.setting.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.usercenter.R;

/**
 * Hosts the camera calibration. The fragment sets the result (RESULT_OK once a calibration was
 * saved) and finishes the screen.
 */
public class CorrectCameraActivity extends MTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_correct_camera_activity);
        // After recreation the fragment manager restores the tagged fragment, so adding it again
        // would leave two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_correct_camera_container_fl, CorrectCameraFragment.newInstance(new CameraExtra()),
                            CorrectCameraFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CorrectCameraFragment.FRAGMENT_TAG);
        // The tag lookup can return null or another type; instanceof covers both, and a true
        // handleBackPress consumes the press.
        if (fragment instanceof CorrectCameraFragment && ((CorrectCameraFragment) fragment).handleBackPress()) {
            return;
        }
        // Otherwise the default back handling finishes the screen.
        super.onBackPressed();
    }
}
