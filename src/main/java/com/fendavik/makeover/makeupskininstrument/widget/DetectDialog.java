/*
 * Dialog that shows one measurement's temperature and humidity readings and lets the user open
 * that measurement or close the dialog. BaseDialog's onCreate calls createView, then initViews,
 * which finds the views, sizes and styles the card and binds the current measurement. setData may
 * come before or after that, because bindData does nothing until the views exist and initViews
 * binds whatever param is stored by then. The view button dismisses and passes the measurement to
 * the Callback when one is set, else starts the detecting screen; the close button dismisses and
 * notifies the close listener.
 */
package com.fendavik.makeover.makeupskininstrument.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavik.makeover.makeupskininstrument.InstrumentDetectingActivity;
import com.fendavik.makeover.makeupskininstrument.R;
import com.fendavik.makeover.makeupskininstrument.bean.InstrumentUploadParam;
import com.fendavik.makeover.makeupskininstrument.util.ViewUtils;
import com.fendavik.makeover.makeupskininstrument.widget.dialog.BaseDialog;

/**
 * Shown when the instrument delivers a measurement: its readings, a button that opens the
 * measurement (in the detecting screen, or through the callback when one is set) and a close
 * button.
 */
public class DetectDialog extends BaseDialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Takes over the "view" button from the detecting screen.
     */
    public interface Callback {
        void onView(InstrumentUploadParam param);
    }

    private InstrumentUploadParam param;
    private OnCloseListener onCloseListener;
    private Callback callback;

    private TextView readingsView;
    private TextView viewButton;
    private View closeButton;

    public DetectDialog(Context context, InstrumentUploadParam param) {
        super(context);
        this.param = param;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows a new measurement.
     */
    public void setData(InstrumentUploadParam param) {
        this.param = param;
        bindData();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.beautyskin_instrument_detect_dialog, null, false);
    }

    @Override
    public void initViews() {
        // A tap outside does not dismiss the dialog; the close button is the path that also
        // notifies onCloseListener.
        setCanceledOnTouchOutside(false);
        readingsView = findViewById(R.id.instrument_detect_readings_tv);
        viewButton = findViewById(R.id.instrument_detect_view_tv);
        closeButton = findViewById(R.id.instrument_detect_close_iv);
        viewButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The layout params exist here because BaseDialog set wrap-content params before calling
        // initViews; only the width is fixed, at 270 dp, on a white card with 10 dp corners.
        ViewGroup.LayoutParams params = getContentView().getLayoutParams();
        params.width = com.renvozo.library.util.c.DeviceHelper.dpToPx(270.0F);
        ViewUtils.setRoundBackground(getContentView(), -1, com.renvozo.library.util.c.DeviceHelper.dpToPx(10.0F));
        bindData();
    }

    private void bindData() {
        // Reached from setData before the dialog is created; the stored param is bound later by
        // initViews.
        if (readingsView == null) {
            return;
        }
        if (param == null) {
            readingsView.setText(R.string.instrument_detect_no_data);
            return;
        }
        readingsView.setText(context.getString(R.string.instrument_detect_readings,
                valueOf(param.getTEMPERATURE()), valueOf(param.getHUMIDITY())));
    }

    /**
     * A null or empty reading is shown as a dash, e.g. a measurement with no humidity reads "-" in
     * that slot.
     */
    private String valueOf(String hex) {
        return hex == null || hex.isEmpty() ? "-" : hex;
    }

    @Override
    public void onClick(View v) {
        if (v == viewButton) {
            // Dismissed first so the dialog is gone before the callback or the detecting screen
            // takes over.
            dismiss();
            if (callback != null) {
                callback.onView(param);
            } else {
                InstrumentDetectingActivity.start(context, param);
            }
        } else if (v == closeButton) {
            dismiss();
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        }
    }
}
