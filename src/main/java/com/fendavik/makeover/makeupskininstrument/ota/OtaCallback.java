/*
 * Told with the OtaVO once a firmware update is ready to be offered.
 */
package com.fendavik.makeover.makeupskininstrument.ota;

public interface OtaCallback {

    void onOtaReady(OtaVO vo);

}
