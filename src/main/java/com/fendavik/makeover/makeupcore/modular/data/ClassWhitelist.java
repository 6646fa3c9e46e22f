/*
 * Holds a fixed set of classes and answers whether a given class is among them.
 */
package com.fendavik.makeover.makeupcore.modular.data;

import android.support.annotation.NonNull;

/**
 * <p>
 * Dataclass白名单
 * </p>
 *
 */

public class ClassWhitelist {

    private Class[] classes;

    public ClassWhitelist(Class... classes) {
        this.classes = classes;
    }

    /**
     * Matches by identity, so subclasses do not count. A null array gives false.
     */
    public boolean contains(@NonNull Class aClass) {
        if (classes == null) {
            return false;
        }

        for (Class cls : classes) {
            if (aClass == cls) {
                return true;
            }
        }

        return false;
    }

}
