package com.fendavik.makeover.makeupselfie.operating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.fendavik.makeover.makeupcamera.BaseCameraActivity;
import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupselfie.R;

/**
 * Camera of a campaign page: the page names a bag of theme makeups (H5Param), the camera shows
 * them to pick from and takes one picture with the picked makeup. The saved picture's path is the
 * result.
 */
public class OperatingCameraActivity extends BaseCameraActivity {

    static final String EXTRA_PARAM = H5Param.class.getSimpleName();

    /**
     * A negative request code starts the camera without expecting a result.
     */
    public static void start(Activity activity, H5Param param, int requestCode) {
        Intent intent = new Intent(activity, OperatingCameraActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    private OperatingCameraFragment cameraFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        H5Param param = (H5Param) getIntent().getSerializableExtra(EXTRA_PARAM);
        String tag = OperatingCameraFragment.class.getSimpleName();
        cameraFragment = (OperatingCameraFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (cameraFragment == null) {
            cameraFragment = OperatingCameraFragment.newInstance(new CameraExtra(), param);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.root_view, cameraFragment, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (cameraFragment != null && cameraFragment.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        return (cameraFragment != null && cameraFragment.onKeyEvent(event)) || super.dispatchKeyEvent(event);
    }
}
