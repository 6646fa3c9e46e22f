package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

/**
 * Beauty layer; it has only the common alpha, colour and lighten parameters.
 */
public class BeautyPlistData extends ParamPlistData {
}
