/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.fendavik.makeover.makeupcore.modular.data;

public class EmptyMarker {
}
