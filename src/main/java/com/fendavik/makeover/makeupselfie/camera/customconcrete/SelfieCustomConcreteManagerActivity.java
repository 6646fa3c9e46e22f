/*
 * Screen for bulk-deleting custom concretes. On create, a background task loads the stored
 * concretes, wraps each one as an unflagged SelectableConcrete, and hands the list to
 * updateConcretes. Taps toggle one item's flag, and the check-all button flips every flag. After
 * each change, refreshDeleteState recomputes the count text, the check-all state and whether
 * delete is enabled. A confirmed delete removes the flagged items from the shared list and the
 * repository, and onDestroy then posts an EmptyModel on the default EventBus.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.dialog.CommonAlertDialog;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.bar.MDTopBarView;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.EmptyModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelfieCustomConcreteManagerActivity extends MTBaseActivity {
    // View
    private LinearLayout deleteLayout;
    private TextView deleteCountText;
    private LinearLayout checkAllLayout;
    private Button checkAllButton;
    private View emptyView;
    private RecyclerView recyclerView;
    // Dialog
    private CommonAlertDialog deleteDialog;
    // AsyncTask
    private LoadConcretesTask loadTask;
    // 刷新协议
    private boolean concretesChanged;
    // 数据变量
    private List<SelectableConcrete> concretes = new ArrayList<>();
    /**
     * The adapter holds this same list, so every update changes it in place instead of reassigning
     * the field.
     */
    private ConcreteGridAdapter adapter = new ConcreteGridAdapter(concretes);
    // 统计数据
    private int fromSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_custom_concrete_manager_activity);

        // Defaults to 0 when the intent has no "from" extra.
        if (getIntent() != null)
            fromSource = getIntent().getIntExtra("from", 0);

        initViews();

        // The load runs on ThreadUtils' executor; onDestroy cancels it if it is not already
        // cancelled.
        loadTask = new LoadConcretesTask(this);
        loadTask.executeOnExecutor(ThreadUtils.getExecutor());
    }

    private void initViews() {
        MDTopBarView topBar = (MDTopBarView) findViewById(R.id.top_bar);
        useImmersiveMode(topBar, false, true);
        topBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        deleteLayout = (LinearLayout) findViewById(R.id.manager_delete_ll);
        deleteLayout.setOnClickListener(clickListener);
        deleteCountText = (TextView) findViewById(R.id.manager_delete_count_tv);

        checkAllLayout = (LinearLayout) findViewById(R.id.manager_check_all_ll);
        checkAllButton = (Button) findViewById(R.id.manager_check_all_btn);
        checkAllButton.setOnClickListener(clickListener);

        emptyView = findViewById(R.id.empty_tv);
        recyclerView = (RecyclerView) findViewById(R.id.manager_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(SelfieCustomConcreteManagerActivity.this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(createItemClickListener());
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void updateConcretes(List<SelectableConcrete> args) {
        // Called with the list itself, as deleteSelected does, it keeps the contents and runs only
        // the visibility switch. A null or empty argument leaves the list empty.
        if (concretes != args) {
            concretes.clear();
            if (!ListUtils.isEmpty(args))
                concretes.addAll(args);
        }

        // Empty shows only the empty view and hides the grid and both action bars; a non-empty
        // list does the reverse.
        if (concretes.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: with 5 items and 2 flagged, delete is enabled, the text carries 2, and check-all is
     * off. With 5 of 5 flagged, check-all turns on. With none flagged, delete is disabled and the
     * normal text is shown.
     */
    private void refreshDeleteState() {
        int selectCount = 0;
        boolean checkAll;
        boolean enable;
        String text;
        for (SelectableConcrete concrete : concretes) {
            if (concrete.isSelected())
                ++selectCount;
        }
        if (selectCount > 0) {
            enable = true;
            text = getString(R.string.material_manage_del, selectCount);
            checkAll = selectCount == concretes.size();
        } else {
            enable = false;
            checkAll = false;
            text = getString(R.string.material_manage_del_normal);
        }
        checkAllButton.setSelected(checkAll);
        deleteCountText.setText(text);
        deleteLayout.setEnabled(enable);
    }

    private void toggleCheckAll() {
        // The button's selected state, kept by refreshDeleteState, picks the direction: if it is
        // on, every flag is cleared; otherwise every flag is set.
        if (checkAllButton.isSelected()) {
            // 取消全选
            for (SelectableConcrete concrete : concretes)
                concrete.setSelected(false);
        } else {
            // 全选
            for (SelectableConcrete concrete : concretes)
                concrete.setSelected(true);
        }
        adapter.notifyDataSetChanged();
        refreshDeleteState();
    }

    private void showDeleteDialog() {
        // Built once, non-cancelable, and reused. Only the positive button leads to
        // deleteSelected.
        if (deleteDialog == null)
            deleteDialog = new CommonAlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.selfie_custom_concrete_manager_delete_tip)
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelected();
                        }
                    }).setNegativeButton(R.string.cancel, null)
                    .create();
        deleteDialog.show();
    }

    private void deleteSelected() {
        List<CustomMakeupConcrete> toBeDeleted = new ArrayList<>();
        // Removing through the iterator lets flagged items leave the shared list in place during
        // the loop, without a ConcurrentModificationException.
        Iterator<SelectableConcrete> itr = concretes.iterator();
        SelectableConcrete concrete;
        while (itr.hasNext()) {
            concrete = itr.next();
            if (concrete.isSelected()) {
                itr.remove();
                toBeDeleted.add(concrete.getConcrete());
            }
        }
        // All flagged concretes go to the repository in one call on the thread that handles the
        // dialog click.
        CustomMakeupRepository.deleteAll(toBeDeleted);
        adapter.notifyDataSetChanged();
        // Passing the same list skips the copy, so this call only switches to the empty view once
        // every item has been deleted.
        updateConcretes(concretes);
        refreshDeleteState();
        concretesChanged = true;
    }

    private BaseRecyclerAdapter.OnItemClickListener createItemClickListener() {
        return new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (MTBaseActivity.isFastClick(300L))
                    return;

                // The position indexes the shared list directly. Only the tapped item is re-bound
                // before the counts are refreshed.
                SelectableConcrete concrete = concretes.get(position);
                concrete.setSelected(!concrete.isSelected());
                adapter.notifyItemChanged(position);
                refreshDeleteState();
            }
        };
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (MTBaseActivity.isFastClick(300L))
                return;

            int viewId = v.getId();
            if (viewId == R.id.manager_check_all_btn) {
                // 全选或取消全选
                toggleCheckAll();
            } else if (viewId == R.id.manager_delete_ll) {
                // 删除
                showDeleteDialog();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
        if (deleteDialog != null)
            deleteDialog.dismiss();
        // The EventBus post happens only if at least one delete ran while the screen was open.
        if (concretesChanged)
            EventBus.getDefault().post(new EmptyModel());
    }

    /**
     * Static nested class that receives the activity through ActivityAsyncTask, so it holds no
     * implicit reference to the outer instance.
     */
    private static class LoadConcretesTask
            extends ActivityAsyncTask<Void, List<SelectableConcrete>, SelfieCustomConcreteManagerActivity> {

        LoadConcretesTask(SelfieCustomConcreteManagerActivity activity) {
            super(activity);
        }

        @Override
        protected List<SelectableConcrete> doInBackground(Void... unused) {
            List<SelectableConcrete> ret = new ArrayList<>();
            // Runs in the background. Each loaded concrete gets a fresh wrapper whose flag is
            // false.
            List<CustomMakeupConcrete> concretes = CustomMakeupRepository.loadAllNewestFirst();
            for (CustomMakeupConcrete concrete : concretes)
                ret.add(new SelectableConcrete(concrete));
            return ret;
        }

        @Override
        protected void onPostExecute(@NonNull SelfieCustomConcreteManagerActivity activity, List<SelectableConcrete> args) {
            // The list is filled before the delete state is recomputed, so the counts read the
            // loaded items.
            activity.updateConcretes(args);
            activity.refreshDeleteState();
        }
    }

    private class ConcreteGridAdapter extends BaseRecyclerAdapter<SelectableConcrete> {

        ConcreteGridAdapter(List<SelectableConcrete> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.selfie_custom_concrete_manager_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, SelectableConcrete item) {
            // The check mark follows the item's flag, and the view tag carries the concrete id.
            holder.getItemView().setTag(item.getConcrete().getConcreteId());
            ((ImageView) holder.getView(R.id.selected_iv)).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
            holder.setText(R.id.name_tv, item.getConcrete().getName());
        }
    }
}
