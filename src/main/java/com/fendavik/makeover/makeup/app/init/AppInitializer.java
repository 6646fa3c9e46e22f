/*
 * Declares the three startup entry points the application calls: bean, full and library
 * initialization.
 */
package com.fendavik.makeover.makeup.app.init;

public interface AppInitializer {
    void initBeans();

    void initAll();

    void initLibraries();
}
