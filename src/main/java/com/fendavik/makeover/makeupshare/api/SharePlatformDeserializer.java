package com.fendavik.makeover.makeupshare.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the share platform config. It accepts a plain array, or an object whose "platforms" (or
 * "data") member is the array. Each item is a platform name, or an object with a "name" member.
 * Blank and unreadable items are skipped.
 */
public class SharePlatformDeserializer implements JsonDeserializer<ShareOnlineBean> {

    @Override
    public ShareOnlineBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        ShareOnlineBean bean = new ShareOnlineBean();
        JsonArray array = null;
        if (json != null && json.isJsonArray()) {
            array = json.getAsJsonArray();
        } else if (json != null && json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement member = object.has("platforms") ? object.get("platforms") : object.get("data");
            if (member != null && member.isJsonArray()) {
                array = member.getAsJsonArray();
            }
        }
        List<String> platforms = new ArrayList<>();
        if (array != null) {
            for (JsonElement item : array) {
                String name = null;
                if (item.isJsonPrimitive()) {
                    name = item.getAsString();
                } else if (item.isJsonObject() && item.getAsJsonObject().has("name")
                        && item.getAsJsonObject().get("name").isJsonPrimitive()) {
                    name = item.getAsJsonObject().get("name").getAsString();
                }
                if (name != null && !name.trim().isEmpty()) {
                    platforms.add(name.trim());
                }
            }
        }
        bean.setPlatforms(platforms);
        return bean;
    }
}
