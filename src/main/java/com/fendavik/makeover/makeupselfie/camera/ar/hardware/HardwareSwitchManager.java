/*
 * Sets up and reads the shared HardwareSwitchConfig singleton. initSwitchHardware sets the online
 * mode, a refresh interval and a custom-data listener, and then calls init with the application
 * context. getSwitchHardwareRecord2 reads the hardware record flag from that same instance, passes
 * it to Debug.c under TAG, and returns it.
 */
package com.fendavik.makeover.makeupselfie.camera.ar.hardware;

import com.fendavik.hardwareswitch.HardwareSwitchConfig;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

/**
 * 硬件开关检测
 */

public class HardwareSwitchManager {
    private static final String TAG = "Debug_" + HardwareSwitchManager.class.getSimpleName();

    /**
     * 是否开启相应的硬件设备
     */
    public static boolean getSwitchHardwareRecord2() {
        boolean switchHardwareRecord = HardwareSwitchConfig.getInstance().isSwitchHardwareRecord();
        Debug.c(TAG, "getSwitchHardwareRecord()...switchHardwareRecord=" + switchHardwareRecord);
        return switchHardwareRecord;
    }

    /**
     * 初始化硬件设备开关
     */
    public static void initSwitchHardware() {
        boolean isOnlineMode = ApiEnvironment.isOnlineMode();// 是否线上模式
        HardwareSwitchConfig hardwareSwitch = HardwareSwitchConfig.getInstance();
        hardwareSwitch.setOnlineMode(isOnlineMode);// 是否线上模式
        // In online mode the interval is ApiEnvironment's minutes times 60,000 ms, so 30 minutes
        // gives 1,800,000 ms. In any other mode it is fixed at one hour, which is 3,600,000 ms.
        hardwareSwitch.setUpdateInterval(isOnlineMode ? ApiEnvironment.getUpdateIntervalMinutes() *
                60 * 1000L : 1 * 60 * 60 * 1000L);// 更新间隔(毫秒)
        // The listener hands the custom resource string to Debug.c and does nothing else with it.
        hardwareSwitch.setOnCustomDataListener(new HardwareSwitchConfig.OnCustomDataListener() {
            @Override
            public void onParseCustomData(String resource) {
                Debug.c(TAG, "parseCustomData()..." + resource);
            }
        });
        // The setters run first, so mode, interval and listener are already on the instance when
        // init is called. The literal 2 and the online flag are passed as given.
        hardwareSwitch.init(2, isOnlineMode, BaseApplication.getApplication());
    }

}
