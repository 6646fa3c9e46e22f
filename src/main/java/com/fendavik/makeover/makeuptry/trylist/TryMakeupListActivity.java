/*
 * Shows one of three full lists, picked by an int extra: the tab value sets the title bar text and
 * chooses the content. Brands are drawn by the activity itself in a four-column RecyclerView
 * filled from BrandCache off the UI thread, while the hot and subject lists are fragments placed
 * in the same container. Callers open it through start, the only place in the class that writes
 * the extra.
 */
package com.fendavik.makeover.makeuptry.trylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.cache.BrandCache;
import com.fendavik.makeover.makeuptry.mirror.util.TryMakeupLauncher;
import com.fendavik.makeover.makeuptry.tryhome.cards.BrandAdapter;
import com.fendavik.makeover.makeuptry.trylist.subject.SubjectListFragment;
import com.fendavik.makeover.makeuptry.trylist.trend.TrendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * "View all" page of a home module: the hot products, all brands, or the subjects.
 */
public class TryMakeupListActivity extends MTBaseActivity {

    /**
     * Values for start's tab argument; any other value falls to the hot list in onCreate.
     */
    public static final int TAB_HOT = 0;
    public static final int TAB_BRAND = 1;
    public static final int TAB_SUBJECT = 3;

    private static final String EXTRA_TAB = "tab";

    /**
     * Brands shown in the grid; changed only on the UI thread, by the refill posted from
     * showBrands, and read by the click handler.
     */
    private final List<Brand> brands = new ArrayList<>();

    public static void start(Activity activity, int tab) {
        Intent intent = new Intent(activity, TryMakeupListActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.try_makeup_list_activity);
        // A missing extra reads as TAB_HOT; an unknown value such as 2 also reaches the default
        // branch, so the hot title and TrendFragment are shown.
        int tab = getIntent().getIntExtra(EXTRA_TAB, TAB_HOT);
        MDTopBarView topBar = findViewById(R.id.try_makeup_list_titlebar);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switch (tab) {
            case TAB_BRAND:
                topBar.setTitle(getString(R.string.try_makeup_list_brand_title));
                showBrands();
                break;
            case TAB_SUBJECT:
                topBar.setTitle(getString(R.string.try_makeup_list_subject_title));
                showFragment(SubjectListFragment.newInstance(), savedInstanceState);
                break;
            default:
                topBar.setTitle(getString(R.string.try_makeup_list_hot_title));
                showFragment(TrendFragment.newInstance(), savedInstanceState);
                break;
        }
    }

    private void showFragment(Fragment fragment, Bundle savedInstanceState) {
        // The check stops a second fragment from being stacked on the restored one after
        // recreation.
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment itself.
            return;
        }
        // replace clears whatever is in the container first; commitAllowingStateLoss does not
        // throw if the state has already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.try_makeup_list_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * All brands of the home page in a grid; a tap opens the brand on the try-on camera.
     */
    private void showBrands() {
        // Unlike the fragment tabs, the grid is built again on every onCreate, including after
        // recreation, and its data is reloaded each time.
        FrameLayout container = findViewById(R.id.try_makeup_list_container);
        final RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final BrandAdapter adapter = new BrandAdapter(brands);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores positions outside the current list, e.g. a tap that arrives while the
                // list is still empty.
                if (position < 0 || position >= brands.size()) {
                    return;
                }
                Brand brand = brands.get(position);
                // The brand id goes over as a string; the remaining arguments are fixed values.
                TryMakeupLauncher.start(TryMakeupListActivity.this, String.valueOf(brand.getBrand_id()), -1L, "", -1L);
            }
        });
        recyclerView.setAdapter(adapter);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Reads brand type 1 from the cache inside ThreadUtils.execute; the result comes
                // back through recyclerView.post, so the list only changes on the UI thread.
                final List<Brand> cached = BrandCache.loadByType(1);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before adding means a null result leaves an empty grid rather
                        // than old entries.
                        brands.clear();
                        if (cached != null) {
                            brands.addAll(cached);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
}
