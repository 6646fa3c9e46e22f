/*
 * Hosts the selfie camera screen around a single camera fragment. Static helpers build an Intent
 * that stores a CameraExtra under the class's simple name, then start it with or without a result.
 * onCreate reads that extra, falling back to a default CameraExtra, and reuses a fragment found by
 * tag or adds a new SelfieCameraFragment. Key events, back presses and panel closing go to the
 * fragment first. onNewIntent passes a newer extra to the live fragment, and a successful result
 * for request code 8 is passed back to this activity's caller.
 */
package com.fendavik.makeover.makeupselfie.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.fendavik.makeover.makeupcamera.BaseCameraActivity;
import com.fendavik.makeover.makeupcamera.CameraBaseFragment;
import com.fendavik.makeover.makeupcore.modular.extra.CameraExtra;
import com.fendavik.makeover.makeupselfie.R;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;

@TeemoPage("selfie_view")
public class SelfieCameraActivity extends BaseCameraActivity {

    private static final String logTag = "Debug_" + SelfieCameraActivity.class.getSimpleName();

    private CameraBaseFragment cameraFragment;

    public static void startSelfieCamera(Activity activity, CameraExtra cameraExtra) {
        // A request code of -1 makes startSelfieCameraForResult take the plain startActivity
        // branch.
        startSelfieCameraForResult(activity, cameraExtra, -1);
    }

    public static void startSelfieCameraForResult(
            Activity activity,
            CameraExtra cameraExtra,
            int requestCode) {

        Intent intent = createIntent(activity, cameraExtra);
        // Negative codes mean no result is wanted: -1 goes to startActivity, while 0 or more goes
        // to startActivityForResult.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static Intent createIntent(Activity activity, CameraExtra cameraExtra) {
        Intent intent = new Intent(activity, SelfieCameraActivity.class);
        // If an instance is already in the task, these flags clear the activities above it and
        // deliver the intent to onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key must match the one read in onCreate and onNewIntent.
        intent.putExtra(CameraExtra.class.getSimpleName(), cameraExtra);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment sees the event first; if it returns true, the || short-circuits and the
        // activity's default handling is skipped.
        return ((cameraFragment != null && cameraFragment.onKeyEvent(event)) || super.dispatchKeyEvent(event));
    }

    @Override
    protected void onPanelClose() {
        super.onPanelClose();
        // The cast relies on the fragment being the SelfieCameraFragment that onCreate creates.
        if (cameraFragment != null) ((SelfieCameraFragment) cameraFragment).closeBeautyPanel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:
                // Only a successful result that carries data is forwarded to the caller before
                // finishing; a cancel or missing data leaves the camera open.
                if (resultCode != Activity.RESULT_OK) return;
                if (data == null) return;
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the back press, for example to close something it shows, and
        // keep the activity from finishing.
        if (cameraFragment.handleBackPress()) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
        // A launch without the extra still works, using default CameraExtra settings.
        if (cameraExtra == null) cameraExtra = new CameraExtra();
        String tag = CameraBaseFragment.class.getSimpleName();
        // After recreation, the fragment manager restores the fragment under this tag, so reusing
        // it avoids stacking a second camera fragment.
        this.cameraFragment = (CameraBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (this.cameraFragment == null) {
            this.cameraFragment = SelfieCameraFragment.newInstance(cameraExtra);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.root_view, this.cameraFragment, tag);
            // Unlike commit, this does not throw if the activity state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.c(logTag, "onNewIntent:" + intent);
        // Replaces the stored intent so that getIntent here and later returns the newest launch.
        setIntent(intent);
        if (cameraFragment != null) {
            CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
            // Unlike onCreate, no default is substituted here, so the fragment receives whatever
            // the new intent holds, including null.
            cameraFragment.onExtraLoaded(cameraExtra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
