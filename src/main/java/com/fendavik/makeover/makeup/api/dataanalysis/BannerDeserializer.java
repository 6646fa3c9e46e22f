package com.fendavik.makeover.makeup.api.dataanalysis;

import com.fendavik.makeover.makeupcore.bean.Banner;
import com.fendavik.makeover.makeupcore.bean.BannerResultEntity;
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
 * Reads the home banner answer. It accepts an object with "index" and "halloween" arrays, or a
 * single list of banners (a plain array, or the "data" member) that is split by banner type:
 * type 7 goes to the Halloween page, every other type to the everyday page. Unreadable items are
 * skipped.
 */
public class BannerDeserializer implements JsonDeserializer<BannerResultEntity> {

    public static final int TYPE_HALLOWEEN = 7;

    @Override
    public BannerResultEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        BannerResultEntity entity = new BannerResultEntity();
        List<Banner> index = new ArrayList<>();
        List<Banner> halloween = new ArrayList<>();
        if (json != null && json.isJsonObject()
                && (json.getAsJsonObject().has("index") || json.getAsJsonObject().has("halloween"))) {
            JsonObject object = json.getAsJsonObject();
            readInto(object.get("index"), context, index);
            readInto(object.get("halloween"), context, halloween);
        } else {
            JsonElement list = json;
            if (json != null && json.isJsonObject()) {
                list = json.getAsJsonObject().get("data");
            }
            List<Banner> all = new ArrayList<>();
            readInto(list, context, all);
            for (Banner banner : all) {
                if (banner.getType() == TYPE_HALLOWEEN) {
                    halloween.add(banner);
                } else {
                    index.add(banner);
                }
            }
        }
        entity.setIndex(index);
        entity.setHalloween(halloween);
        return entity;
    }

    private static void readInto(JsonElement element, JsonDeserializationContext context, List<Banner> out) {
        if (element == null || !element.isJsonArray()) {
            return;
        }
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
            if (!item.isJsonObject()) {
                continue;
            }
            try {
                Banner banner = context.deserialize(item, Banner.class);
                if (banner != null) {
                    out.add(banner);
                }
            } catch (JsonParseException e) {
                // skip the unreadable item
            }
        }
    }
}
