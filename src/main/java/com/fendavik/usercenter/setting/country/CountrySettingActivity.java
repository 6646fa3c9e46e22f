/*
 * Builds a single-choice list from the cached countries of the current language, sorted by display
 * name. The countries field and the adapter's name list are filled in the same order, so a clicked
 * position indexes both. The current choice comes from the stored country, or from the location's
 * country code when none is stored. That country is checked and scrolled into view. A tap passes
 * the picked Country to TempModule and closes the screen.
 */
package com.fendavik.usercenter.setting.country;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.modular.bridge.TempModule;
import com.fendavik.makeover.makeupcore.settings.CountrySettings;
import com.fendavik.makeover.makeupcore.util.LanguageUtils;
import com.fendavik.usercenter.R;
import com.fendavik.usercenter.setting.country.cache.CountryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the countries in the current language, sorted by name, with the chosen one checked.
 * Picking one stores it as the user's country and closes the screen.
 */
public class CountrySettingActivity extends MTBaseActivity {

    /**
     * Same order as the rows shown, so a row position is also an index here.
     */
    private final List<Country> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_country_activity);
        findViewById(R.id.setting_country_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Copies the entries into this activity's own list, so the sort below reorders only the
        // copy and not the list that CountryCache keeps.
        countries.addAll(CountryCache.getCountries(LanguageUtils.getCurrentLanguage()));
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country o1, Country o2) {
                // String.valueOf turns a null name into the text "null", so the compare never
                // throws and such an entry sorts as that word.
                return String.valueOf(o1.getName()).compareTo(String.valueOf(o2.getName()));
            }
        });
        // Parallel to countries: names.get(i) is the label of countries.get(i).
        List<String> names = new ArrayList<>(countries.size());
        for (Country country : countries) {
            names.add(country.getName());
        }

        ListView listView = findViewById(R.id.setting_country_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // -1 when nothing is stored or the code is not in the list; then no row is checked.
        int selected = indexOf(currentCode());
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
            // Scrolls so the checked row is visible when the screen opens.
            listView.setSelection(selected);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for countries, because names was built from it in the same
                // order.
                TempModule.changeCountrySetting(countries.get(position));
                finish();
            }
        });
    }

    /**
     * Prefers the stored choice, and falls back to the country code of the stored location. The
     * result may be null or empty.
     */
    private static String currentCode() {
        String code = CountrySettings.getCountry();
        if (TextUtils.isEmpty(code) && CountrySettings.getLocation() != null) {
            code = CountrySettings.getLocation().getCountry_code();
        }
        return code;
    }

    private int indexOf(String code) {
        if (TextUtils.isEmpty(code)) {
            return -1;
        }
        for (int i = 0; i < countries.size(); i++) {
            // Case is ignored, so a stored "de" matches an entry coded "DE".
            if (code.equalsIgnoreCase(countries.get(i).getCode())) {
                return i;
            }
        }
        return -1;
    }
}
