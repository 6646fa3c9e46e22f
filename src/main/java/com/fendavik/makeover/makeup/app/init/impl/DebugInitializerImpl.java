/*
 * Starts the debug tooling against the application instance only when ApiEnvironment's static
 * developerMode field is true; in any other mode initDebug returns without doing anything.
 */
package com.fendavik.makeover.makeup.app.init.impl;

import com.devtools.debug.AndroidDebug;
import com.fendavik.makeover.makeup.app.MakeupApplication;
import com.fendavik.makeover.makeup.app.init.DebugInitializer;
import com.fendavik.makeover.makeupcore.env.ApiEnvironment;

public class DebugInitializerImpl implements DebugInitializer {
    @Override
    public void initDebug() {
        if (ApiEnvironment.developerMode) {
            AndroidDebug.init(MakeupApplication.getInstance());
        }
    }

    @Override
    public void checkDebugFlag() {
        boolean debug = ApiEnvironment.debug;
    }
}
