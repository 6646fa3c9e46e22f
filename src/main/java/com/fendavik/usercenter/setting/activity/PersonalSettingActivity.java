/*
 * Restores the stored skin type into a RadioGroup on open and writes the checked choice back only
 * when done is tapped; close leaves the stored value unchanged.
 */
package com.fendavik.usercenter.setting.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.usercenter.R;

/**
 * Personal (skin) settings: the user picks a skin type, stored when "done" is tapped.
 */
public class PersonalSettingActivity extends MTBaseActivity {

    private static final String PREFS_NAME = "personal_setting";
    private static final String KEY_SKIN_TYPE = "skin_type";

    /**
     * Parallel to SKIN_TYPES: the button at index i stands for the type at the same index, e.g.
     * the oily button at 2 stores "oily".
     */
    private static final int[] SKIN_BUTTONS = {
            R.id.setting_personal_skin_dry_rb,
            R.id.setting_personal_skin_mix_rb,
            R.id.setting_personal_skin_oily_rb,
            R.id.setting_personal_skin_neutral_rb
    };
    private static final String[] SKIN_TYPES = {"dry", "mix", "oily", "neutral"};

    private RadioGroup skinGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_personal_activity);
        skinGroup = findViewById(R.id.setting_personal_skin_rg);
        // Null when nothing was stored yet, which matches no type and leaves every button
        // unchecked.
        String saved = prefs().getString(KEY_SKIN_TYPE, null);
        for (int i = 0; i < SKIN_TYPES.length; i++) {
            if (SKIN_TYPES[i].equals(saved)) {
                skinGroup.check(SKIN_BUTTONS[i]);
            }
        }
        findViewById(R.id.setting_personal_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.setting_personal_done_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void save() {
        // Returns -1 when no button is checked, which matches no entry, so nothing is written and
        // the earlier value stays.
        int checked = skinGroup.getCheckedRadioButtonId();
        for (int i = 0; i < SKIN_BUTTONS.length; i++) {
            if (SKIN_BUTTONS[i] == checked) {
                // apply writes in the background, so the finish that follows save does not wait
                // for the disk.
                prefs().edit().putString(KEY_SKIN_TYPE, SKIN_TYPES[i]).apply();
                return;
            }
        }
    }
}
