package com.fendavik.makeover.makeupcore.bean;

/**
 * Face mask data of the editor.
 */
public class MaskBean {
}
