/*
 * Passes the hardware switch query through to HardwareSwitchManager.getSwitchHardwareRecord2 and
 * returns its result unchanged.
 */
package com.fendavik.makeover.makeupselfie.camera.ar.hardware;

/**
 * 硬件开关检查
 */
public class HardwareSwitch {
    /**
     * 获取手机硬件是否开启
     */
    public static boolean getSwitchHardwareRecord() {
        return HardwareSwitchManager.getSwitchHardwareRecord2();
    }
}
