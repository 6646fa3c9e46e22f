/*
 * Handles the "postdata" command: it reads the "command" and "data" query parameters of the link
 * and offers them, in registration order, to each registered handler, stopping at the first that
 * reports success. Handlers live in a static copy-on-write list, so registering or unregistering
 * during a dispatch does not disturb the running loop, which walks a snapshot.
 */
package com.fendavik.makeover.makeupcore.protocol.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * makeup://postdata?command=...&amp;data=... : a web page hands data to the app. Every
 * registered {@link MtScriptHandler} gets the command until one handles it.
 */
public class MakeupPostDataScript extends BaseScript {
    public static final String COMMAND = "postdata";

    private static final CopyOnWriteArrayList<MtScriptHandler> HANDLERS = new CopyOnWriteArrayList<MtScriptHandler>();

    public MakeupPostDataScript(Activity activity, Uri uri) {
        super(activity, uri);
    }

    public static void register(MtScriptHandler handler) {
        if (handler != null) {
            // addIfAbsent keeps a handler from being listed twice, so it is asked at most once per
            // command.
            HANDLERS.addIfAbsent(handler);
        }
    }

    public static void unregister(MtScriptHandler handler) {
        HANDLERS.remove(handler);
    }

    @Override
    public boolean execute() {
        String command = getParam("command");
        if (TextUtils.isEmpty(command)) {
            // An empty command returns false without touching any handler.
            return false;
        }
        String data = getParam("data");
        for (MtScriptHandler handler : HANDLERS) {
            handler.setActivity(getActivity());
            if (handler.process(command, data)) {
                return true;
            }
        }
        return false;
    }
}
