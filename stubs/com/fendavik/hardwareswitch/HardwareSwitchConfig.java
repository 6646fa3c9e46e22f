/* Stand-in for the device-switch config SDK: keeps its settings; with no online device list, every hardware feature stays switched on. */
package com.fendavik.hardwareswitch;

import android.content.Context;
import android.util.Log;

public class HardwareSwitchConfig {

    public interface OnCustomDataListener {
        void onParseCustomData(String resource);
    }

    private static final HardwareSwitchConfig INSTANCE = new HardwareSwitchConfig();

    private boolean onlineMode;
    private long updateInterval;
    private OnCustomDataListener listener;
    private boolean initialized;

    public static HardwareSwitchConfig getInstance() {
        return INSTANCE;
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    public void setUpdateInterval(long updateIntervalMs) {
        this.updateInterval = updateIntervalMs;
    }

    public void setOnCustomDataListener(OnCustomDataListener listener) {
        this.listener = listener;
    }

    public void init(int appId, boolean onlineMode, Context context) {
        this.onlineMode = onlineMode;
        this.initialized = true;
        Log.d("HardwareSwitchConfig", "init app=" + appId + " online=" + onlineMode + " interval=" + updateInterval);
    }

    /**
     * Whether video recording is switched on for this device.
     */
    public boolean isSwitchHardwareRecord() {
        return true;
    }
}
