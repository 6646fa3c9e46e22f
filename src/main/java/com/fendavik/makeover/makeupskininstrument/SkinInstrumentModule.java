/*
 * Exposes a static exported entry point that opens InstrumentManagerActivity from a given
 * Activity.
 */
package com.fendavik.makeover.makeupskininstrument;

import android.app.Activity;

import com.fendavik.modular.annotation.ExportedMethod;

public class SkinInstrumentModule {

    @ExportedMethod
    public static void startSkinInstrument( Activity activity) {
        InstrumentManagerActivity.start(activity);
    }
}
