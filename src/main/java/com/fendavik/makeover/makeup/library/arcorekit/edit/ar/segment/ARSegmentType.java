package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.segment;

/**
 * Segmentations the AR kernel may support, in priority order.
 */
public enum ARSegmentType {
    BODY,
    HAIR,
    SKY
}
