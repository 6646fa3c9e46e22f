package com.fendavik.makeover.makeupcore.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fendavik.makeover.makeupcore.R;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;

/**
 * Base of the app's activities: click throttling and the foreground/background state.
 */
public class MTBaseActivity extends FragmentActivity {
    private static long sLastClickTime;

    /**
     * True after the activity was stopped and until it starts again or gets a new intent.
     */
    protected boolean inBackground = false;

    private long lastIntervalCheck;
    private Dialog progressDialog;

    /**
     * Global click throttle: true when another click was accepted less than interval ms ago
     * (the caller then drops this click); otherwise records this click and returns false.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Per-activity variant of {@link #isFastClick(long)}: true when this method returned false
     * less than interval ms ago.
     */
    protected boolean isWithinInterval(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (lastIntervalCheck != 0 && now - lastIntervalCheck < interval) {
            return true;
        }
        lastIntervalCheck = now;
        return false;
    }

    /**
     * Called when the activity comes back to the foreground after being stopped.
     */
    protected void onRefresh() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (inBackground) {
            onRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isChangingConfigurations()) {
            inBackground = true;
        }
    }

    /**
     * Draws the window under a transparent status bar and pads the view (usually the top bar)
     * by the status bar height.
     */
    protected void useImmersiveMode(View topView) {
        useImmersiveMode(topView, false, true);
    }

    /**
     * @param topView        view at the top of the screen
     * @param lightStatusBar dark status bar icons, for light backgrounds (API 23+)
     * @param padTopView     add the status bar height to the view's top padding
     */
    protected void useImmersiveMode(View topView, boolean lightStatusBar, boolean padTopView) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (lightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (padTopView && topView != null) {
            int statusBarHeight = getStatusBarHeight();
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + statusBarHeight,
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Tells the user that there is no network.
     */
    protected void showNoNetworkTip() {
        ToastUtils.show(R.string.error_network);
    }

    /**
     * Shows a non-cancelable loading dialog until {@link #dismissProgressDialog()}.
     */
    protected void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CommonDialog.LoadingDialogBuilder(this).setCancelable(false).create();
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }
}
