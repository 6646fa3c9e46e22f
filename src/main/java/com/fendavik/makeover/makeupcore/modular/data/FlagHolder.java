/*
 * Holds one boolean, set once in the constructor and read through isEnabled, with no setter.
 */
package com.fendavik.makeover.makeupcore.modular.data;

/**
 * <p>
 * 标志位数据类
 * </p>
 *
 */

public class FlagHolder {

    private boolean enabled;

    public FlagHolder(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
