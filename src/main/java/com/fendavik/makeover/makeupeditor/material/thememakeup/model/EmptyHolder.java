package com.fendavik.makeover.makeupeditor.material.thememakeup.model;

/**
 * 空模型
 */

public class EmptyHolder {
}
