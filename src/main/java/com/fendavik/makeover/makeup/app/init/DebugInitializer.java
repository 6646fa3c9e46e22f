/*
 * Declares the debug startup hooks: enabling debug tooling and checking the debug flag.
 */
package com.fendavik.makeover.makeup.app.init;

public interface DebugInitializer {
    void initDebug();

    void checkDebugFlag();
}
