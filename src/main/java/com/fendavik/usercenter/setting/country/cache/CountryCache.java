package com.fendavik.usercenter.setting.country.cache;

import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the country list of one language in memory while the country screen is used. Cleared
 * before the screen opens, so each visit reads the database again.
 */
public class CountryCache {

    private static String cachedLanguage;
    private static List<Country> cachedCountries;

    public static synchronized List<Country> getCountries(String language) {
        if (cachedCountries == null || language == null || !language.equals(cachedLanguage)) {
            cachedCountries = new ArrayList<>(MakeupDatabase.getCountries(language));
            cachedLanguage = language;
        }
        return cachedCountries;
    }

    public static synchronized void clearCache() {
        cachedLanguage = null;
        cachedCountries = null;
    }
}
