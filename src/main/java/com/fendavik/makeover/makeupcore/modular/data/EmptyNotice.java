/*
 * Empty class with no members; only its type distinguishes it.
 */
package com.fendavik.makeover.makeupcore.modular.data;

public class EmptyNotice {
}
