/*
 * Plist data for eraser materials; its apply step pushes no settings.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

public class EraserPlistData extends PlistData {
    @Override
    protected void apply() {

    }
}
