/*
 * Has no state or behavior; any use rests on its type alone.
 */
package com.fendavik.makeover.makeupcore.modular.data;

public class EmptySignal {
}
