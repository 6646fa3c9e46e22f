package com.fendavik.makeover.makeup.startup.activity;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;

class MakeupStartupBaseActivity$4$1 implements Runnable {
    final MakeupStartupBaseActivity$4 callback;

    MakeupStartupBaseActivity$4$1(MakeupStartupBaseActivity$4 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Opens the main screen with the last flag false, then closes the startup screen.
        MakeupMainActivity.launchWithExtraAndFinish(this.callback.this$0, null, false);
        this.callback.this$0.finishStartup();
    }
}
