package com.fendavik.makeover.makeupcamera;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;

/**
 * Base of the camera activities: full screen, screen kept on, and panels closed when the user
 * leaves the screen.
 */
public class BaseCameraActivity extends MTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The user is leaving the screen (home key, recent apps).
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        onPanelClose();
    }

    /**
     * Closes any open panel of the screen.
     */
    protected void onPanelClose() {
    }
}
