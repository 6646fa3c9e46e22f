/*
 * Converts between a list of strings and its JSON array text through one shared Gson instance.
 * Null passes through as null in both directions.
 */
package com.fendavik.makeover.makeupcore.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings in one TEXT column as a JSON array.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {
    private static final Gson GSON = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // Text that is not a valid JSON string array yields null instead of throwing. A corrupt
        // column therefore reads the same as an empty one.
        try {
            return GSON.fromJson(databaseValue, new TypeToken<List<String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
