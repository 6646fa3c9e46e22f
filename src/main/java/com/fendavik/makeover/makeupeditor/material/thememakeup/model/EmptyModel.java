/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.model;

public class EmptyModel {
}
