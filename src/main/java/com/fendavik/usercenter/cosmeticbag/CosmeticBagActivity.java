/*
 * Fills a plain text list from CosmeticBagLoader once, in onCreate. The list's empty view carries
 * the status: it reads loading first, then either the empty text or the error. Each history entry
 * becomes one line built by label.
 */
package com.fendavik.usercenter.cosmeticbag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.usercenter.R;
import com.fendavik.usercenter.cosmeticbag.bean.CosmeticHistoryDataBean;
import com.fendavik.usercenter.cosmeticbag.loader.CosmeticBagLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cosmetic bag: the products in the account's cosmetic history, as "brand name" lines.
 */
public class CosmeticBagActivity extends MTBaseActivity {

    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_cosmetic_bag_activity);
        findViewById(R.id.cosmetic_bag_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.cosmetic_bag_lv);
        emptyView = findViewById(R.id.cosmetic_bag_empty_tv);
        // The empty view only shows while the adapter has no rows, so the same TextView serves as
        // the loading, empty and error message.
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        emptyView.setText(R.string.cosmetic_bag_loading);

        new CosmeticBagLoader().load(new CosmeticBagLoader.LoadCallback() {
            @Override
            public void onSuccess(@Nullable List<CosmeticHistoryDataBean> history) {
                // Results that arrive after the page is closing are dropped.
                if (isFinishing()) {
                    return;
                }
                // Clearing first keeps a repeated success from duplicating rows; a null list
                // leaves the list empty.
                adapter.clear();
                if (history != null) {
                    for (CosmeticHistoryDataBean item : history) {
                        adapter.add(label(item));
                    }
                }
                emptyView.setText(R.string.cosmetic_bag_empty);
            }

            @Override
            public void onError(@Nullable String message) {
                if (isFinishing()) {
                    return;
                }
                // A null or empty server message falls back to the default failure text.
                emptyView.setText(TextUtils.isEmpty(message) ? getString(R.string.cosmetic_bag_load_failed) : message);
            }
        });
    }

    /**
     * A null name becomes empty; with brand "B" and name "N" the line is "B N", and with no brand
     * it is just "N".
     */
    private static String label(CosmeticHistoryDataBean item) {
        String name = item.getName() == null ? "" : item.getName();
        return TextUtils.isEmpty(item.getBrand_name()) ? name : item.getBrand_name() + " " + name;
    }
}
