/* Stand-in for the pay SDK channel chooser: remembers the one on screen so a payment callback can close it. */
package com.fendavik.pay.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.lang.ref.WeakReference;

public class PayChannelFragment extends DialogFragment {

    private static WeakReference<PayChannelFragment> current = new WeakReference<>(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current.get() == this) {
            current = new WeakReference<>(null);
        }
    }

    /** Closes the chooser if one is on screen. */
    public static void finishSelf() {
        PayChannelFragment fragment = current.get();
        if (fragment != null && fragment.isAdded()) {
            fragment.dismissAllowingStateLoss();
        }
    }
}
