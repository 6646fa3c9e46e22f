package com.fendavik.makeover.makeuptry.mirror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcamera.BaseCameraActivity;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeuptry.R;

/**
 * Live camera that tries a product on the face: hosts {@link MakeupMirrorFragment} (camera,
 * product list, colour and shape, photo).
 */
public class TryMakeupCameraActivity extends BaseCameraActivity {

    public static final String EXTRA_CAMERA = "extra_camera";
    /**
     * True when the camera was opened from a campaign (operating) page.
     */
    public static final String EXTRA_ACTIVE = "extra_active";

    private MakeupMirrorFragment mirrorFragment;

    public static Intent createIntent(Activity activity, CameraExtra extra) {
        Intent intent = new Intent(activity, TryMakeupCameraActivity.class);
        intent.putExtra(EXTRA_CAMERA, extra == null ? new CameraExtra() : extra);
        return intent;
    }

    public static void start(Activity activity, CameraExtra extra) {
        start(activity, extra, false, -1);
    }

    /**
     * @param active      opened from a campaign page
     * @param requestCode request code for a result, or a negative value for none
     */
    public static void start(Activity activity, CameraExtra extra, boolean active, int requestCode) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = createIntent(activity, extra);
        intent.putExtra(EXTRA_ACTIVE, active);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    private static CameraExtra readExtra(Intent intent) {
        CameraExtra extra = intent == null ? null : (CameraExtra) intent.getParcelableExtra(EXTRA_CAMERA);
        return extra == null ? new CameraExtra() : extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_camera_activity);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.try_makeup_camera_container);
        if (fragment instanceof MakeupMirrorFragment) {
            mirrorFragment = (MakeupMirrorFragment) fragment;
        } else {
            mirrorFragment = MakeupMirrorFragment.newInstance(readExtra(getIntent()));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.try_makeup_camera_container, mirrorFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Another product was chosen while the camera is open: select it there.
        if (mirrorFragment != null) {
            mirrorFragment.onExtraLoaded(readExtra(intent));
        }
    }

    @Override
    public void onBackPressed() {
        if (mirrorFragment != null && mirrorFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }
}
