/*
 * Screen for switching instruments. It registers device and state listeners with the shared
 * SkinInstrumentConnector and puts the connector into listing-only scanning. It adds a tappable
 * row for every device reported, and on a tap it stops the scan and asks the connector to connect
 * that device. The connecting flag ties a tap to its outcome: it blocks further taps, and only a
 * failure after a tap changes the status. Once the link is reported up, the screen closes after a
 * short delay, and onDestroy undoes the registration and the scan.
 */
package com.fendavik.makeover.makeupskininstrument;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupskininstrument.connector.SkinInstrumentConnector;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.BleManager;
import com.fendavik.makeover.makeupskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.fendavik.makeover.makeupskininstrument.util.DeviceUtils;

/**
 * Change of instrument: lists the instruments in range and connects the one tapped.
 */
public class InstrumentConnectFlowActivity extends MTBaseActivity {

    /**
     * Milliseconds the connected message stays visible before the screen closes.
     */
    private static final long FINISH_DELAY = 1000L;

    private TextView statusText;
    private ViewGroup deviceList;
    /**
     * True from a row tap until the connector reports a failure or an established link.
     */
    private boolean connecting;

    private final SkinInstrumentConnector.DeviceListener deviceListener = new SkinInstrumentConnector.DeviceListener() {
        @Override
        public void onDeviceFound(BleDevice bleDevice) {
            addDevice(bleDevice);
        }
    };

    private final SkinInstrumentConnector.StateListener stateListener = new SkinInstrumentConnector.StateListener() {
        @Override
        public void onReady() {
            statusText.setText(R.string.instrument_flow_connecting);
        }

        @Override
        public void onFailed() {
            // Failures while no tap is pending leave the status as it is.
            if (connecting) {
                connecting = false;
                statusText.setText(R.string.instrument_flow_failed);
            }
        }

        @Override
        public void onConnecting() {
            // Called once the link is up.
            connecting = false;
            statusText.setText(R.string.instrument_flow_connected);
            // Closes the screen FINISH_DELAY (1000 ms) later; the isFinishing check skips finish
            // when the user has already left.
            DeviceUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }, FINISH_DELAY);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, InstrumentConnectFlowActivity.class);
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_connect_flow_activity);
        MDTopBarView topBar = findViewById(R.id.instrument_flow_top_bar);
        topBar.setTitle(getString(R.string.instrument_flow_title));
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        statusText = findViewById(R.id.instrument_flow_status_tv);
        deviceList = findViewById(R.id.instrument_flow_devices_ll);

        // Listeners are added only after statusText and deviceList are looked up, since their
        // callbacks write to those views.
        SkinInstrumentConnector connector = SkinInstrumentConnector.getInstance();
        connector.addDeviceListener(deviceListener);
        connector.addStateListener(stateListener);
        // With Bluetooth off the screen only shows the message; the listeners stay registered
        // until onDestroy removes them.
        if (!BleManager.getInstance().isEnabled()) {
            statusText.setText(R.string.instrument_flow_bluetooth_off);
            return;
        }
        statusText.setText(R.string.instrument_flow_searching);
        // Leaves the connector's auto-connect mode and scans, so every instrument found is listed
        // here instead of the first one being connected.
        connector.stopScanAfter(0L);
    }

    private void addDevice(final BleDevice device) {
        TextView row = (TextView) LayoutInflater.from(this)
                .inflate(R.layout.beautyskin_instrument_device_item, deviceList, false);
        // A device without a name shows its MAC alone; otherwise the row formats name and MAC with
        // instrument_flow_device.
        row.setText(TextUtils.isEmpty(device.getName()) ? device.getMac()
                : getString(R.string.instrument_flow_device, device.getName(), device.getMac()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps closer together than 500 ms, and taps while an attempt is pending, are
                // dropped, so only one connection is started at a time.
                if (isFastClick(500) || connecting) {
                    return;
                }
                connecting = true;
                statusText.setText(R.string.instrument_flow_connecting);
                SkinInstrumentConnector.getInstance().stopScan();
                SkinInstrumentConnector.getInstance().autoConnect(device);
            }
        });
        deviceList.addView(row);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinInstrumentConnector connector = SkinInstrumentConnector.getInstance();
        connector.removeDeviceListener(deviceListener);
        connector.removeStateListener(stateListener);
        // The scan is stopped here too, which covers a user who leaves before tapping any row.
        connector.stopScan();
    }
}
