/*
 * Holds only a final reference to the OtaFlowDialog passed to its constructor.
 */
package com.fendavik.makeover.makeupskininstrument.ota;

class OtaFlowDialog$3 {
  final OtaFlowDialog dialog;

  OtaFlowDialog$3(OtaFlowDialog this$0) {
    dialog=this$0;
  }
}
