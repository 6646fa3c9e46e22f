/*
 * Boxes one int index in a public field that callers may change.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.model;

public class IndexWrapper {
  public int index;

  public IndexWrapper(int index) {
    this.index = index;
  }
}
