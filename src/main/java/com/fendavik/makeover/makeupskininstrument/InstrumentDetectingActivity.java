/*
 * Screen that shows the measuring guide or the latest measurement from the instrument. A
 * measurement can arrive three ways, and all of them go through showMeasurement. It can come as an
 * extra when the screen is created, as an extra in a later start that reaches the running screen
 * through onNewIntent, or straight from the connector's data listener. ConnectGuard.block in
 * onCreate is paired with unblock in onDestroy, and the data listener is registered for the same
 * span.
 */
package com.fendavik.makeover.makeupskininstrument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupskininstrument.bean.InstrumentUploadParam;
import com.fendavik.makeover.makeupskininstrument.connector.SkinInstrumentConnector;
import com.fendavik.makeover.makeupskininstrument.util.ConnectGuard;

/**
 * How to measure, and the measurement once the instrument sends one. Opened without a
 * measurement as the guide (first connection, help) or with one to show it. While this screen
 * exists it holds the ConnectGuard, so new measurements come here rather than to a dialog of the
 * manager screen.
 */
public class InstrumentDetectingActivity extends MTBaseActivity {

    /**
     * Extra key carrying the Serializable InstrumentUploadParam.
     */
    private static final String EXTRA_PARAM = "instrument_upload_param";

    private TextView guideText;
    private TextView resultText;

    private final SkinInstrumentConnector.DataListener dataListener = new SkinInstrumentConnector.DataListener() {
        @Override
        public void onData(InstrumentUploadParam data) {
            showMeasurement(data);
        }

        @Override
        public void onError() {
            resultText.setText(R.string.instrument_detect_error);
        }
    };

    /**
     * @param param the measurement to show, or null for the guide
     */
    public static void start(Context context, InstrumentUploadParam param) {
        Intent intent = new Intent(context, InstrumentDetectingActivity.class);
        // SINGLE_TOP means a start while this screen is on top delivers the new measurement to
        // onNewIntent instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without a param no extra is set and the screen opens as the guide.
        if (param != null) {
            intent.putExtra(EXTRA_PARAM, param);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_detecting_activity);
        ConnectGuard.block();
        MDTopBarView topBar = findViewById(R.id.instrument_detecting_top_bar);
        topBar.setTitle(getString(R.string.instrument_detecting_title));
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        guideText = findViewById(R.id.instrument_detecting_guide_tv);
        resultText = findViewById(R.id.instrument_detecting_result_tv);
        SkinInstrumentConnector.getInstance().addDataListener(dataListener);
        showMeasurement(readParam(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest start.
        setIntent(intent);
        InstrumentUploadParam param = readParam(intent);
        // An intent without a measurement leaves the shown one in place rather than going back to
        // the guide.
        if (param != null) {
            showMeasurement(param);
        }
    }

    private static InstrumentUploadParam readParam(Intent intent) {
        // A missing intent and an extra of another type both yield null, which shows the guide.
        Object param = intent == null ? null : intent.getSerializableExtra(EXTRA_PARAM);
        return param instanceof InstrumentUploadParam ? (InstrumentUploadParam) param : null;
    }

    private void showMeasurement(InstrumentUploadParam param) {
        // Null means no measurement yet: the guide is shown and the result line waits.
        if (param == null) {
            guideText.setVisibility(View.VISIBLE);
            resultText.setText(R.string.instrument_detect_waiting);
            return;
        }
        guideText.setVisibility(View.GONE);
        resultText.setText(getString(R.string.instrument_detect_result,
                valueOf(param.getTEMPERATURE()), valueOf(param.getHUMIDITY()), valueOf(param.getPS_DATA())));
    }

    /**
     * Null or empty values show as a dash; for example, temperature "1F", humidity null and sensor
     * data "" are shown as "1F", "-" and "-".
     */
    private static String valueOf(String hex) {
        return hex == null || hex.isEmpty() ? "-" : hex;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinInstrumentConnector.getInstance().removeDataListener(dataListener);
        ConnectGuard.unblock();
    }
}
