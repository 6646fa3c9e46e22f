/*
 * Dialog fragment that shows the guide layout without a title and closes on a tap anywhere in the
 * layout or on a touch outside the dialog.
 */
package com.fendavik.makeover.makeupsenior.guide;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupsenior.R;

/**
 * Shows how to place the face points by hand; a tap closes it.
 */
public class GuideDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate because setStyle only takes effect when it is called before
        // onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.MDDialog_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.senior_locate_guide_dialog, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a tap that arrives after the host saved its state
                // closes the dialog instead of throwing IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes a touch outside the window cancel the dialog. Together with the click listener,
        // the guide closes on a touch inside it or outside it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
