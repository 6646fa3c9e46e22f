/*
 * Wraps one theme makeup concrete, set once in the constructor and read back through getConcrete,
 * with no setter.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup.model;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

public class ConcreteHolder {
  private ThemeMakeupConcrete concrete;

  public ConcreteHolder(ThemeMakeupConcrete concrete) {
    this.concrete = concrete;
  }

  public ThemeMakeupConcrete getConcrete() {
    return concrete;
  }
}
