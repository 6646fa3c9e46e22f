/*
 * Builds a settings screen of stacked rows: a title, a close button, and rows that subclasses add
 * in addSettings. A switch row reads its Setting once, when it is created, and writes the new
 * value on every toggle. An action row only runs its click listener. Rows appear in the order they
 * are added, because each one goes to the end of the vertical container.
 */
package com.fendavik.usercenter.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.usercenter.R;

/**
 * Base of the small settings screens: a title and one switch per setting. A switch shows the
 * stored value when the screen opens and stores each change at once.
 */
public abstract class SwitchSettingActivity extends MTBaseActivity {

    /**
     * One stored on/off setting.
     */
    protected interface Setting {
        boolean get();

        void set(boolean on);
    }

    /**
     * Null until onCreate finds it, so addSwitch or addAction called before then fails with a
     * NullPointerException.
     */
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.setting_switch_activity);
        ((TextView) findViewById(R.id.setting_switch_title_tv)).setText(getTitleRes());
        findViewById(R.id.setting_switch_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button acts exactly like the back key, so any back handling in a
                // subclass applies here too.
                onBackPressed();
            }
        });
        container = findViewById(R.id.setting_switch_container_ll);
        // Runs last, after container is assigned, because every row is added to it.
        addSettings();
    }

    /**
     * String resource id shown as the screen title.
     */
    protected abstract int getTitleRes();

    /**
     * Adds the rows with {@link #addSwitch(int, Setting)}.
     */
    protected abstract void addSettings();

    /**
     * Adds a full-width switch labelled by labelRes and bound to setting, and returns it so the
     * subclass can adjust it.
     */
    protected Switch addSwitch(int labelRes, final Setting setting) {
        Switch row = new Switch(this);
        row.setText(labelRes);
        int padding = getResources().getDimensionPixelSize(R.dimen.setting_switch_row_padding);
        row.setPadding(padding, padding, padding, padding);
        // Set before the listener is attached, so showing the stored value does not call set back.
        row.setChecked(setting.get());
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every change of checked state, including a later setChecked on the
                // returned Switch.
                setting.set(isChecked);
            }
        });
        container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Adds a plain row that runs the action when tapped.
     */
    protected TextView addAction(int labelRes, View.OnClickListener action) {
        TextView row = new TextView(this);
        row.setText(labelRes);
        int padding = getResources().getDimensionPixelSize(R.dimen.setting_switch_row_padding);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(action);
        container.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }
}
