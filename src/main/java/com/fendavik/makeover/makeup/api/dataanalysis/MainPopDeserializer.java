package com.fendavik.makeover.makeup.api.dataanalysis;

import com.fendavik.makeover.makeupcore.bean.MainPopBean;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads the home popup config, given either directly or wrapped in a "data" member. Anything
 * that is not an object gives null.
 */
public class MainPopDeserializer implements JsonDeserializer<MainPopBean> {

    /**
     * A plain Gson, so reading the bean does not come back to this deserializer.
     */
    private static final Gson PLAIN = new Gson();

    @Override
    public MainPopBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement data = object.get("data");
        if (data != null && data.isJsonObject()) {
            object = data.getAsJsonObject();
        }
        return PLAIN.fromJson(object, MainPopBean.class);
    }
}
