/*
 * Hosts the material detail screen, which shows one package either as a grid
 * (MaterialGridFragment) or as a list (MaterialDetailFragment), chosen by the extra's mGridStyle
 * flag. The MaterialDetailExtra travels in the intent under its class's simple name. onCreate
 * reads it and showFragment attaches the matching fragment. onNewIntent then either swaps
 * fragments when the mode flips or passes the new extra to the fragment already showing. A
 * subscriber on the default EventBus lives from onCreate to onDestroy and closes the screen when a
 * ClassWhitelist event arrives.
 */
package com.fendavik.makeover.makeupmaterialcenter.center.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.modular.data.ClassWhitelist;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupmaterialcenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialDetailActivity extends MTBaseActivity {

    @NonNull
    public static Intent createIntent(Activity activity, MaterialDetailExtra extra) {
        Intent intent = new Intent(activity, MaterialDetailActivity.class);
        // The key is MaterialDetailExtra's simple class name, and loadExtra and onNewIntent read
        // the extra back with that same key, so the three must stay in step.
        intent.putExtra(MaterialDetailExtra.class.getSimpleName(), extra);
        return intent;
    }

    public static void start(Activity activity, MaterialDetailExtra extra, int requestCode) {
        // The caller gets this screen's result in its own onActivityResult under requestCode.
        activity.startActivityForResult(createIntent(activity, extra), requestCode);
    }

    private MaterialDetailExtra extra;

    /**
     * Each of these two fields is set only once its mode has been shown by showFragment, and
     * onNewIntent depends on that when it calls updateExtra.
     */
    private MaterialGridFragment gridFragment;
    private MaterialDetailFragment listFragment;
    private FinishEventSubscriber eventSubscriber = new FinishEventSubscriber();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_detail_activity);
        // Registered here and unregistered in onDestroy, so a ClassWhitelist event can close the
        // screen for as long as it exists.
        EventBus.getDefault().register(eventSubscriber);
        // loadExtra must run before showFragment, because showFragment reads extra.mGridStyle.
        loadExtra();
        initViews();
        showFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    private void loadExtra() {
        // A missing extra falls back to a default MaterialDetailExtra, so extra is never null
        // after this.
        extra = getIntent().getParcelableExtra(MaterialDetailExtra.class.getSimpleName());
        if (extra == null) {
            extra = new MaterialDetailExtra();
        }
    }

    private void initViews() {
        useImmersiveMode(findViewById(R.id.material_detail_ll));
        findViewById(R.id.material_detail_ibtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDetailActivity.this.finish();
            }
        });
    }

    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Class<? extends BaseFragment> fClass =
            extra.mGridStyle ? MaterialGridFragment.class : MaterialDetailFragment.class;
        // Each fragment is tagged with its class name, so a fragment the FragmentManager restored
        // after recreation is reused instead of a second copy being built.
        Fragment fragment = fm.findFragmentByTag(fClass.getName());
        BaseFragment baseFragment;
        if (extra.mGridStyle) {
            gridFragment = (MaterialGridFragment) fragment;
            if (gridFragment == null) {
                gridFragment = MaterialGridFragment.newInstance(extra);
            }
            baseFragment = gridFragment;
        } else {
            listFragment = (MaterialDetailFragment) fragment;
            if (listFragment == null) {
                listFragment = MaterialDetailFragment.newInstance(extra);
            }
            baseFragment = listFragment;
        }

        // replace drops whatever fragment is in the container, so only one mode shows at a time.
        // commitAllowingStateLoss lets this also run from onNewIntent after state was saved.
        fm.beginTransaction()
            .replace(R.id.material_detail_frag_fl, baseFragment, fClass.getName())
            .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent from here on.
        setIntent(intent);

        MaterialDetailExtra newExtra =
            getIntent().getParcelableExtra(MaterialDetailExtra.class.getSimpleName());
        if (newExtra == null) {
            newExtra = new MaterialDetailExtra();
        }

        // Example: old mGridStyle false and new true gives true, so showFragment builds and
        // attaches the grid fragment. If both are false, the existing listFragment just receives
        // the new extra.
        boolean changeDisplayMode = extra.mGridStyle != newExtra.mGridStyle;
        extra = newExtra;
        if (changeDisplayMode) {
            showFragment();
        } else {
            // The mode is unchanged, so the field for it was set by the showFragment call that
            // displayed it.
            if (extra.mGridStyle) {
                gridFragment.updateExtra(extra);
            } else {
                listFragment.updateExtra(extra);
            }
        }
    }

    public class FinishEventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassWhitelist event) {
            // Any ClassWhitelist event closes the screen, whatever it contains, and it is
            // delivered on the main thread.
            finish();
        }
    }
}
