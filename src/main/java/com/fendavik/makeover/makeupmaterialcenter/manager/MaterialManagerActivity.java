/*
 * Screen for picking downloaded makeup materials and deleting them. On create it reads the launch
 * extras, builds a four-column grid and seeds SelectionManager from the passed face makeup list.
 * It then loads groups in the background through MaterialRepository and adds one
 * MaterialGroupAdapter section per group. Header, item and select-all changes all end in refresh,
 * which redraws the list and recomputes the delete label and the select-all box from the groups.
 * Deleting clears the chosen items and categories and saves them. Download events from EventBus
 * trigger a reload that keeps current selections.
 */
package com.fendavik.makeover.makeupmaterialcenter.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.modular.data.FaceMakeupList;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ActivityUtils;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupDownloadHelper;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ConcreteHolder;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupmaterialcenter.R;
import com.fendavik.makeover.makeupmaterialcenter.center.MaterialCenterActivity;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialManagerActivity extends MTBaseActivity {

    /**
     * Launch options; readExtras replaces a missing one with a default instance, so later code
     * reads its flags without null checks.
     */
    private MaterialManageExtra extra;

    private TextView deleteTextView;
    private CheckBox checkAllBox;
    private LinearLayout deleteLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private RelativeLayout bottomWrapper;

    private SectionedRecyclerViewAdapter adapter;
    /**
     * Groups currently shown, in section order; LoadTask.applyGroups replaces them wholesale.
     */
    private List<MaterialGroup> groups = new ArrayList<>();

    private EventSubscriber eventSubscriber = new EventSubscriber();

    public static void start(Activity activity, MaterialManageExtra extra) {
        // A negative request code makes startActivityForResult behave like a plain start, so no
        // result is delivered.
        start(activity, extra, -1);
    }

    public static void start(Activity activity, MaterialManageExtra extra, int requestCode) {
        Intent intent = new Intent(activity, MaterialManagerActivity.class);
        // Keyed by the class's simple name, which readExtras uses to read the extra back.
        intent.putExtra(MaterialManageExtra.class.getSimpleName(), extra);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, MaterialManageExtra extra, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MaterialManagerActivity.class);
        intent.putExtra(MaterialManageExtra.class.getSimpleName(), extra);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void initViews() {
        bottomWrapper = findViewById(R.id.bottom_wrapper);

        MDTopBarView topBarView = findViewById(R.id.header);
        topBarView.setTitle(getString(R.string.material_manage_title));
        useImmersiveMode(topBarView, false, true);
        topBarView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteLayout = findViewById(R.id.material_manage_del_rl);
        // Starts disabled; updateDeleteButton enables it once the groups report at least one
        // selected item.
        deleteLayout.setEnabled(false);
        deleteLayout.setOnClickListener(clickListener);

        deleteTextView = findViewById(R.id.opt_del);

        checkAllBox = findViewById(R.id.check_all_cb);
        checkAllBox.setOnCheckedChangeListener(checkAllListener);

        recyclerView = findViewById(R.id.manager_rv);
        adapter = new SectionedRecyclerViewAdapter();
        // Four columns: content cells take one span each, and the span lookup makes headers fill
        // the row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers (view type 0) span the whole row
                if (adapter.getSectionItemViewType(position) != 0) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void loadData(boolean reset) {
        // Runs on the shared executor. reset true clears the repository's caches and all
        // selections. false keeps the cached group and item objects and their selection.
        new LoadTask(this, reset, extra.mOnlySupportReal)
                .executeOnExecutor(ThreadUtils.getExecutor(), new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when opening MaterialCenterActivity from the empty state;
        // a successful result there is passed on to this screen's caller and the screen closes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void readExtras() {
        Intent intent = getIntent();
        extra = intent.getParcelableExtra(MaterialManageExtra.class.getSimpleName());
        if (extra == null) {
            extra = new MaterialManageExtra();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_manager_activity);

        // The subscriber reloads data on download events; it is unregistered in onDestroy.
        EventBus.getDefault().register(eventSubscriber);

        readExtras();

        initViews();

        // The selection singleton is cleared and reseeded from the extras each time the screen is
        // created, so nothing carries over from a previous visit.
        SelectionManager.getInstance().clear();
        SelectionManager.getInstance().init(extra.mFaceMakeupList);

        // A fresh load: caches are cleared and every item starts unselected.
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventSubscriber);
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation is applied after super.finish, and only when the screen was launched
        // with mFromThemeMakeup set.
        if (extra.mFromThemeMakeup) {
            ActivityUtils.applyCloseAnimation(this);
        }
    }

    private void setDeleteEnabled(boolean b) {
        deleteLayout.setEnabled(b);
    }

    /**
     * Called after any change to selection: redraws every section, then recounts the delete label
     * and syncs the select-all box.
     */
    private void refresh() {
        adapter.notifyDataSetChanged();
        updateDeleteButton();
        syncCheckAll();
    }

    private void syncCheckAll() {
        // Select-all counts as checked only when every group is checked; with no groups it stays
        // true.
        boolean checked = true;
        for (MaterialGroup group : this.groups) {
            if (!group.isChecked()) {
                checked = false;
                break;
            }
        }
        if (checked != checkAllBox.isChecked()) {
            // The listener is removed while the box is set, so syncing the UI does not re-run
            // checkAllListener and overwrite every group's state.
            checkAllBox.setOnCheckedChangeListener(null);
            checkAllBox.setChecked(checked);
            checkAllBox.setOnCheckedChangeListener(checkAllListener);
        }
    }

    private void showDeleteConfirm() {
        final CommonAlertDialog dialog = new CommonAlertDialog.Builder(this)
                .setMessage(R.string.material_manage_del_multi_using_tip)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes first, then posts a FaceMakeupList built from whatever
                        // SelectionManager still holds as selected.
                        deleteSelected();
                        EventBus.getDefault().post(new FaceMakeupList(SelectionManager.getInstance()
                                .getSelectedFaceMakeups()));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button only dismisses; cancelling lets the cancel listener re-enable delete.
                        dialog.cancel();
                    }
                })
                .create();
        // The delete button is disabled before this dialog opens; cancelling the dialog re-enables
        // it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dia) {
                setDeleteEnabled(true);
            }
        });
        dialog.show();
    }

    private void deleteSelected() {
        List<ThemeMakeupCategory> downloadedList = new ArrayList<>();
        List<ThemeMakeupConcrete> favoriteList = new ArrayList<>();
        for (MaterialGroup group : this.groups) {
            // The flag is read and cleared before the item loop; a fully checked group means its
            // whole category is treated as removed below.
            boolean hadChecked = group.isChecked();
            if (hadChecked) {
                group.setChecked(false);
            }
            // Captured before the item loop, so it records how many items the group counted as
            // selected going into the delete.
            int selectedCount = group.getSelectedCount();
            for (MaterialItem item : group.getItems()) {
                if (!item.isSelected()) {
                    continue;
                }
                // Each selected item is unselected and refreshed. Its concrete is queued for one
                // batch update after the loop, and its favourite flag is logged.
                item.setSelected(false);
                item.refreshState();
                ThemeMakeupConcrete concrete = item.getConcrete();
                favoriteList.add(concrete);
                AnalyticsLogger.logFavorite(concrete.getMakeupId(), concrete.getIsFavorite());
            }

            ThemeMakeupCategory category = group.getCategory();
            if (hadChecked) {
                boolean anyDownloaded = false;
                // The still-downloaded scan runs only in real-only mode; otherwise anyDownloaded
                // stays false and a checked category is always marked not downloaded.
                if (extra.mOnlySupportReal) {
                    for (ThemeMakeupConcrete concrete : category.getConcreteList()) {
                        if (DownloadStateHelper.getState(concrete) == DownloadState.FINISH) {
                            anyDownloaded = true;
                            break;
                        }
                    }
                }
                // the category only counts as removed when none of its concretes is still downloaded
                if (!anyDownloaded) {
                    category.setIsDownloaded(false);
                    downloadedList.add(category);
                }
            }
            // Any group that had selected items gets its category's download state reset to INIT
            // and its finish animation state to 0, unless a download is in progress.
            if (selectedCount > 0 && category.getDownloadState() != DownloadState.DOWNLOADING) {
                category.setDownloadState(DownloadState.INIT);
                category.setFinishAnimState(0);
            }
        }
        // All queued concretes are written in one call. If saving the removed categories reports
        // failure, a ToggleState is posted, and EventSubscriber handles it by reloading without
        // reset.
        ThemeMakeupConcreteQuery.updateConcretes(favoriteList);
        if (!ThemeMakeupDownloadHelper.saveCategoryList(downloadedList)) {
            EventBus.getDefault().post(new ToggleState());
        }
    }

    private void clearSelection() {
        // Removes every shown item from SelectionManager; the delete handler calls this before
        // checking hasSelected.
        for (MaterialGroup group : groups) {
            List<MaterialItem> items = group.getItems();
            for (MaterialItem item : items) {
                SelectionManager.getInstance().removeItem(item);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener checkAllListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    for (MaterialGroup group : groups) {
                        // Every group takes the box's new state and copies it to its items, so
                        // select-all overrides any partial selection.
                        group.setChecked(checkAllBox.isChecked());
                        group.applyCheckedToItems();
                    }
                    refresh();
                }
            };


    private MaterialGroupAdapter.SelectionListener itemCheckListener =
            new MaterialGroupAdapter.SelectionListener() {
                @Override
                public void onGroupChecked(boolean checked) {
                    refresh();
                }

                @Override
                public void onItemChecked(boolean checked) {
                    refresh();
                }
            };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            int id = v.getId();
            if (id == R.id.material_manage_del_rl) {
                // Disabled at once, so a second tap cannot start another delete; the confirm
                // dialog's cancel listener re-enables it.
                setDeleteEnabled(false);
                clearSelection();
                // If SelectionManager still holds selections after clearSelection, the user is
                // asked to confirm; otherwise the delete runs at once.
                if (SelectionManager.getInstance().hasSelected()) {
                    showDeleteConfirm();
                } else {
                    deleteSelected();
                }
            } else if (id == R.id.btn_tip_empty) {
                // From the theme makeup flow, the empty-state button opens the material center for
                // a result with request code 1, which onActivityResult handles; otherwise it just
                // closes this screen.
                if (extra.mFromThemeMakeup) {
                    MaterialCenterExtra materialCenterExtra = new MaterialCenterExtra();
                    materialCenterExtra.mFrom = 2;
                    materialCenterExtra.mOnlySupportReal = extra.mOnlySupportReal;
                    MaterialCenterActivity.startForResult(MaterialManagerActivity.this,
                            materialCenterExtra, 1);
                } else {
                    finish();
                }
            }
        }
    };

    public void updateDeleteButton() {
        // Sums the groups' selectedCount fields. For example, groups with counts 2 and 3 give 5,
        // which enables delete and is shown through the material_manage_del format string; a total
        // of 0 disables it.
        int count = 0;
        for (MaterialGroup group : this.groups) {
            int size = group.getSelectedCount();
            count += size;
        }
        if (count == 0) {
            deleteTextView.setText(getString(R.string.material_manage_del_normal));
            setDeleteEnabled(false);
        } else {
            setDeleteEnabled(true);
            deleteTextView.setText(String.format(getResources().getString(
                    R.string.material_manage_del), count));
        }
    }

    /**
     * Swaps the list and bottom bar with the empty view; the empty view's button listener and text
     * are set up on the first call only.
     */
    public void setEmptyState(boolean empty) {
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        bottomWrapper.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (emptyView == null) {
            emptyView = findViewById(R.id.empty_view);
            ((Button) emptyView.findViewById(R.id.btn_tip_empty))
                    .setOnClickListener(clickListener);
            ((TextView) emptyView.findViewById(R.id.tv_tip_empty))
                    .setText(getString(R.string.material_manage_empty_tip));
        }
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity arrives as the first
     * argument of onPostExecute.
     */
    private static class LoadTask extends ActivityAsyncTask {
        private boolean reset;
        private boolean onlySupportReal;

        public LoadTask(MaterialManagerActivity activity, boolean reset, boolean onlySupportReal) {
            super(activity);
            this.reset = reset;
            this.onlySupportReal = onlySupportReal;
        }

        @Override
        protected void onPostExecute(@NonNull Object activity, Object data) {
            applyGroups(((MaterialManagerActivity) activity), (List<MaterialGroup>) data);
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return queryGroups((Void[]) args);
        }

        protected List<MaterialGroup> queryGroups(Void... args) {
            // buildGroups reads and changes the repository's caches, which persist across loads.
            return MaterialRepository.getInstance().buildGroups(reset, onlySupportReal);
        }

        protected void applyGroups(@NonNull MaterialManagerActivity activity, List<MaterialGroup> data) {
            // Replaces the group list and rebuilds one section per group wired to
            // itemCheckListener. It then shows either the empty state or the list and refreshes
            // the counts.
            activity.groups.clear();
            activity.groups.addAll(data);

            activity.adapter.removeAllSections();
            for (MaterialGroup group : activity.groups) {
                MaterialGroupAdapter groupAdapter = new MaterialGroupAdapter(group);
                groupAdapter.setSelectionListener(activity.itemCheckListener);
                activity.adapter.addSection(groupAdapter);
            }

            activity.setEmptyState(activity.groups.isEmpty());
            activity.refresh();
        }

    }

    public class EventSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ToggleState toggleState) {
            // Any toggle event reloads with reset false, so current selections survive.
            loadData(false);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConcreteHolder holder) {
            ThemeMakeupConcrete concrete = holder.getConcrete();
            // Reloads only when the event's concrete has finished downloading; a null or
            // unfinished concrete is ignored.
            if (concrete != null && DownloadStateHelper.getState(concrete) == DownloadState.FINISH) {
                loadData(false);
            }
        }
    }
}
