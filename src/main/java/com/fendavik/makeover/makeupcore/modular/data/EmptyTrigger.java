/*
 * Empty type with no members; instances differ only by class.
 */
package com.fendavik.makeover.makeupcore.modular.data;

public class EmptyTrigger {
}
