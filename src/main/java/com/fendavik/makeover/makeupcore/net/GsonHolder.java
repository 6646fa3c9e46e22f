package com.fendavik.makeover.makeupcore.net;

import com.fendavik.makeover.makeupcore.config.JsonConfig;
import com.google.gson.Gson;

/**
 * Gives the Gson the network layer parses replies with (the app's shared one, with its type
 * adapters).
 */
public class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();

    private GsonHolder() {
    }

    public static GsonHolder getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return JsonConfig.getGson();
    }
}
