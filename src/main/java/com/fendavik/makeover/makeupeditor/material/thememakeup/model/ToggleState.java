/*
 * Holds visible and recommended flags that the two-argument constructor sets together. The
 * no-argument constructor leaves both false, and only recommended has a getter.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.model;

public class ToggleState {
  private boolean visible;
  private boolean recommended;

  public ToggleState() {
  }

  public ToggleState(boolean visible, boolean recommended) {
    this.visible = visible;
    this.recommended = recommended;
  }

  public boolean isRecommended() {
    return recommended;
  }
}
