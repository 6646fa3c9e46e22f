/*
 * Runs the launcher's splash step: when this activity is the task root, it listens for
 * StartupFinishEvent and, on each resume, opens the startup screen with the open animation. When
 * it is not the task root, it finishes at once.
 */
package com.fendavik.makeover.makeup.startup.activity;

import android.os.Bundle;
import android.os.Handler;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.renvozo.library.analytics.annotation.TeemoPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("initializepage")
public class LauncherSplashActivity extends MTBaseActivity {

    private FinishSubscriber finishSubscriber = new FinishSubscriber();
    private boolean shouldFinish = false;
    private Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getApplicationContext();
        getIntent();
        if (0 != 0) {
            shouldFinish = true;
        }

        // Finishing and returning before registration means a non-root instance never subscribes
        // to StartupFinishEvent.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        EventBus.getDefault().register(finishSubscriber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(finishSubscriber);
        // Drops any pending delayed finish so it cannot run after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldFinish) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LauncherSplashActivity.this.finish();
                }
            }, 2000);
            return;
        }
        // Runs on every resume, so coming back to this screen launches the startup screen again.
        MakeupStartupActivity.launchStartup(this);
        ActivityUtils.applyOpenAnimation(this);
    }

    /**
     * Closes this screen on the main thread when the startup flow posts StartupFinishEvent.
     */
    public class FinishSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StartupFinishEvent event) {
            finish();
        }
    }
}
