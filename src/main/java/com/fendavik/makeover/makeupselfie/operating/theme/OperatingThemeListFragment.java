/*
 * Shows the horizontal list of theme makeups for a bag and passes the user's pick to a
 * SelectionListener. loadTheme shows a progress dialog, records the preferred material id and asks
 * ThemeListPresenter to load. The presenter calls back onSuccess or onError, which close the
 * dialog and either fill the list or show a toast. Download events arriving on the EventBus
 * refresh the matching row. loadTheme needs onViewCreated to have run, since the presenter and
 * list controller are created there.
 */
package com.fendavik.makeover.makeupselfie.operating.theme;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendavik.makeover.makeupcore.bean.H5Param;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.fragment.BaseFragment;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupselfie.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OperatingThemeListFragment extends BaseFragment implements ThemeListCallbacks.ThemeListCallback {
    private ThemeListPresenter presenter;
    private ThemeMakeupListController listView;

    /**
     * Registered for the fragment's whole life, from onCreate to onDestroy, so its subscriber
     * method must tolerate listView not existing yet.
     */
    private ThemeDownloadSubscriber eventSubscriber = new ThemeDownloadSubscriber();

    private SelectionListener selectionListener;

    /**
     * Forwards selections from the list controller to whichever SelectionListener is set at that
     * moment, so the listener may be set or replaced after the view is built.
     */
    private ThemeMakeupListController.OnConcreteSelectedListener concreteSelectListener = new ThemeMakeupListController.OnConcreteSelectedListener() {
        @Override
        public void onConcreteSelected(ThemeMakeupConcrete concrete) {
            if (selectionListener != null) {
                selectionListener.onThemeSelected(concrete);
            }
        }
    };

    public void loadTheme(H5Param param) {
        if (param == null) {
            return;
        }
        showProgressDialog();
        // Set before loading, so setData can pick this material once the list arrives; without a
        // match, the first item is selected.
        listView.setSelectedMakeupId(param.getMaterialID());
        presenter.loadBag(param);
    }

    public void resetSelection(ThemeMakeupConcrete concrete) {
        listView.notifySelected(null);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onError(String message) {
        ToastUtils.show(message);

        dismissProgressDialog();
    }

    @Override
    public void onSuccess(List<ThemeMakeupConcrete> concretes) {
        dismissProgressDialog();

        listView.setData(concretes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(eventSubscriber);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.operating_camera_theme_list_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here rather than in onCreate because the presenter's results go straight to
        // listView, which needs the inflated RecyclerView.
        presenter = new ThemeListPresenter(this);

        RecyclerView itemList = view.findViewById(R.id.operating_camera_theme_list_rv);

        listView = new ThemeMakeupListController(itemList, concreteSelectListener);
    }

    public class ThemeDownloadSubscriber {
        /**
         * Delivered on the main thread, so refreshItem can touch the adapter directly.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onThemeDownloadUpdate(ConcreteHolder holder) {
            if (listView != null) {
                listView.refreshItem(holder.getConcrete());
            }
        }
    }

    public interface SelectionListener {
        void onThemeSelected(ThemeMakeupConcrete concrete);
    }
}
