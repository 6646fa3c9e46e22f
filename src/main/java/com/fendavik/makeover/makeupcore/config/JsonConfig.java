package com.fendavik.makeover.makeupcore.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Lets the app register its Gson type adapters once; the app's JSON parsing builds its Gson
 * here.
 */
public class JsonConfig {

    public interface GsonConfigurer {
        void configure(GsonBuilder builder);
    }

    private static volatile GsonConfigurer sConfigurer;
    private static volatile Gson sGson;

    private JsonConfig() {
    }

    public static void setGsonConfigurer(GsonConfigurer configurer) {
        sConfigurer = configurer;
        sGson = null;
    }

    /**
     * The shared Gson with the registered adapters.
     */
    public static Gson getGson() {
        Gson gson = sGson;
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            GsonConfigurer configurer = sConfigurer;
            if (configurer != null) {
                configurer.configure(builder);
            }
            gson = builder.create();
            sGson = gson;
        }
        return gson;
    }
}
