/*
 * Opens the try-colour camera screen and places a TryColorCameraFragment in its container, built
 * from the CameraExtra carried in the intent. Back presses go to that fragment first.
 */
package com.fendavik.makeover.makeuptry.trycolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcamera.BaseCameraActivity;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeuptry.R;

/**
 * Live camera that tries lipstick colours and textures on the lips: hosts
 * {@link TryColorCameraFragment}.
 */
public class TryMakeupColorCameraActivity extends BaseCameraActivity {

    public static final String EXTRA_CAMERA = "extra_camera";

    private TryColorCameraFragment cameraFragment;

    public static Intent createIntent(Activity activity, CameraExtra extra) {
        Intent intent = new Intent(activity, TryMakeupColorCameraActivity.class);
        // A null extra is replaced by an empty CameraExtra, so the started screen always finds one
        // under EXTRA_CAMERA.
        intent.putExtra(EXTRA_CAMERA, extra == null ? new CameraExtra() : extra);
        return intent;
    }

    public static void start(Activity activity, CameraExtra extra) {
        // Nothing is started from a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(createIntent(activity, extra));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_color_camera_activity);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.try_makeup_color_camera_container);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused rather than added a second time.
        if (fragment instanceof TryColorCameraFragment) {
            cameraFragment = (TryColorCameraFragment) fragment;
        } else {
            CameraExtra extra = getIntent().getParcelableExtra(EXTRA_CAMERA);
            cameraFragment = TryColorCameraFragment.newInstance(extra == null ? new CameraExtra() : extra);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.try_makeup_color_camera_container, cameraFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. The activity handles it only when
        // handleBackPress returns false.
        if (cameraFragment != null && cameraFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
