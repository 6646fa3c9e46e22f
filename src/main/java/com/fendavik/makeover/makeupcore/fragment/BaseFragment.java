/*
 * Base fragment that reuses the activity's click throttle and holds at most one loading dialog.
 * The dialog is created on the first show and reused after that; when the view is destroyed it is
 * dismissed and dropped.
 */
package com.fendavik.makeover.makeupcore.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.dialog.CommonDialog;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * The app-wide click throttle (see {@link MTBaseActivity#isFastClick(long)}).
     */
    public static boolean isFastClick(long interval) {
        return MTBaseActivity.isFastClick(interval);
    }

    private Dialog progressDialog;

    /**
     * Shows a non-cancelable loading dialog until {@link #dismissProgressDialog()}.
     */
    protected void showProgressDialog() {
        // No dialog is built or shown without an attached activity or while that activity
        // finishes, because the dialog needs the activity's window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CommonDialog.LoadingDialogBuilder(getActivity()).setCancelable(false).create();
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
    public void onDestroyView() {
        // The dialog is dismissed before its reference is cleared, so a showing dialog does not
        // outlive the view. The next show then builds a new dialog for the current activity.
        dismissProgressDialog();
        progressDialog = null;
        super.onDestroyView();
    }
}
