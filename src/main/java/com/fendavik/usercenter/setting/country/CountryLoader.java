package com.fendavik.usercenter.setting.country;

import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.bean.MakeupDatabase;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fills the country table from the ISO country list of the platform, with names in English and
 * in the current language. Each language is written once; later calls find it and stop.
 */
public class CountryLoader {

    private static final String DEFAULT_LANGUAGE = "en";

    private static final CountryLoader INSTANCE = new CountryLoader();

    private volatile boolean loading;

    public static CountryLoader getInstance() {
        return INSTANCE;
    }

    private CountryLoader() {
    }

    /**
     * Starts the load on a worker thread; a call while one runs is dropped.
     */
    public void loadCountries() {
        if (loading) {
            return;
        }
        loading = true;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    loadLanguage(DEFAULT_LANGUAGE);
                    loadLanguage(LanguageUtils.getCurrentLanguage());
                } finally {
                    loading = false;
                }
            }
        });
    }

    private static void loadLanguage(String language) {
        if (language == null || language.length() == 0 || MakeupDatabase.hasCountry(language)) {
            return;
        }
        Locale displayLocale = Locale.forLanguageTag(language);
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            Country country = new Country();
            country.setLanguage(language);
            country.setCode(code);
            country.setName(new Locale("", code).getDisplayCountry(displayLocale));
            countries.add(country);
        }
        MakeupDatabase.insertCountries(countries);
    }
}
