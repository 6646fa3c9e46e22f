/*
 * Stores one int index given at construction, private to the class.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.model;

public class IndexHolder {
  private int index;

  public IndexHolder(int index) {
    this.index = index;
  }
}
